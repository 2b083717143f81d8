package com.valnolor.cashcredit.view.page.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.installment.CreditProductsRes;
import com.valnolor.cashcredit.view.page.borrow.BorrowApplyActivity;
import com.valnolor.cashcredit.view.page.checkstand.WebViewH5Pay;
import com.valnolor.cashcredit.view.page.login.LoginActivity;
import com.valnolor.cashcredit.view.page.navi.tabview.TabView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;
import stubserver.Member;
import testsupport.TestSupport;
import unnamed.CategoryPickerDialog;
import unnamed.CookieManager;
import unnamed.WaitDialog;

/** What the home and loan tests share: a certified member with a card, logged in through the app. */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** Audits pass at once; called before the server starts its first audit. */
    public static BackendServer startServer() {
        // The audit delay is a JVM-wide system property and is not cleared here, so it stays set
        // for the rest of the run.
        System.setProperty("loan.auditMillis", "0");
        return TestSupport.startServer();
    }

    public static Member login(BackendServer server, String phone) {
        Member member = new Member();
        member.phone = phone;
        member.password = "abc12345";
        member.userId = String.valueOf(server.state.nextId());
        member.realName = "张三";
        member.idCardNo = "110101199001011234";
        // Each member gets exactly one bank card, stored under host.cards as a list of string maps
        // with cardId 1.
        Map<String, String> card = new HashMap<>();
        card.put("cardId", "1");
        card.put("bankAccountNo", "6222020000000001");
        ArrayList<Map<String, String>> cards = new ArrayList<>();
        cards.add(card);
        member.ext.put("host.cards", cards);
        // The member must be registered under its phone number before the sign-in below submits
        // that phone and password.
        server.state.members.put(phone, member);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CEditText) login.findViewById(R.id.phoneNum)).setText(phone);
        ((CEditText) login.findViewById(R.id.loginPwd)).setText(member.password);
        login.findViewById(R.id.btnLogin).performClick();
        // an earlier member's session already counts as logged in: wait for this member's
        TestSupport.waitUntil(() -> phone.equals(CookieManager.getInstance(login).getAccount()));
        return member;
    }

    /** A cash loan of amount over months, applied for through the form; audits pass at once. */
    public static void loan(String amount, String months) {
        // Only productNo is set on the product passed to the form as its productData extra.
        CreditProductsRes.Data product = new CreditProductsRes.Data();
        product.productNo = "P1001";
        BorrowApplyActivity form = Robolectric.buildActivity(BorrowApplyActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), BorrowApplyActivity.class).putExtra("productData", product)).setup().get();
        ((EditText) form.findViewById(R.id.borrowAmount)).setText(amount);
        ((EditText) form.findViewById(R.id.borrowDuration)).setText(months);
        // The purpose picker may need opening more than once while its options load; the first
        // option is chosen.
        pick(() -> form.findViewById(R.id.borroww_apply_borrowpurpose).performClick(), 0);
        // The text goes into the first EditText found at or under the repayment source view.
        find(form.findViewById(R.id.repayment_source), EditText.class).setText("工资");
        ((CheckBox) form.findViewById(R.id.agreementCheckBox)).setChecked(true);
        form.findViewById(R.id.applyBtn).performClick();
        // Waits for the form to finish, and requires RESULT_OK as its result.
        TestSupport.waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** Goes through the stand-in's checkout page as its browser would, ending on the address WebViewH5Pay watches. */
    public static void checkout(WebViewH5Pay pay) throws IOException {
        OkHttpClient http = new OkHttpClient();
        String page = get(http, pay.getIntent().getStringExtra("redirectContent"));
        // Scans the checkout HTML for the first link whose address contains /h5/loan/pay, and
        // fetches that page as a click on the link would.
        Matcher confirm = Pattern.compile("href=\"([^\"]*/h5/loan/pay[^\"]*)\"").matcher(page);
        assertTrue(confirm.find());
        // The confirmation page holds url= followed by the final address, which runs up to the
        // next double quote. That address is what the WebView's client is told has started
        // loading.
        Matcher end = Pattern.compile("url=([^\"]*)\"").matcher(get(http, confirm.group(1)));
        assertTrue(end.find());
        WebView web = (WebView) pay.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageStarted(web, end.group(1), null);
    }

    private static String get(OkHttpClient http, String url) throws IOException {
        // try-with-resources closes the response after its whole body has been read as a string.
        try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    public static void tapTab(IndexActivity activity, int index) {
        TabView tabs = (TabView) activity.findViewById(R.id.navigation_tab_view);
        // Aims at the middle of the tab's slot: with a width of 300 and 3 tabs, index 1 gives x =
        // 1.5 * 300 / 3 = 150.
        float x = (index + 0.5f) * tabs.getWidth() / tabs.getChildCount();
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, at y = 10, with both the down time and the event time set to
        // now.
        tabs.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        TestSupport.waitUntil(() -> true);
    }

    /** The latest dialog once it shows, other than the loading one. */
    public static Dialog dialog() {
        // The dialog must be showing and must not be a WaitDialog, so a closed dialog or a loading
        // dialog is never returned.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof WaitDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** Opens an option picker (again, until its list has loaded) and returns it. */
    public static CategoryPickerDialog picker(Runnable open) {
        // Each poll reruns open only while no CategoryPickerDialog is showing, so open may run
        // several times before the picker appears.
        TestSupport.waitUntil(() -> {
            if (!(ShadowDialog.getLatestDialog() instanceof CategoryPickerDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
                open.run();
            }
            return ShadowDialog.getLatestDialog() instanceof CategoryPickerDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        return (CategoryPickerDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks an entry of an option picker. */
    public static void pick(Runnable open, int index) {
        picker(open).onSelect(index);
    }

    /** The activity started by the one given, launched as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Peeks first so that nothing is consumed while waiting. The intent is then taken off the
        // queue, checked for the expected class, and used to build and set up that activity.
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first view of a type among the children of a view, depth first. */
    public static <T extends View> T find(View root, Class<T> type) {
        // The root is tested before its children, so a matching root is returned at once. A view
        // that is not a ViewGroup has no children to search, and null means nothing matched.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
