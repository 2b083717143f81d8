package com.valnolor.cashcredit.view.page.order;

import static com.valnolor.cashcredit.view.page.navi.HomeTestSupport.checkout;
import static com.valnolor.cashcredit.view.page.navi.HomeTestSupport.dialog;
import static com.valnolor.cashcredit.view.page.navi.HomeTestSupport.loan;
import static com.valnolor.cashcredit.view.page.navi.HomeTestSupport.login;
import static com.valnolor.cashcredit.view.page.navi.HomeTestSupport.next;
import static com.valnolor.cashcredit.view.page.navi.HomeTestSupport.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.page.checkstand.WebViewH5Pay;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.Member;
import testsupport.TestSupport;

/** Orders: the list, the detail with its prepayment, the plan with a bill paid, the result and the checkout page. */
@RunWith(RobolectricTestRunner.class)
public class LoanOrderTest {

    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = com.valnolor.cashcredit.view.page.navi.HomeTestSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @After
    public void clock() {
        // Clearing the offset keeps one test's 29-day shift out of the tests that follow.
        System.clearProperty("loan.clockOffset");
    }

    /** A paid-out loan of 3000 over 6 months, opened from the order tab's list of loans to repay. */
    private static OrderDetailActivity order(Member member) {
        loan("3000", "6");
        // The balance is set once the loan exists; the tests' expected balances count from 10000
        // plus the 3000 paid out.
        member.balance = new BigDecimal("10000.00");
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        tapTab(home, 1);
        ListView toPay = (ListView) home.findViewById(R.id.orderList);
        // Waits for at least one row beyond the list's headers and footers.
        TestSupport.waitUntil(() -> toPay.getAdapter() != null && toPay.getAdapter().getCount() > toPay.getHeaderViewsCount() + toPay.getFooterViewsCount());
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // next below sees only what the row click starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops what the home screen started on its own
        }
        View row = toPay.getAdapter().getView(toPay.getHeaderViewsCount(), null, toPay);
        // The row's second line of text must end with 还款中, the state of a loan still being repaid.
        assertTrue(((TextView) row.findViewById(android.R.id.text2)).getText().toString().endsWith("还款中"));
        // The click position skips the headers so that it lands on the first loan row; the detail
        // screen is started for a result with request code 2010.
        toPay.performItemClick(null, toPay.getHeaderViewsCount(), 0);
        assertEquals(2010, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        return next(home, OrderDetailActivity.class);
    }

    /** Pays on the checkout page and hands its answer back to the screen that asked for it. */
    private static RepaymentResultActivity pay(Activity from) throws IOException {
        WebViewH5Pay pay = next(from, WebViewH5Pay.class);
        checkout(pay);
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // Robolectric does not pass results between activities on its own, so the payment screen's
        // result is handed to the caller here, which then starts the result screen.
        shadowOf(from).receiveResult(pay.getIntent(), Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        return next(from, RepaymentResultActivity.class);
    }

    /** Asks to pay the loan off early and confirms the sum the trial shows. */
    private static void prepay(OrderDetailActivity detail) {
        // Waits until the detail shows all six periods with none repaid, so that the prepayment is
        // asked for on a fully loaded order.
        TestSupport.waitUntil(() -> "共6期，已还0期".equals(text(detail, R.id.payStatus)));
        detail.findViewById(R.id.submitBtn).performClick();
        // The dialog confirms the trial sum, and its OK button leads on to the checkout page.
        dialog().findViewById(R.id.okBtn).performClick();
    }

    /** The checkout page of the member's order paid off early, still open. */
    private static WebViewH5Pay prepaying(Member member) {
        OrderDetailActivity detail = order(member);
        prepay(detail);
        return next(detail, WebViewH5Pay.class);
    }

    /** The result screen of the checkout page's trade, opened as it stands. */
    private static RepaymentResultActivity result(WebViewH5Pay pay) {
        String url = pay.getIntent().getStringExtra("redirectContent");
        // The trade number is everything after tradeNo= in the checkout address. 8 is the length
        // of that key, so an address ending in ?tradeNo=T7 gives T7. Building the screen directly
        // skips paying, so the screen sees the trade as it currently stands.
        Intent trade = new Intent().putExtra("tradeNo", url.substring(url.indexOf("tradeNo=") + 8));
        return Robolectric.buildActivity(RepaymentResultActivity.class, trade).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void prepaymentPaysEveryBillFromTheBalanceAndTheListIsRefreshed() throws IOException {
        Member member = login(server, "13600000001");
        OrderDetailActivity detail = order(member);
        prepay(detail);
        RepaymentResultActivity result = pay(detail);
        TestSupport.waitUntil(() -> "还款成功".equals(text(result, R.id.resultTitle)));
        assertEquals(View.VISIBLE, result.findViewById(R.id.okBtn).getVisibility());
        // 10000 and the 3000 paid out, less 3000 principal, the month's interest 17.00 and a 1% fee of 30.00
        assertEquals(new BigDecimal("9953.00"), member.balance);
        result.findViewById(R.id.okBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        shadowOf(detail).receiveResult(result.getIntent(), Activity.RESULT_OK, null);
        // Leaving the detail screen with the back key must ask the caller to refresh its list
        // after the repayment.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("needRefresh", false));
    }

    @Test
    public void aBillDueWithinThreeDaysIsPaidThroughTokenBalanceAndCheckout() throws IOException {
        Member member = login(server, "13600000002");
        OrderDetailActivity detail = order(member);
        // Moving the clock 29 days ahead brings the first bill within three days of its due date.
        System.setProperty("loan.clockOffset", String.valueOf(Duration.ofDays(29).toMillis()));
        TestSupport.waitUntil(() -> detail.findViewById(R.id.payPlanL).getVisibility() == View.VISIBLE);
        detail.onPayPlan(null);
        PayPlanActivity plan = next(detail, PayPlanActivity.class);
        ListView bills = (ListView) plan.findViewById(R.id.planList);
        TestSupport.waitUntil(() -> bills.getAdapter() != null && bills.getAdapter().getCount() == 6);
        View first = bills.getAdapter().getView(0, null, bills);
        assertTrue(first.findViewById(R.id.repaymentBtn).isEnabled());
        // Only the first bill is close to its due date, so the second bill's button stays
        // disabled.
        assertTrue(!bills.getAdapter().getView(1, null, bills).findViewById(R.id.repaymentBtn).isEnabled());
        first.findViewById(R.id.repaymentBtn).performClick();
        dialog().findViewById(R.id.okBtn).performClick();
        RepaymentResultActivity result = pay(plan);
        TestSupport.waitUntil(() -> "还款成功".equals(text(result, R.id.resultTitle)));
        assertEquals("查看还款计划", text(result, R.id.okBtn));
        // 10000 and the 3000 paid out, less the first of six equal instalments of 3000 at 6.8% a year
        assertEquals(new BigDecimal("12490.04"), member.balance);
    }

    @Test
    public void theResultPollsWhileProcessingAndEndsOnFailureOrAfterFivePolls() throws IOException {
        Member member = login(server, "13600000003");
        WebViewH5Pay pay = prepaying(member);
        RepaymentResultActivity processing = result(pay);
        // Up to six passes. Each pass advances the main looper's clock by a second so that the
        // next poll fires, then allows 200 ms of wall time for its answer. The loop ends early
        // once the screen finishes.
        for (int poll = 0; poll < 6 && !processing.isFinishing(); poll++) {
            TestSupport.waitUntil(() -> "交易处理中".equals(text(processing, R.id.resultTitle)));
            assertEquals(View.INVISIBLE, processing.findViewById(R.id.okBtn).getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            long asked = System.currentTimeMillis();
            TestSupport.waitUntil(() -> System.currentTimeMillis() > asked + 200);
        }
        // The trade was never paid, so it stays in processing, and the screen finishes with a busy
        // toast that points the user to the repayment plan.
        assertTrue(processing.isFinishing());
        assertEquals("服务器繁忙，请稍后在还款计划中查看结果", ShadowToast.getTextOfLatestToast());

        // With the balance at zero, the same trade is now paid through checkout and fails for lack
        // of funds.
        member.balance = BigDecimal.ZERO;
        checkout(pay);
        RepaymentResultActivity failed = result(pay);
        TestSupport.waitUntil(() -> "还款失败".equals(text(failed, R.id.resultTitle)));
        assertEquals("失败原因：账户余额不足", text(failed, R.id.resultSub));
        assertEquals("重新还款", text(failed, R.id.okBtn));
    }

    @Test
    public void aResultFirstProcessingShowsItsButtonOnceAPollFindsItPaid() throws IOException {
        WebViewH5Pay pay = prepaying(login(server, "13600000004"));
        RepaymentResultActivity result = result(pay);
        TestSupport.waitUntil(() -> "交易处理中".equals(text(result, R.id.resultTitle)));
        // Paying only after the first processing answer lets the next poll, fired by advancing the
        // looper a second, find the trade paid.
        checkout(pay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitUntil(() -> "还款成功".equals(text(result, R.id.resultTitle)));
        assertEquals(View.VISIBLE, result.findViewById(R.id.okBtn).getVisibility());
    }

    @Test
    public void theCheckoutPageIsAnsweredWhenAFilePickIsCancelled() {
        WebViewH5Pay pay = Robolectric.buildActivity(WebViewH5Pay.class, new Intent().putExtra("redirectContent", "<html></html>")).setup().get();
        List<Uri[]> answers = new ArrayList<>();
        // The callback records each answer the page receives. Item 1 of the chooser is picked, and
        // the activity it started is answered with RESULT_CANCELED and no data.
        pay.onFileChooser(answers::add, "");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled pick must still answer the page exactly once, with null.
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }
}
