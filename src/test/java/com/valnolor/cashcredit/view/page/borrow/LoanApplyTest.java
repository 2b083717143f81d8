/*
 * Drives the borrow screens end to end against one BackendServer shared by the whole class. A
 * member is logged in through HomeTestSupport, a screen is built with Robolectric, and assertions
 * read both the views and the server's member records. The tab tests go from a tab click through
 * the request-code 2007 gate to a form intent that carries the product under productData. The form
 * tests build BorrowApplyActivity or InstallmentApplyActivity directly with that same extra,
 * through product and form. Each test logs in a different phone because members stay in the
 * server's state for the whole class.
 */
package com.valnolor.cashcredit.view.page.borrow;

import static com.valnolor.cashcredit.view.page.navi.HomeTestSupport.dialog;
import static com.valnolor.cashcredit.view.page.navi.HomeTestSupport.find;
import static com.valnolor.cashcredit.view.page.navi.HomeTestSupport.login;
import static com.valnolor.cashcredit.view.page.navi.HomeTestSupport.next;
import static com.valnolor.cashcredit.view.page.navi.HomeTestSupport.pick;
import static com.valnolor.cashcredit.view.page.navi.HomeTestSupport.picker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.baselib.widget.comm.WebViewH5Activity;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.installment.CreditProductsRes;
import com.valnolor.cashcredit.view.page.auth.CheckAuthActivity;
import com.valnolor.cashcredit.view.page.installment.InstallmentApplyActivity;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;
import com.valnolor.cashcredit.view.page.navi.borrow.TabBorrowView;

import unnamed.CategoryPickerDialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.Member;
import testsupport.TestSupport;

/** The borrow and products tabs, and the cash-loan and installment forms they open. */
@RunWith(RobolectricTestRunner.class)
public class LoanApplyTest {

    /**
     * Started once for the class and shared, so whatever one test writes to the server's state is
     * still there in the next.
     */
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
    public void fix() {
        // Tests may set amap.location; clearing it after each one keeps the value from reaching
        // later tests in the same JVM.
        System.clearProperty("amap.location");
    }

    /**
     * Only number, name and category are set, and the name equals the number; the tests pass
     * XinYong with BorrowApplyActivity and FenQi with InstallmentApplyActivity.
     */
    static CreditProductsRes.Data product(String no, String category) {
        CreditProductsRes.Data product = new CreditProductsRes.Data();
        product.productNo = no;
        product.productName = no;
        product.productCategory = category;
        return product;
    }

    /**
     * Opens a form with the product under the productData extra, the same key the tab tests read
     * back from the intents the tabs start.
     */
    static <T extends Activity> T form(Class<T> type, CreditProductsRes.Data product) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type).putExtra("productData", product);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void borrowTabShowsTheMembersLimitAndOpensTheFormWithItsProductAfterTheGate() {
        login(server, "13700000001");
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        TabBorrowView tab = new TabBorrowView(home);
        tab.onShow();
        TextView amount = (TextView) tab.findViewById(R.id.amount);
        // The limit appears only once loaded, so the test waits until the amount reads 20,000
        // before going on.
        TestSupport.waitUntil(() -> "20,000".equals(amount.getText().toString()));
        ShadowActivity shadow = shadowOf(home);
        // getNextStartedActivity removes each intent it returns, so this empties the queue and the
        // next intent read is the one the click starts.
        while (shadow.getNextStartedActivity() != null) {
            // drops what the home screen started on its own
        }
        tab.findViewById(R.id.borrowBtn).performClick();
        ShadowActivity.IntentForResult gate = shadow.getNextStartedActivityForResult();
        assertEquals(CheckAuthActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(2007, gate.requestCode);
        // Answers request 2007 on the tab itself with result code -100; after that the tab starts
        // BorrowApplyActivity carrying product P1001.
        tab.handleActivityResult(2007, -100, null);
        Intent form = shadow.getNextStartedActivity();
        assertEquals(BorrowApplyActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("P1001", ((CreditProductsRes.Data) form.getSerializableExtra("productData")).productNo);
    }

    @Test
    public void productTabOpensTheFormOfTheProductsCategoryAfterTheGate() {
        login(server, "13700000002");
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ListView products = (ListView) home.findViewById(R.id.tab_recomm_listview);
        // Waits for three products; position 2 is the one that leads to InstallmentApplyActivity
        // with P2001.
        TestSupport.waitUntil(() -> products.getAdapter().getCount() == 3);
        products.performItemClick(null, 2, 0);
        assertEquals(2007, shadowOf(home).getNextStartedActivityForResult().requestCode);
        // The result is routed by a new intent naming CheckAuthActivity, because the one started
        // for the gate was already taken off the queue above.
        shadowOf(home).receiveResult(new Intent(home, CheckAuthActivity.class), -100, null);
        Intent form = shadowOf(home).getNextStartedActivity();
        assertEquals(InstallmentApplyActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("P2001", ((CreditProductsRes.Data) form.getSerializableExtra("productData")).productNo);
    }

    @Test
    public void cashLoanIsAppliedForWithTheLocationAndTheServersRulesHold() {
        Member member = login(server, "13700000003");
        BorrowApplyActivity form = form(BorrowApplyActivity.class, product("P1001", "XinYong"));
        // The note (borrow in multiples of 100 yuan) and the 12-month limit arrive from the
        // server, so the test waits for them before filling the fields.
        TestSupport.waitUntil(() -> "请按100元的整数倍进行借款".equals(((TextView) form.findViewById(R.id.amountNote)).getText().toString()));
        assertEquals("(最长可借12个月)", ((TextView) form.findViewById(R.id.longestDuration)).getText().toString());
        ((EditText) form.findViewById(R.id.borrowAmount)).setText("3050");
        ((EditText) form.findViewById(R.id.borrowDuration)).setText("6");
        pick(() -> form.findViewById(R.id.borroww_apply_borrowpurpose).performClick(), 0);
        find(form.findViewById(R.id.repayment_source), EditText.class).setText("工资");
        // Amount, term, purpose and repayment source are filled, yet apply stays disabled until
        // the agreement box is checked.
        assertFalse(form.findViewById(R.id.applyBtn).isEnabled());
        ((CheckBox) form.findViewById(R.id.agreementCheckBox)).setChecked(true);
        assertTrue(form.findViewById(R.id.applyBtn).isEnabled());

        // 3050 divided by 100 leaves 50, so asking for the payment plan shows the multiples-of-100
        // toast; 3000 divides evenly and the detail screen shows 3000.00元.
        form.findViewById(R.id.payment).performClick();
        TestSupport.waitUntil(() -> "请按100元的整数倍进行借款".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.borrowAmount)).setText("3000");
        form.findViewById(R.id.payment).performClick();
        PaymentDetailActivity detail = next(form, PaymentDetailActivity.class);
        assertEquals("3000.00元", ((TextView) detail.findViewById(R.id.amount)).getText().toString());

        // The agreement opens a WebViewH5Activity whose URL ends with materialType=LOAN.
        form.onViewAgreement(null);
        assertTrue(next(form, WebViewH5Activity.class).getIntent().getStringExtra("URL").endsWith("materialType=LOAN"));

        form.findViewById(R.id.applyBtn).performClick();
        // A successful apply finishes the form with RESULT_OK, and the server then holds exactly
        // one entry under loan.orders for this member.
        TestSupport.waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals(1, ((java.util.List<?>) member.ext.get("loan.orders")).size());
    }

    @Test
    public void withoutALocationFixTheFormShowsItsGpsDialogAndSendsNothing() {
        Member member = login(server, "13700000004");
        // amount.location is left empty here: the property is set to an empty value before the
        // form is built, and onApply is called directly instead of through the button.
        System.setProperty("amap.location", "");
        BorrowApplyActivity form = form(BorrowApplyActivity.class, product("P1001", "XinYong"));
        form.onApply();
        // The dialog says no GPS information was obtained, so applying is impossible and the user
        // should try in an open area; no loan.orders entry is created.
        assertEquals("暂未获取到GPS信息，无法申请分期，请尝试在开阔地带进行操作",
                ((TextView) dialog().findViewById(R.id.bottomMsg)).getText().toString());
        assertEquals(null, member.ext.get("loan.orders"));
    }

    @Test
    public void installmentPicksAgentClassifyAndATermOfTheAmountsBandThenApplies() {
        login(server, "13700000005");
        InstallmentApplyActivity form = form(InstallmentApplyActivity.class, product("P2001", "FenQi"));
        // Picks merchant option 0, then category option 1, which the form shows as 电脑 (computer).
        pick(() -> form.onMerchant(null), 0);
        pick(() -> form.onCategory(null), 1);
        assertEquals("电脑", ((TextView) form.findViewById(R.id.category)).getText().toString());
        ((CEditText) form.findViewById(R.id.instalmentAmount)).setText("20000");
        // The terms offered depend on the amount. At 20000 the picker offers none. At 2000 it
        // offers two, and choosing index 1 shows 6个月 (6 months).
        CategoryPickerDialog terms = picker(() -> form.onDueTime(null));
        assertEquals(0, ((ViewGroup) terms.findViewById(R.id.select_option_group)).getChildCount());
        terms.dismiss();
        ((CEditText) form.findViewById(R.id.instalmentAmount)).setText("2000");
        terms = picker(() -> form.onDueTime(null));
        assertEquals(2, ((ViewGroup) terms.findViewById(R.id.select_option_group)).getChildCount());
        terms.onSelect(1);
        assertEquals("6个月", ((TextView) form.findViewById(R.id.dueTime)).getText().toString());
        ((CheckBox) form.findViewById(R.id.agreementCheckBox)).setChecked(true);
        // Applying with the agreement checked finishes the form with RESULT_OK.
        form.findViewById(R.id.applyBtn).performClick();
        TestSupport.waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }
}
