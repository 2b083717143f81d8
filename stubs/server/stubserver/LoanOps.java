/*
 * Part of the backend stand-in (see BackendServer): the operations of the app's Loan jobs. It keeps the
 * loan products with their rules (amount range, multiple, term bands), the member's credit limit,
 * applications, their repayment plans computed from amount, term and rate, and repayments paid from the
 * hosted balance (Member.balance) on a small H5 checkout page whose end is the redirect the app's
 * WebViewH5Pay watches for. An application is audited loan.auditMillis ms after it is made (setting,
 * default 5000): it passes with a real name (ID certified) and is paid out to the balance when a card is
 * bound. The server clock runs loan.clockOffset ms (setting, default 0) ahead of the machine's.
 */
package stubserver;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.baselib.pay.PayResultDealType;
import com.valnolor.cashcredit.mode.auth.userinfo.DropdownList.DropdownItem;
import com.valnolor.cashcredit.mode.borrow.RepaymentTrialRes;
import com.valnolor.cashcredit.mode.installment.CreditAgentsRes;
import com.valnolor.cashcredit.mode.installment.CreditProductsRes;
import com.valnolor.cashcredit.mode.installment.RuleRes;
import com.valnolor.cashcredit.mode.nav.order.ApplyListRes;
import com.valnolor.cashcredit.mode.order.OrderDetailRes;
import com.valnolor.cashcredit.mode.order.PrepaymentTrialRes;
import com.valnolor.cashcredit.mode.order.RepaymentPlanRes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class LoanOps {

    static final BigDecimal CREDIT_LIMIT = new BigDecimal("20000.00");
    static final BigDecimal PLATFORM_FEE_RATE = new BigDecimal("0.01");
    static final BigDecimal PREPAYMENT_FEE_RATE = new BigDecimal("0.01");
    static final BigDecimal LATE_FEE_RATE = new BigDecimal("0.0005");
    static final long DAY = 24L * 3600 * 1000;
    static final Map<String, String> STATUS_DESC = new LinkedHashMap<>();

    static {
        STATUS_DESC.put("AUDITING", "审核中");
        STATUS_DESC.put("WAITING_FUNDOUT", "待放款");
        STATUS_DESC.put("AUDIT_FAIL", "审核失败");
        STATUS_DESC.put("FUNDOUT_SUCCESS", "还款中");
        STATUS_DESC.put("FUNDOUT_FAIL", "放款失败");
    }

    /** A loan product, its rule and annual rate (percent), and the agents that sell it. */
    static final class Product {
        final CreditProductsRes.Data info = new CreditProductsRes.Data();
        final RuleRes.Data rule = new RuleRes.Data();
        final BigDecimal annualRate;
        final ArrayList<CreditAgentsRes.Data> agents = new ArrayList<>();

        Product(String no, String name, String type, String category, String label, String desc, String rate,
                String start, String end) {
            info.productNo = no;
            info.productName = name;
            info.productType = type;
            info.productCategory = category;
            info.productLabel = label;
            info.productDesc = desc;
            annualRate = new BigDecimal(rate);
            rule.startAmount = start;
            rule.endAmount = end;
            rule.dueTimes = new ArrayList<>();
        }

        Product band(double begin, double end, String grad, String... months) {
            RuleRes.DueTime t = new RuleRes.DueTime();
            t.beginAmt = begin;
            t.endAmt = end;
            t.grad = grad;
            t.debitTimeType = "MONTH";
            t.debitTime = months;
            rule.dueTimes.add(t);
            return this;
        }

        Product agent(String id, String name, String... classifies) {
            CreditAgentsRes.Data a = new CreditAgentsRes.Data();
            a.agentId = id;
            a.name = name;
            a.shortName = name;
            a.hasClassify = classifies.length > 0;
            a.productClassifysList = new ArrayList<>();
            for (int i = 0; i < classifies.length; i++) {
                CreditAgentsRes.ClassifyInfo info = new CreditAgentsRes.ClassifyInfo();
                info.productClassifyNo = id + "-" + (i + 1);
                info.productClassifyName = classifies[i];
                info.classifyDesc = classifies[i];
                a.productClassifysList.add(info);
            }
            agents.add(a);
            return this;
        }
    }

    /** One bill of a plan: status 0 paid, 1 overdue, 2 unpaid, 3 paid in a prepayment. */
    static final class Bill {
        String billId;
        BigDecimal principal;
        BigDecimal interest;
        long due;
        int status = 2;
    }

    /** One application of a member and, once paid out, its repayment plan. */
    static final class Order {
        String applyId;
        Product product;
        Member member;
        BigDecimal amount;
        int duration;
        String durationType;
        String borrowUse;
        String agentId;
        String classifyNo;
        long applyTime;
        String status = "AUDITING";
        final List<Bill> bills = new ArrayList<>();
    }

    /** A repayment waiting for its checkout page: one bill, or every open bill of a prepayment. */
    static final class Trade {
        String tradeNo;
        Member member;
        Order order;
        List<Bill> bills;
        BigDecimal amount;
        boolean prepayment;
        String status = "PROCESSING";
        String payFinishDate;
        String responseMessage;
    }

    final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, Trade> trades = new ConcurrentHashMap<>();

    LoanOps(BackendServer s) {
        add(new Product("P1001", "闪电借", "CASH", "XinYong", "热门", "按月还款，最长12个月", "6.8", "500.00", "20000.00")
                .band(500, 4900, "100", "3", "6", "12").band(5000, 20000, "100", "6", "12"));
        add(new Product("P2001", "数码分期", "INSTALLMENT", "FenQi", "0首付", "手机电脑分期购", "9.6", "1000.00", "10000.00")
                .band(1000, 2900, "100", "3", "6").band(3000, 10000, "100", "6", "12")
                .agent("A01", "数码港", "手机", "电脑").agent("A02", "优品店"));

        s.on(RequestInfo.CONFIG.getUrl(), c -> {
            Product p = products.get("P1001");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("productNo", p.info.productNo);
            data.put("productName", p.info.productName);
            data.put("productType", p.info.productType);
            data.put("productCategory", p.info.productCategory);
            data.put("maxLoanAmount", c.session().phone != null ? HostOps.money(available(c.member())) : p.rule.endAmount);
            return data;
        });
        s.on(RequestInfo.GET_CREDIT_PRODUCTS.getUrl(), c -> {
            List<CreditProductsRes.Data> list = new ArrayList<>();
            for (Product p : products.values()) {
                list.add(p.info);
            }
            return list;
        });
        s.on(RequestInfo.GET_RULE_LIST.getUrl(), c -> product(c.param("productNo")).rule);
        s.on(RequestInfo.GET_CREDIT_AGENT_LIST.getUrl(), c -> product(c.param("productNo")).agents);
        s.on(RequestInfo.REPAYMENT_TRIAL.getUrl(), c -> trial(terms(c, product(c.param("productNo")))));
        s.on(RequestInfo.VERIFIED.getUrl(), c -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("verified", 0);
            for (Order o : own(c.member())) {
                if (open(o).size() > 0) {
                    data.put("verified", 1);
                    data.put("applyId", o.applyId);
                }
            }
            return data;
        });
        s.on(RequestInfo.APPLY.getUrl(), c -> {
            Order o = apply(c);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("verified", 0);
            data.put("applyId", o.applyId);
            return data;
        });
        s.on(RequestInfo.APPLY_LIST.getUrl(), c -> applyList(c));
        s.on(RequestInfo.APPLY_DETAIL.getUrl(), c -> detail(order(c, c.param("applyId")), c.baseUrl()));
        s.on(RequestInfo.PREPAYMENT_TRIAL.getUrl(), c -> prepaymentTrial(order(c, c.param("applyId"))));
        s.on(RequestInfo.P_REPAYMENT.getUrl(), c -> {
            Order o = order(c, c.param("applyId"));
            token(c);
            if (open(o).isEmpty()) {
                throw new ApiError("500", "该借款没有待还账单");
            }
            PrepaymentTrialRes.Data t = prepaymentTrial(o);
            return trade(c, o, open(o), new BigDecimal(t.totalAmount), true);
        });
        s.on(RequestInfo.REPAYMENT.getUrl(), c -> {
            for (Order o : own(c.member())) {
                for (Bill b : open(o)) {
                    if (b.billId.equals(c.param("billId"))) {
                        token(c);
                        return trade(c, o, Arrays.asList(b), due(b), false);
                    }
                }
            }
            throw new ApiError("500", "账单不存在或已还清");
        });
        s.page("/h5/loan/checkout", c -> Reply.html(checkoutPage(trade(c.param("tradeNo")), c.baseUrl())));
        s.page("/h5/loan/pay", c -> pay(trade(c.param("tradeNo")), c.baseUrl()));
        s.on(RequestInfo.REPAYMENT_RESULT.getUrl(), c -> {
            Trade t = trade(c.param("tradeOrderNo"));
            if (t.member != c.member()) {
                throw new ApiError("500", "交易不存在");
            }
            Map<String, String> data = new LinkedHashMap<>();
            data.put("status", t.status);
            data.put("payFinishDate", t.payFinishDate);
            data.put("responseMessage", t.responseMessage);
            return data;
        });
    }

    private void add(Product p) {
        products.put(p.info.productNo, p);
    }

    static long now() {
        return System.currentTimeMillis() + Long.getLong("loan.clockOffset", 0L);
    }

    private Product product(String productNo) throws ApiError {
        Product p = productNo == null ? null : products.get(productNo);
        if (p == null) {
            throw new ApiError("500", "产品不存在");
        }
        return p;
    }

    /** Checks amount and term against the product's rule: range, multiple of the band's grad, band's terms. */
    static Order terms(Call c, Product p) throws ApiError {
        Order o = new Order();
        o.product = p;
        try {
            o.amount = new BigDecimal(c.param("amount"));
            o.duration = Integer.parseInt(c.param("duration"));
        } catch (RuntimeException e) {
            throw new ApiError("500", "请输入借款金额和期限");
        }
        if (o.amount.compareTo(new BigDecimal(p.rule.startAmount)) < 0 || o.amount.compareTo(new BigDecimal(p.rule.endAmount)) > 0) {
            throw new ApiError("500", "借款金额须在" + p.rule.startAmount + "至" + p.rule.endAmount + "元之间");
        }
        RuleRes.DueTime band = null;
        for (RuleRes.DueTime t : p.rule.dueTimes) {
            band = band == null && t.beginAmt <= o.amount.doubleValue() && o.amount.doubleValue() <= t.endAmt ? t : band;
        }
        String grad = (band != null ? band : p.rule.dueTimes.get(0)).grad;
        if (o.amount.remainder(new BigDecimal(grad)).signum() != 0 || band == null) {
            throw new ApiError("500", "请按" + grad + "元的整数倍进行借款");
        }
        List<DropdownItem> terms = RuleRes.getDebitTimes(p.rule.dueTimes, o.amount.doubleValue(), -1);
        o.durationType = band.debitTimeType;
        for (DropdownItem term : terms) {
            if (term.code.equals(String.valueOf(o.duration)) && (c.param("durationType") == null || term.debitTimeType.equals(c.param("durationType")))) {
                return o;
            }
        }
        StringBuilder allowed = new StringBuilder();
        for (DropdownItem term : terms) {
            allowed.append(allowed.length() == 0 ? "" : "、").append(term.desc);
        }
        throw new ApiError("500", "该金额可选期限为" + allowed);
    }

    /** Equal monthly instalments: each bill pays the month's interest on what is left and a share of principal. */
    static List<Bill> plan(Order o, long start) {
        BigDecimal r = o.product.annualRate.divide(new BigDecimal("1200"), 10, RoundingMode.HALF_UP);
        BigDecimal growth = r.add(BigDecimal.ONE).pow(o.duration);
        BigDecimal payment = o.amount.multiply(r).multiply(growth).divide(growth.subtract(BigDecimal.ONE), 2, RoundingMode.HALF_UP);
        BigDecimal left = o.amount;
        List<Bill> bills = new ArrayList<>();
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(start);
        for (int i = 1; i <= o.duration; i++) {
            Bill b = new Bill();
            b.billId = o.applyId + "-" + i;
            b.interest = left.multiply(r).setScale(2, RoundingMode.HALF_UP);
            b.principal = i == o.duration ? left : payment.subtract(b.interest);
            left = left.subtract(b.principal);
            due.add(Calendar.MONTH, 1);
            b.due = due.getTimeInMillis();
            bills.add(b);
        }
        return bills;
    }

    static RepaymentTrialRes.Data trial(Order o) {
        List<Bill> bills = plan(o, now());
        BigDecimal interest = BigDecimal.ZERO;
        RepaymentTrialRes.Data d = new RepaymentTrialRes.Data();
        d.items = new ArrayList<>();
        for (Bill b : bills) {
            interest = interest.add(b.interest);
            RepaymentTrialRes.Item item = new RepaymentTrialRes.Item();
            item.id = b.billId;
            item.repaymentDate = date(b.due);
            item.amonut = HostOps.money(b.principal);
            item.profit = HostOps.money(b.interest);
            item.totalAmount = HostOps.money(b.principal.add(b.interest));
            d.items.add(item);
        }
        BigDecimal fee = o.amount.multiply(PLATFORM_FEE_RATE).setScale(2, RoundingMode.HALF_UP);
        d.duration = o.duration;
        d.durationType = o.durationType;
        d.principleAmount = HostOps.money(o.amount);
        d.interestAmount = HostOps.money(interest);
        d.repaymentAmount = HostOps.money(o.amount.add(interest));
        d.platFormFee = HostOps.money(fee);
        d.poundage = HostOps.money(fee);
        d.loanPoundage = PLATFORM_FEE_RATE.movePointRight(2).stripTrailingZeros().toPlainString();
        d.riskReserveFund = "0.00";
        d.borrowCost = HostOps.money(interest.add(fee));
        d.trueRate = interest.add(fee).movePointRight(2).divide(o.amount, 2, RoundingMode.HALF_UP).toPlainString();
        d.annuRate = o.product.annualRate.toPlainString();
        d.repayMode = "等额本息";
        d.graceDay = "3";
        d.lateFeeRate = LATE_FEE_RATE.movePointRight(2).stripTrailingZeros().toPlainString();
        d.lateFeeDay = "1";
        return d;
    }

    private Order apply(Call c) throws ApiError {
        Member m = c.member();
        Order o = terms(c, product(c.param("productNo")));
        if (o.amount.compareTo(available(m)) > 0) {
            throw new ApiError("500", "超出可借额度，当前可借" + HostOps.money(available(m)) + "元");
        }
        if (c.param("latitude") == null || c.param("longitude") == null) {
            throw new ApiError("500", "暂未获取到GPS信息");
        }
        for (Order other : own(m)) {
            if ("AUDITING".equals(other.status) || "WAITING_FUNDOUT".equals(other.status)) {
                throw new ApiError("500", "您有借款申请正在处理中");
            }
        }
        o.agentId = c.param("agentId");
        o.classifyNo = c.param("productClassifyNo");
        if (!o.product.agents.isEmpty() || o.agentId != null) {
            CreditAgentsRes.Data agent = null;
            for (CreditAgentsRes.Data a : o.product.agents) {
                agent = a.agentId.equals(o.agentId) ? a : agent;
            }
            if (agent == null) {
                throw new ApiError("500", "请选择商户");
            }
            boolean classified = !agent.hasClassify;
            for (CreditAgentsRes.ClassifyInfo info : agent.productClassifysList) {
                classified |= info.productClassifyNo.equals(o.classifyNo);
            }
            if (!classified) {
                throw new ApiError("500", "请选择分类");
            }
        }
        o.borrowUse = c.param("borrowUse") != null ? CertOps.desc(CertOps.dictionary().borrowUse, c.param("borrowUse")) : o.product.info.productName;
        o.member = m;
        o.applyId = String.valueOf(c.state().nextId());
        o.applyTime = now();
        orders.put(o.applyId, o);
        own(m).add(0, o);
        return o;
    }

    /** Audits and pays out an application once its time has come. */
    private static void advance(Order o) {
        long audit = Long.getLong("loan.auditMillis", 5000L);
        synchronized (o.member) {
            if ("AUDITING".equals(o.status) && now() >= o.applyTime + audit) {
                o.status = o.member.realName != null ? "WAITING_FUNDOUT" : "AUDIT_FAIL";
            }
            if ("WAITING_FUNDOUT".equals(o.status) && now() >= o.applyTime + 2 * audit) {
                if (HostOps.cards(o.member).isEmpty()) {
                    o.status = "FUNDOUT_FAIL";
                } else {
                    o.status = "FUNDOUT_SUCCESS";
                    o.bills.addAll(plan(o, o.applyTime));
                    o.member.balance = o.member.balance.add(o.amount);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    static List<Order> own(Member m) {
        List<Order> list = (List<Order>) m.ext.computeIfAbsent("loan.orders", k -> new ArrayList<Order>());
        for (Order o : list) {
            advance(o);
        }
        return list;
    }

    /** The credit limit less the principal still owed or being applied for. */
    static BigDecimal available(Member m) {
        BigDecimal used = BigDecimal.ZERO;
        for (Order o : own(m)) {
            if ("AUDITING".equals(o.status) || "WAITING_FUNDOUT".equals(o.status)) {
                used = used.add(o.amount);
            }
            for (Bill b : open(o)) {
                used = used.add(b.principal);
            }
        }
        return CREDIT_LIMIT.subtract(used).max(BigDecimal.ZERO);
    }

    /** The bills not yet paid, their status following the clock. */
    static List<Bill> open(Order o) {
        List<Bill> open = new ArrayList<>();
        for (Bill b : o.bills) {
            if (b.status == 1 || b.status == 2) {
                b.status = now() > b.due ? 1 : 2;
                open.add(b);
            }
        }
        return open;
    }

    /** The late fee of an overdue bill: a rate a day on its instalment. */
    static BigDecimal fine(Bill b) {
        long days = b.status == 1 ? (now() - b.due + DAY - 1) / DAY : 0;
        return b.principal.add(b.interest).multiply(LATE_FEE_RATE).multiply(BigDecimal.valueOf(days)).setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal due(Bill b) {
        return b.principal.add(b.interest).add(fine(b));
    }

    private Order order(Call c, String applyId) throws ApiError {
        Order o = applyId == null ? null : orders.get(applyId);
        if (o == null || o.member != c.member()) {
            throw new ApiError("500", "借款不存在");
        }
        own(o.member);
        return o;
    }

    Map<String, Object> applyList(Call c) throws ApiError {
        List<ApplyListRes.Item> found = new ArrayList<>();
        for (Order o : own(c.member())) {
            if (!"1".equals(c.param("statusCode")) || !open(o).isEmpty()) {
                ApplyListRes.Item item = new ApplyListRes.Item();
                item.applyId = o.applyId;
                item.applyDate = date(o.applyTime);
                item.borrowAmount = HostOps.money(o.amount);
                item.status = o.status;
                item.statusDesc = statusDesc(o);
                item.borrowUse = o.borrowUse;
                item.orderName = o.product.info.productName;
                item.productCategory = o.product.info.productCategory;
                found.add(item);
            }
        }
        int size = Math.max(1, parse(c.param("pageSize"), 20));
        int lastPage = Math.max(0, (found.size() - 1) / size);
        int page = Math.min(Math.max(0, parse(c.param("pageNo"), 0)), lastPage);
        ApplyListRes.Paginator paginator = new ApplyListRes.Paginator();
        paginator.page = page;
        paginator.lastPage = lastPage;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("items", found.subList(Math.min(page * size, found.size()), Math.min((page + 1) * size, found.size())));
        data.put("paginator", paginator);
        return data;
    }

    private static String statusDesc(Order o) {
        return "FUNDOUT_SUCCESS".equals(o.status) && open(o).isEmpty() ? "已结清" : STATUS_DESC.get(o.status);
    }

    private static OrderDetailRes.Data detail(Order o, String base) {
        OrderDetailRes.Data d = new OrderDetailRes.Data();
        d.applyId = o.applyId;
        d.status = o.status;
        d.statusDesc = statusDesc(o);
        d.borrowAmount = HostOps.money(o.amount);
        d.dueTime = o.duration;
        d.durationType = o.durationType;
        d.productNo = o.product.info.productNo;
        d.productCategory = o.product.info.productCategory;
        d.orderName = o.product.info.productName;
        d.borrowUse = o.borrowUse;
        d.agentId = o.agentId;
        d.productClassifyNo = o.classifyNo;
        d.applyTime = date(o.applyTime);
        d.contractPath = base + "/contract?materialType=LOAN&applyId=" + o.applyId;
        RepaymentPlanRes.Data plan = new RepaymentPlanRes.Data();
        plan.serverTime = now();
        plan.items = new ArrayList<>();
        int paid = 0, overdue = 0;
        BigDecimal owed = BigDecimal.ZERO;
        open(o);
        for (Bill b : o.bills) {
            RepaymentPlanRes.Item item = new RepaymentPlanRes.Item();
            item.billId = b.billId;
            item.status = b.status;
            item.repaymentPrincipal = HostOps.money(b.principal);
            item.repaymentInterest = HostOps.money(b.interest);
            item.overdueFine = HostOps.money(fine(b));
            item.amount = HostOps.money(due(b));
            item.repaymentTime = date(b.due);
            item.repaymentTimeUnit = b.due;
            plan.items.add(item);
            paid += b.status == 0 || b.status == 3 ? 1 : 0;
            overdue += b.status == 1 ? 1 : 0;
            owed = b.status == 1 || b.status == 2 ? owed.add(due(b)) : owed;
        }
        plan.totalCount = String.valueOf(o.bills.size());
        plan.payOffCount = String.valueOf(paid);
        plan.overdueCount = String.valueOf(overdue);
        plan.prepaymentFlag = paid < o.bills.size() ? 1 : 0;
        d.prepaymentFlag = plan.prepaymentFlag;
        d.repaymentPlan = plan;
        d.repaymentAmount = HostOps.money(owed);
        return d;
    }

    /** Paying off early: all principal left, this period's interest, a fee on the principal and any late fees. */
    static PrepaymentTrialRes.Data prepaymentTrial(Order o) {
        List<Bill> open = open(o);
        BigDecimal principal = BigDecimal.ZERO, fines = BigDecimal.ZERO, interest = BigDecimal.ZERO;
        int overdue = 0;
        for (Bill b : open) {
            principal = principal.add(b.principal);
            fines = fines.add(fine(b));
            overdue += b.status == 1 ? 1 : 0;
            interest = b.status == 1 || b == open.get(0) ? interest.add(b.interest) : interest;
        }
        BigDecimal penalty = principal.multiply(PREPAYMENT_FEE_RATE).setScale(2, RoundingMode.HALF_UP);
        PrepaymentTrialRes.Data d = new PrepaymentTrialRes.Data();
        d.principleAmount = principal.doubleValue();
        d.interestAmount = interest.doubleValue();
        d.repaymentCount = String.valueOf(open.size());
        d.penaltyAmount = HostOps.money(penalty);
        d.overdueCount = String.valueOf(overdue);
        d.overdueFineAmount = HostOps.money(fines);
        d.totalAmount = HostOps.money(principal.add(interest).add(penalty).add(fines));
        return d;
    }

    private static void token(Call c) throws ApiError {
        Object token = c.session().attrs.remove("token.REPAYMENT");
        if (token == null || !token.equals(c.param("token"))) {
            throw new ApiError("500", "请求已失效，请重试");
        }
    }

    private Map<String, String> trade(Call c, Order o, List<Bill> bills, BigDecimal amount, boolean prepayment) {
        Trade t = new Trade();
        t.tradeNo = String.valueOf(c.state().nextId());
        t.member = o.member;
        t.order = o;
        t.bills = new ArrayList<>(bills);
        t.amount = amount;
        t.prepayment = prepayment;
        trades.put(t.tradeNo, t);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("tradeNo", t.tradeNo);
        data.put("redirectContent", c.baseUrl() + "/h5/loan/checkout?tradeNo=" + t.tradeNo);
        return data;
    }

    private Trade trade(String tradeNo) throws ApiError {
        Trade t = tradeNo == null ? null : trades.get(tradeNo);
        if (t == null) {
            throw new ApiError("500", "交易不存在");
        }
        return t;
    }

    private static String checkoutPage(Trade t, String base) {
        return "<html><body><p>" + (t.prepayment ? "提前还款" : "还款") + " " + HostOps.money(t.amount) + " 元，账户余额 "
                + HostOps.money(t.member.balance) + " 元</p><a href=\"" + base + "/h5/loan/pay?tradeNo=" + t.tradeNo + "\">确认支付</a> "
                + "<a href=\"" + end(t, base) + "\">返回</a></body></html>";
    }

    /** Pays the trade once from the balance, then sends the page on to its end. */
    static Reply pay(Trade t, String base) {
        synchronized (t.member) {
            if ("PROCESSING".equals(t.status)) {
                boolean open = true;
                for (Bill b : t.bills) {
                    open &= b.status == 1 || b.status == 2;
                }
                if (!open) {
                    t.status = "FAILED";
                    t.responseMessage = "账单已还清";
                } else if (t.amount.compareTo(t.member.balance) > 0) {
                    t.status = "FAILED";
                    t.responseMessage = "账户余额不足";
                } else {
                    t.member.balance = t.member.balance.subtract(t.amount);
                    for (Bill b : t.bills) {
                        b.status = t.prepayment ? 3 : 0;
                    }
                    t.status = "SUCCESS";
                    t.payFinishDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now()));
                }
            }
        }
        return Reply.redirect(end(t, base));
    }

    /** The address whose load WebViewH5Pay takes as the end of the checkout page. */
    static String end(Trade t, String base) {
        return base + PayResultDealType.BACK_PREVIOUS_PROCESS.getUrl() + "?tradeNo=" + t.tradeNo;
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
