/*
 * Part of the backend stand-in (see BackendServer): the operations of the app's Host jobs, the hosted
 * bank account. Its balance is Member.balance; its cards (ext "host.cards", added by the bind flow
 * through addCard) and trades live on the member. Deposits and withdrawals are confirmed on small H5
 * pages whose end is the redirect the app's WebViewH5Pay watches for. TOKEN keeps one token per trade
 * type in the session (attrs "token.<type>"), for the trade that asks for it. Uploaded files (ext
 * "files") serve every area's pictures.
 */
package stubserver;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.baselib.pay.PayResultDealType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class HostOps {

    private static final String[][] TRADE_TYPES = {{"ALL", "全部"}, {"DEPOSIT", "充值"}, {"WITHDRAW", "提现"}};
    private static final Map<String, String> STATUS_WORD = new LinkedHashMap<>();

    static {
        STATUS_WORD.put("SUCCESS", "成功");
        STATUS_WORD.put("FAILED", "失败");
        STATUS_WORD.put("PROCESSING", "处理中");
    }

    /** One deposit or withdrawal of a member. */
    static final class Trade {
        final String tradeNo;
        final String type;
        final BigDecimal amount;
        final Member member;
        final Date createTime = new Date();
        String status = "PROCESSING";
        String failReason;

        Trade(String tradeNo, String type, BigDecimal amount, Member member) {
            this.tradeNo = tradeNo;
            this.type = type;
            this.amount = amount;
            this.member = member;
        }
    }

    private final Map<String, Trade> trades = new ConcurrentHashMap<>();
    /** Keys of the account detail pages handed out, to the member's phone. */
    private final Map<String, String> accountPages = new ConcurrentHashMap<>();
    private final Random random = new Random();

    HostOps(BackendServer s) {
        s.on(RequestInfo.ACCOUNT_BALANCE_GET.getUrl(), c -> {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("totalAmount", money(c.member().balance));
            data.put("availableAmount", money(c.member().balance));
            return data;
        });
        s.on(RequestInfo.TOKEN.getUrl(), c -> {
            // one token per trade type, consumed by the trade it was asked for
            String token = UUID.randomUUID().toString();
            c.session().attrs.put("token." + c.param("type"), token);
            return token;
        });
        s.on(RequestInfo.DEPOSIT.getUrl(), c -> trade(c, "DEPOSIT"));
        s.on(RequestInfo.WITHDRAW.getUrl(), c -> trade(c, "WITHDRAW"));
        s.page("/h5/host/trade", c -> Reply.html(tradePage(find(c.param("tradeNo")), c.baseUrl())));
        s.page("/h5/host/confirm", c -> confirm(find(c.param("tradeNo")), c.param("payPassword"), c.baseUrl()));
        s.on(RequestInfo.QUERY_BALANCE_TRADE_RESULT.getUrl(), c -> {
            Trade t = find(c.param("tradeNo"));
            if (t.member != c.member()) {
                throw new ApiError("500", "交易不存在");
            }
            Map<String, String> data = new LinkedHashMap<>();
            data.put("tradeType", t.type);
            data.put("amount", money(t.amount));
            data.put("balance", money(t.member.balance));
            data.put("status", t.status);
            data.put("failReason", t.failReason);
            return data;
        });
        s.on(RequestInfo.GET_TRADETYPE.getUrl(), c -> {
            c.member();
            List<Map<String, String>> types = new ArrayList<>();
            for (String[] type : TRADE_TYPES) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("tradeType", type[0]);
                item.put("tradeTypeDesc", type[1]);
                types.add(item);
            }
            return types;
        });
        s.on(RequestInfo.GET_TRADELIST.getUrl(), this::tradeList);
        s.on(RequestInfo.GET_BANKCARDS.getUrl(), c -> cards(c.member()));
        s.on(RequestInfo.HOSTMANAGERINFO.getUrl(), c -> {
            String key = UUID.randomUUID().toString();
            accountPages.put(key, c.member().phone);
            return c.baseUrl() + "/h5/host/account?key=" + key;
        });
        s.page("/h5/host/account", c -> {
            Member m = c.state().members.get(String.valueOf(accountPages.get(c.param("key"))));
            if (m == null) {
                throw new ApiError("404", "页面已失效");
            }
            StringBuilder page = new StringBuilder("<html><body><h3>银行存管账户</h3><p>户名：" + (m.realName == null ? "" : m.realName)
                    + "</p><p>账户余额：" + money(m.balance) + "元</p>");
            for (Map<String, String> card : cards(m)) {
                page.append("<p>").append(card.get("bankName")).append(" 尾号").append(tail(card.get("bankAccountNo"))).append("</p>");
            }
            return Reply.html(page.append("</body></html>").toString());
        });
        s.on(RequestInfo.CAN_UNBIND.getUrl(), c -> {
            card(c.member(), c.param("cardId"));
            Map<String, String> body = new LinkedHashMap<>();
            boolean empty = c.member().balance.signum() == 0;
            // money left in the hosted account keeps its card
            body.put("data", String.valueOf(empty));
            body.put("errMsg", empty ? "" : "账户余额不为零，不能解绑银行卡");
            return Reply.body(body);
        });
        s.on(RequestInfo.HOSTUNBIND.getUrl(), c -> {
            Member m = c.member();
            card(m, c.param("cardId"));
            String certNo = AccountOps.password(c, "certId");
            if (m.idCardNo == null || !m.idCardNo.equalsIgnoreCase(certNo)) {
                throw new ApiError("500", "身份证号码与开户信息不一致");
            }
            c.session().attrs.put("host.unbind.card", c.param("cardId"));
            return unbindSms(c);
        });
        s.on(RequestInfo.HOSTRESENDSMS.getUrl(), c -> {
            if (c.session().attrs.get("host.unbind.card") == null) {
                throw new ApiError("500", "请先验证身份证号码");
            }
            return unbindSms(c);
        });
        s.on(RequestInfo.HOSTUNBINDADVACE.getUrl(), c -> {
            Member m = c.member();
            Map<String, Object> attrs = c.session().attrs;
            String cardId = c.param("cardId");
            if (!cardId.equals(attrs.get("host.unbind.card")) || !c.param("ticket").equals(attrs.get("host.unbind.ticket"))) {
                throw new ApiError("500", "验证信息已失效，请重新获取验证码");
            }
            if (!c.param("verifyCode").equals(attrs.get("host.unbind.code"))) {
                throw new ApiError("500", "短信验证码错误");
            }
            cards(m).remove(card(m, cardId));
            attrs.remove("host.unbind.card");
            attrs.remove("host.unbind.ticket");
            attrs.remove("host.unbind.code");
            return null;
        });
        s.on(RequestInfo.UPLOAD_FILD.getUrl(), c -> {
            String fileId = String.valueOf(c.state().nextId());
            // the app sends Base64 that may have been line-wrapped
            files(c.member()).put(fileId, Base64.getMimeDecoder().decode(c.param("file")));
            Map<String, String> data = new LinkedHashMap<>();
            data.put("fileId", fileId);
            data.put("filePath", c.param("fileType") + "/" + fileId);
            return data;
        });
        s.on(RequestInfo.DOWNLOAD_FILE.getUrl(), c -> {
            byte[] file = files(c.member()).get(String.valueOf(c.param("fileId")));
            if (file == null) {
                throw new ApiError("500", "文件不存在");
            }
            return Reply.bytes(file, "image/jpeg");
        });
    }

    /** Adds a card to the member's hosted account (the bind flow calls this); the first one is the safe card. */
    static Map<String, String> addCard(Call c, String bankName, String bankAccountNo) throws ApiError {
        Member m = c.member();
        Map<String, String> card = new LinkedHashMap<>();
        card.put("cardId", String.valueOf(c.state().nextId()));
        card.put("bankName", bankName);
        card.put("bankAccountNo", bankAccountNo);
        card.put("accountName", m.realName);
        card.put("cardType", "DEBIT");
        card.put("isSafeCard", cards(m).isEmpty() ? "1" : "0");
        card.put("isVerified", "1");
        cards(m).add(card);
        return card;
    }

    /** The member's uploaded files by fileId (credit report pictures, ID photos, avatars). */
    @SuppressWarnings("unchecked")
    static Map<String, byte[]> files(Member m) {
        return (Map<String, byte[]>) m.ext.computeIfAbsent("files", k -> new ConcurrentHashMap<String, byte[]>());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, String>> cards(Member m) {
        return (List<Map<String, String>>) m.ext.computeIfAbsent("host.cards", k -> new ArrayList<Map<String, String>>());
    }

    private static Map<String, String> card(Member m, String cardId) throws ApiError {
        for (Map<String, String> card : cards(m)) {
            if (card.get("cardId").equals(cardId)) {
                return card;
            }
        }
        throw new ApiError("500", "银行卡不存在");
    }

    private Map<String, String> unbindSms(Call c) throws ApiError {
        String code = String.format("%06d", random.nextInt(1000000));
        String ticket = UUID.randomUUID().toString();
        c.session().attrs.put("host.unbind.code", code);
        c.session().attrs.put("host.unbind.ticket", ticket);
        c.state().sms.send(c.member().phone, code);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("ticket", ticket);
        data.put("cardId", (String) c.session().attrs.get("host.unbind.card"));
        return data;
    }

    private Map<String, String> trade(Call c, String type) throws ApiError {
        Member m = c.member();
        Object token = c.session().attrs.remove("token." + type);
        if (token == null || !token.equals(c.param("token"))) {
            throw new ApiError("500", "请求已失效，请重试");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(c.param("amount"));
        } catch (RuntimeException e) {
            throw new ApiError("500", "金额格式不正确");
        }
        if (amount.compareTo(new BigDecimal("0.01")) < 0 || amount.scale() > 2) {
            throw new ApiError("500", "金额不得低于0.01元，最多两位小数");
        }
        if (cards(m).isEmpty()) {
            throw new ApiError("500", "请先绑定银行卡");
        }
        if ("WITHDRAW".equals(type) && amount.compareTo(m.balance) > 0) {
            throw new ApiError("500", "可提现金额不足");
        }
        Trade t = new Trade(String.valueOf(c.state().nextId()), type, amount, m);
        trades.put(t.tradeNo, t);
        @SuppressWarnings("unchecked")
        List<Trade> own = (List<Trade>) m.ext.computeIfAbsent("host.trades", k -> new ArrayList<Trade>());
        own.add(0, t);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("tradeNo", t.tradeNo);
        // without a pay password a withdrawal goes to its page by URL, which the app takes as "set one first"
        data.put("redirectContent", "WITHDRAW".equals(type) && m.payPassword == null
                ? c.baseUrl() + "/h5/host/trade?tradeNo=" + t.tradeNo : tradePage(t, c.baseUrl()));
        return data;
    }

    private Trade find(String tradeNo) throws ApiError {
        Trade t = tradeNo == null ? null : trades.get(tradeNo);
        if (t == null) {
            throw new ApiError("500", "交易不存在");
        }
        return t;
    }

    /** The bank's page for one trade: confirm (with the pay password for a withdrawal) or go back undone. */
    private static String tradePage(Trade t, String base) {
        boolean deposit = "DEPOSIT".equals(t.type);
        String card = tail(cards(t.member).isEmpty() ? "" : cards(t.member).get(0).get("bankAccountNo"));
        return "<html><body><p>" + (deposit ? "充值" : "提现") + " " + money(t.amount) + " 元，银行卡尾号 " + card + "</p>"
                + "<form action=\"" + base + "/h5/host/confirm\" method=\"get\">"
                + "<input type=\"hidden\" name=\"tradeNo\" value=\"" + t.tradeNo + "\"/>"
                + (deposit ? "" : "<input type=\"password\" name=\"payPassword\"/>")
                + "<input type=\"submit\" value=\"确认\"/></form>"
                + "<a href=\"" + end(t, base) + "\">返回</a></body></html>";
    }

    /** Carries out the confirmed trade once, then sends the page on to its end. */
    private static Reply confirm(Trade t, String payPassword, String base) {
        synchronized (t.member) {
            if ("PROCESSING".equals(t.status)) {
                if ("DEPOSIT".equals(t.type)) {
                    t.member.balance = t.member.balance.add(t.amount);
                    t.status = "SUCCESS";
                } else if (t.member.payPassword == null || !t.member.payPassword.equals(payPassword)) {
                    fail(t, t.member.payPassword == null ? "未设置支付密码" : "支付密码错误");
                } else if (t.amount.compareTo(t.member.balance) > 0) {
                    fail(t, "可提现金额不足");
                } else {
                    t.member.balance = t.member.balance.subtract(t.amount);
                    t.status = "SUCCESS";
                }
            }
        }
        return Reply.redirect(end(t, base));
    }

    private static void fail(Trade t, String reason) {
        t.status = "FAILED";
        t.failReason = reason;
    }

    /** The address whose load WebViewH5Pay takes as the end of the payment pages. */
    private static String end(Trade t, String base) {
        return base + PayResultDealType.JUMP_TO_RESULT.getUrl() + "?tradeNo=" + t.tradeNo;
    }

    private Map<String, Object> tradeList(Call c) throws ApiError {
        @SuppressWarnings("unchecked")
        List<Trade> own = (List<Trade>) c.member().ext.getOrDefault("host.trades", new ArrayList<Trade>());
        String type = c.param("tradeType");
        String start = c.param("startDate");
        String end = c.param("endDate");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Map<String, String>> found = new ArrayList<>();
        for (Trade t : own) {
            String date = day.format(t.createTime);
            if ((type == null || "ALL".equals(type) || type.equals(t.type))
                    && (start == null || date.compareTo(start) >= 0) && (end == null || date.compareTo(end) <= 0)) {
                String desc = "DEPOSIT".equals(t.type) ? "充值" : "提现";
                Map<String, String> item = new LinkedHashMap<>();
                item.put("tradeOrderNo", t.tradeNo);
                item.put("tradeType", t.type);
                item.put("tradeTypeDesc", desc);
                item.put("tradeAmount", money(t.amount));
                item.put("createTime", time.format(t.createTime));
                item.put("status", STATUS_WORD.get(t.status));
                item.put("statusDesc", desc + STATUS_WORD.get(t.status));
                item.put("summary", t.failReason != null ? t.failReason : desc + " " + money(t.amount) + "元");
                found.add(item);
            }
        }
        int size = Math.max(1, parse(c.param("pageSize"), 20));
        int lastPage = Math.max(1, (found.size() + size - 1) / size);
        int page = Math.min(Math.max(1, parse(c.param("page"), 1)), lastPage);
        Map<String, Object> paginator = new LinkedHashMap<>();
        paginator.put("page", page);
        paginator.put("lastPage", lastPage);
        paginator.put("items", found.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("items", found.subList(Math.min((page - 1) * size, found.size()), Math.min(page * size, found.size())));
        data.put("paginator", paginator);
        return data;
    }

    private static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String tail(String accountNo) {
        return accountNo.length() > 4 ? accountNo.substring(accountNo.length() - 4) : accountNo;
    }

}
