/* Part of the backend stand-in (see BackendServer): the operations of the app's Account jobs. */
package stubserver;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.mode.message.MessageQueryRes;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class AccountOps {

    /** Which segments (a..g, bit 0..6) light up for each digit of the captcha image. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final SecureRandom random = new SecureRandom();

    /** What a session keeps: the last SMS code with its phone and busiType, the captcha, a verified reset. */
    private static final String SMS_PHONE = "accounts.smsPhone", SMS_CODE = "accounts.smsCode",
            SMS_TYPE = "accounts.smsType", CAPTCHA = "accounts.captcha", RESET_PHONE = "accounts.resetPhone";

    /** Salts issued by GETSALT, by saltId. */
    private static final Map<String, String> salts = new ConcurrentHashMap<>();
    /** Pay password pages in progress: ticket to phone. */
    private final Map<String, String> payPwdTickets = new ConcurrentHashMap<>();

    AccountOps(BackendServer s) {
        s.on(RequestInfo.GETSALT.getUrl(), c -> {
            String saltId = UUID.randomUUID().toString();
            String salt = Long.toHexString(random.nextLong());
            salts.put(saltId, salt);
            Map<String, String> data = new LinkedHashMap<>();
            data.put("saltId", saltId);
            data.put("salt", salt);
            return data;
        });
        s.on(RequestInfo.LOGIN_NAME_IS_EXIST.getUrl(), c -> c.state().members.containsKey(phone(c)) ? "1" : "0");
        s.on(RequestInfo.GET_PATTERN_CODE.getUrl(), c -> {
            String code = String.format("%04d", random.nextInt(10000));
            c.session().attrs.put(CAPTCHA, code);
            return Reply.bytes(captchaImage(code), "image/png");
        });
        s.on(RequestInfo.PATTERNCODE_AND_SENDCODE.getUrl(), c -> {
            Object captcha = c.session().attrs.remove(CAPTCHA);
            if (captcha == null || !captcha.equals(c.param("imgCaptcha"))) {
                throw new ApiError("1001", "图形验证码错误");
            }
            String phone = phone(c);
            String type = c.param("busiType");
            boolean exists = c.state().members.containsKey(phone);
            if ("101".equals(type) && exists) {
                throw new ApiError("1002", "该用户已存在，请登录");
            }
            if ("103".equals(type) && !exists) {
                throw new ApiError("1003", "该用户不存在");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            c.session().attrs.put(SMS_PHONE, phone);
            c.session().attrs.put(SMS_CODE, code);
            c.session().attrs.put(SMS_TYPE, type);
            c.state().sms.send(phone, code);
            return null;
        });
        s.on(RequestInfo.LOGIN.getUrl(), c -> {
            Member member = c.state().members.get(phone(c));
            if (member == null || member.password == null || !member.password.equals(password(c, "password"))) {
                throw new ApiError("1004", "用户名或密码错误");
            }
            return login(c, member);
        });
        s.on(RequestInfo.LOGINORREGISTER.getUrl(), c -> {
            String phone = phone(c);
            if (!phone.equals(c.session().attrs.get(SMS_PHONE))) {
                throw new ApiError("1010", "短信验证码错误");
            }
            smsPhone(c, "115");
            Member member = c.state().members.get(phone);
            return login(c, member != null ? member : register(c, phone, null));
        });
        s.on(RequestInfo.REGISTER.getUrl(), c -> {
            String phone = smsPhone(c, "101");
            if (c.state().members.containsKey(phone)) {
                throw new ApiError("1002", "该用户已存在，请登录");
            }
            return login(c, register(c, phone, password(c, "password")));
        });
        s.on(RequestInfo.CHECK_SMS_CODE.getUrl(), c -> {
            c.session().attrs.put(RESET_PHONE, smsPhone(c, "103"));
            return null;
        });
        s.on(RequestInfo.SET_NEW_PWD.getUrl(), c -> {
            Object phone = c.session().attrs.remove(RESET_PHONE);
            if (phone == null) {
                throw new ApiError("1005", "请先验证短信验证码");
            }
            c.state().members.get(phone).password = password(c, "password");
            return null;
        });
        s.on(RequestInfo.RESET_PWD.getUrl(), c -> {
            Member member = c.member();
            if (!member.password.equals(password(c, "oldPwd"))) {
                throw new ApiError("1006", "原登录密码错误");
            }
            member.password = password(c, "newPwd");
            message(c.state(), member, "登录密码已修改", "您的登录密码已修改，如非本人操作请及时联系客服。");
            return null;
        });
        s.on(RequestInfo.LOGOUT.getUrl(), c -> {
            c.session().phone = null;
            return null;
        });
        s.on(RequestInfo.SAVE_TOKEN.getUrl(), c -> {
            c.member().ext.put("accounts.pushToken", c.param("token"));
            return null;
        });
        s.on(RequestInfo.UPLOAD_LOCATION.getUrl(), c -> {
            c.member().ext.put("accounts.location." + c.param("scene"), c.param("latitude") + "," + c.param("longitude"));
            return null;
        });
        s.on(RequestInfo.CONTRACT.getUrl(), c -> {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("path", c.baseUrl() + "/contract?materialType=" + c.param("materialType"));
            return data;
        });
        s.page("/contract", c -> html("<h3>" + c.param("materialType") + "</h3><p>协议正文</p>"));

        s.on(RequestInfo.IS_PWD_SET.getUrl(), c -> c.member().payPassword != null ? 1 : 0);
        s.on(RequestInfo.RESET_PAY_PWD.getUrl(), c -> {
            String ticket = UUID.randomUUID().toString();
            payPwdTickets.put(ticket, c.member().phone);
            return c.baseUrl() + "/h5/payPwd?ticket=" + ticket;
        });
        s.page("/h5/payPwd", c -> html("<p>修改支付密码（6位数字）</p><form action=\"/h5/payPwd/save\"><input type=\"hidden\" name=\"ticket\" value=\""
                + c.param("ticket") + "\"/><input type=\"password\" name=\"payPwd\"/><input type=\"submit\" value=\"确定\"/></form>"));
        s.page("/h5/payPwd/save", c -> {
            String phone = payPwdTickets.get(String.valueOf(c.param("ticket")));
            String payPwd = c.param("payPwd");
            if (phone == null || payPwd == null || !payPwd.matches("\\d{6}")) {
                return html("<p>请输入6位数字支付密码</p>");
            }
            payPwdTickets.remove(String.valueOf(c.param("ticket")));
            c.state().members.get(phone).payPassword = payPwd;
            return html("<script>location.href='/h5/pay/return?result=success'</script>");
        });

        s.on(RequestInfo.MESSAGE_QUERY.getUrl(), c -> {
            List<MessageQueryRes.Message> found = new ArrayList<>();
            for (MessageQueryRes.Message m : messages(c.member())) {
                if (c.param("status") == null || c.param("status").equals(m.status)) {
                    found.add(0, m);
                }
            }
            int size = Integer.parseInt(c.param("pageSize"));
            MessageQueryRes.Data data = new MessageQueryRes.Data();
            data.paginator = new MessageQueryRes.Paginator();
            data.paginator.page = Integer.parseInt(c.param("pageNo"));
            data.paginator.lastPage = Math.max(1, (found.size() + size - 1) / size);
            data.paginator.items = found.size();
            int from = Math.min(found.size(), (data.paginator.page - 1) * size);
            data.items = new ArrayList<>(found.subList(from, Math.min(found.size(), from + size)));
            return data;
        });
        s.on(RequestInfo.MESSAGE_TAG_READ.getUrl(), c -> {
            for (MessageQueryRes.Message m : messages(c.member())) {
                if (m.id.equals(c.param("noticeId"))) {
                    m.status = "READED";
                    return null;
                }
            }
            throw new ApiError("1007", "消息不存在");
        });
        s.on(RequestInfo.MESSAGE_TAG_READ_ALL.getUrl(), c -> {
            for (MessageQueryRes.Message m : messages(c.member())) {
                m.status = "READED";
            }
            return null;
        });

        s.on(RequestInfo.SHAREMATERIAL.getUrl(), c -> {
            String url = c.baseUrl() + "/invite?inviter=" + c.member().userId;
            List<Map<String, String>> data = new ArrayList<>();
            for (String type : new String[] {"WC", "WCFC", "QQ"}) {
                Map<String, String> share = new LinkedHashMap<>();
                share.put("shareMediaType", type);
                share.put("shareUrl", url);
                share.put("shareResultTitle", "邀请您一起借款");
                share.put("shareResultContent", "注册即可申请借款，快速到账");
                share.put("shareResultIcon", c.baseUrl() + "/invite/icon.png");
                data.add(share);
            }
            return data;
        });
        s.page("/invite", c -> html("<p>好友 " + c.param("inviter") + " 邀请您注册</p>"));
        s.page("/invite/icon.png", c -> Reply.bytes(captchaImage(""), "image/png"));
    }

    /** Posts a notice to the member's message centre. */
    static void message(State state, Member member, String title, String content) {
        MessageQueryRes.Message m = new MessageQueryRes.Message();
        m.id = String.valueOf(state.nextId());
        m.title = title;
        m.content = content;
        m.gmtCreate = String.valueOf(System.currentTimeMillis());
        m.status = "UN_READ";
        messages(member).add(m);
    }

    @SuppressWarnings("unchecked")
    private static List<MessageQueryRes.Message> messages(Member member) {
        return (List<MessageQueryRes.Message>) member.ext.computeIfAbsent("accounts.messages",
                k -> Collections.synchronizedList(new ArrayList<MessageQueryRes.Message>()));
    }

    /** The salt that GETSALT issued under saltId. */
    static String salt(String saltId) throws ApiError {
        String salt = saltId == null ? null : salts.get(saltId);
        if (salt == null) {
            throw new ApiError("1008", "加密信息已失效，请重试");
        }
        return salt;
    }

    /** The plain text of the parameter name, which the app encrypted with the call's saltId. */
    static String password(Call c, String name) throws ApiError {
        if (c.param(name) == null) {
            throw new ApiError("1008", "加密信息已失效，请重试");
        }
        return Crypto.recover(c.param(name), salt(c.param("saltId")));
    }

    private static String phone(Call c) throws ApiError {
        String phone = String.valueOf(c.param("loginName")).replace(" ", "");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError("1009", "请输入正确的手机号");
        }
        return phone;
    }

    /** The phone that the session's last SMS code of busiType went to, once smsCode matches it. */
    private static String smsPhone(Call c, String busiType) throws ApiError {
        Map<String, Object> attrs = c.session().attrs;
        if (!busiType.equals(attrs.get(SMS_TYPE)) || !String.valueOf(attrs.get(SMS_CODE)).equals(c.param("smsCode"))) {
            throw new ApiError("1010", "短信验证码错误");
        }
        attrs.remove(SMS_CODE);
        return (String) attrs.get(SMS_PHONE);
    }

    private static Member register(Call c, String phone, String password) {
        Member member = new Member();
        member.phone = phone;
        member.password = password;
        member.userId = String.valueOf(c.state().nextId());
        c.state().members.put(phone, member);
        message(c.state(), member, "注册成功", "欢迎注册，完成认证后即可申请借款。");
        return member;
    }

    private static String login(Call c, Member member) {
        c.session().phone = member.phone;
        String token = UUID.randomUUID().toString();
        member.ext.put("accounts.token", token);
        return token;
    }

    static Reply html(String body) {
        return Reply.html("<html><head><meta charset=\"utf-8\"/></head><body>" + body + "</body></html>");
    }

    /** A PNG of the code in seven-segment digits, drawn without fonts. */
    static byte[] captchaImage(String code) {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE8F0FE));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x1A237E));
        for (int i = 0; i < code.length(); i++) {
            int bits = SEGMENTS[code.charAt(i) - '0'], x = 10 + i * 22, y = 6;
            int[][] rects = {{x + 3, y, 12, 3}, {x + 15, y + 3, 3, 12}, {x + 15, y + 17, 3, 12},
                    {x + 3, y + 29, 12, 3}, {x, y + 17, 3, 12}, {x, y + 3, 3, 12}, {x + 3, y + 14, 12, 3}};
            for (int seg = 0; seg < 7; seg++) {
                if ((bits & (1 << seg)) != 0) {
                    g.fillRect(rects[seg][0], rects[seg][1], rects[seg][2], rects[seg][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
