package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The loan rules the stand-in holds the app's forms and repayments to. */
public class LoanRulesTest {

    private static BackendServer server;
    private static LoanOps loans;

    @BeforeClass
    public static void start() {
        server = BackendServer.start(0);
        loans = new LoanOps(server);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @After
    public void clock() {
        System.clearProperty("loan.clockOffset");
    }

    private static LoanOps.Order terms(String amount, String months) throws ApiError {
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("duration", months);
        return LoanOps.terms(new Call(server, new Session("rules"), params), loans.products.get("P1001"));
    }

    private static void refused(String amount, String months, String message) {
        try {
            terms(amount, months);
            fail(amount + " over " + months + " months passed");
        } catch (ApiError e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void amountsStayInTheProductsRangeAndAreMultiplesOfTheGrad() {
        refused("400", "3", "借款金额须在500.00至20000.00元之间");
        refused("20100", "12", "借款金额须在500.00至20000.00元之间");
        refused("3050", "3", "请按100元的整数倍进行借款");
        refused("abc", "3", "请输入借款金额和期限");
    }

    @Test
    public void termsAreThoseOfTheBandTheAmountFallsIn() throws ApiError {
        assertEquals("MONTH", terms("4900", "3").durationType);
        refused("5000", "3", "该金额可选期限为6个月、12个月");
        assertEquals(12, terms("20000", "12").duration);
    }

    @Test
    public void equalInstalmentsPayTheMonthsInterestAndThePrincipalOff() throws ApiError {
        LoanOps.Order order = terms("3000", "6");
        order.applyId = "1";
        List<LoanOps.Bill> bills = LoanOps.plan(order, 0);
        BigDecimal principal = BigDecimal.ZERO;
        for (LoanOps.Bill bill : bills.subList(0, 5)) {
            assertEquals(new BigDecimal("509.96"), bill.principal.add(bill.interest));
            principal = principal.add(bill.principal);
        }
        assertEquals(new BigDecimal("17.00"), bills.get(0).interest);
        assertEquals(0, new BigDecimal("3000").compareTo(principal.add(bills.get(5).principal)));
        assertEquals(new BigDecimal("2.87"), bills.get(5).interest);
        assertEquals("59.78", LoanOps.trial(order).interestAmount);
        assertEquals("89.78", LoanOps.trial(order).borrowCost);
    }

    @Test
    public void prepaymentTakesThePrincipalLeftTheMonthsInterestAFeeAndLateFees() throws ApiError {
        LoanOps.Order order = terms("3000", "6");
        order.applyId = "2";
        order.bills.addAll(LoanOps.plan(order, LoanOps.now() - LoanOps.DAY / 2));
        order.bills.get(0).status = 0;
        assertEquals("2546.32", LoanOps.prepaymentTrial(order).totalAmount);

        System.setProperty("loan.clockOffset", String.valueOf(Duration.ofDays(75).toMillis()));
        LoanOps.Bill late = LoanOps.open(order).get(0);
        assertEquals(1, late.status);
        long days = (LoanOps.now() - late.due + LoanOps.DAY - 1) / LoanOps.DAY;
        assertEquals(new BigDecimal("509.96").multiply(new BigDecimal("0.0005")).multiply(BigDecimal.valueOf(days))
                .setScale(2, BigDecimal.ROUND_HALF_UP), LoanOps.fine(late));
        assertEquals("1", LoanOps.prepaymentTrial(order).overdueCount);
    }

    @Test
    public void ordersComeInPagesFromZeroAndTheToPayListKeepsLoansWithBillsOpen() throws ApiError {
        Member member = new Member();
        member.phone = "13500000001";
        server.state.members.put(member.phone, member);
        for (int i = 0; i < 25; i++) {
            LoanOps.Order order = terms("1000", "3");
            order.applyId = "p" + i;
            order.member = member;
            order.status = i == 0 ? "FUNDOUT_SUCCESS" : "AUDIT_FAIL";
            order.bills.addAll(i == 0 ? LoanOps.plan(order, LoanOps.now()) : new java.util.ArrayList<>());
            LoanOps.own(member).add(order);
        }
        Session session = new Session("pages");
        session.phone = member.phone;
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "1");
        Map<String, Object> page = loans.applyList(new Call(server, session, params));
        assertEquals(5, ((List<?>) page.get("items")).size());
        assertEquals(1, ((com.valnolor.cashcredit.mode.nav.order.ApplyListRes.Paginator) page.get("paginator")).lastPage);
        params.put("pageNo", "0");
        params.put("statusCode", "1");
        page = loans.applyList(new Call(server, session, params));
        assertEquals(1, ((List<?>) page.get("items")).size());
        assertEquals(0, ((com.valnolor.cashcredit.mode.nav.order.ApplyListRes.Paginator) page.get("paginator")).lastPage);
    }

    @Test
    public void versionsCompareNumberByNumber() {
        assertEquals(1, Integer.signum(HomeOps.compare("1.0.10", "1.0.9")));
        assertEquals(0, HomeOps.compare("1.0", "1.0.0"));
        assertEquals(-1, Integer.signum(HomeOps.compare("1.0.0", "1.1.0")));
    }
}
