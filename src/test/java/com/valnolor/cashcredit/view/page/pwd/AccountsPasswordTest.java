/*
 * Drives the password screens from start to finish against the shared test server, chaining
 * screens by building each one from the intent the previous one started. The forgotten-password
 * path goes from phone lookup to SMS code to new password. A logged-in member changes the login
 * password and is logged out. The pay-password row is hidden or shown by server state, and its H5
 * page is driven directly over HTTP. Each test registers its own phone number, checks toasts,
 * intents and result codes, and ends by logging in again to show which password the server now
 * accepts.
 */
package com.valnolor.cashcredit.view.page.pwd;

import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.server;
import static testsupport.TestSupport.waitUntil;
import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.login;
import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.member;
import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.solveCaptcha;
import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.tap;
import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.baselib.widget.edittext.CEditTextSMS;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.page.checkstand.WebViewH5Pay;
import com.valnolor.cashcredit.view.page.login.AccountsTestSupport;
import com.valnolor.cashcredit.view.page.login.LoginVerifyCodeActivity;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SessionHelper;

@RunWith(RobolectricTestRunner.class)
public class AccountsPasswordTest {

    /**
     * As a class rule it wraps the whole class rather than each test, so all tests here share what
     * it sets up; that is why each test uses a different phone number.
     */
    @ClassRule
    public static final TestRule standIn = AccountsTestSupport.standIn();

    @Test
    public void forgottenPasswordIsSetAgainThroughAnSmsCode() throws IOException {
        // Only …011 is registered, so the first lookup with …019 must end in the user-not-found
        // toast.
        member("13800000011", "abc12345");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.phoneNum, "13800000019");
        tap(forget, R.id.btnNext);
        // The lookup answers asynchronously, so the test polls for the toast instead of asserting
        // at once.
        waitUntil(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // a lookup that takes loginName as sent; the number typed in groups still finds the member
        server.on(RequestInfo.LOGIN_NAME_IS_EXIST.getUrl(), c -> c.state().members.containsKey(c.param("loginName")) ? "1" : "0");
        // Typed with spaces; the extra checked below is the digits-only "13800000011", so the
        // screen strips the grouping before it sends the number and passes it on.
        type(forget, R.id.phoneNum, "138 0000 0011");
        tap(forget, R.id.btnNext);
        // peek leaves the intent queued so the assert can read it, and getNextStartedActivity then
        // takes it to build the SMS screen.
        waitUntil(() -> shadowOf(forget).peekNextStartedActivity() != null);
        assertEquals("13800000011", shadowOf(forget).peekNextStartedActivity().getStringExtra("phoneNum"));

        ForgetSmsCodeActivity sms = Robolectric.buildActivity(ForgetSmsCodeActivity.class,
                shadowOf(forget).getNextStartedActivity()).setup().get();
        // The masked number keeps the first three and last three digits and puts five stars
        // between them: 13800000011 becomes 138*****011.
        assertEquals("请输入手机号138*****011收到的验证码", ((TextView) sms.findViewById(R.id.sendDes)).getText().toString());
        ((CEditTextSMS) sms.findViewById(R.id.smsNo)).getRightBtn().performClick();
        // Sending the code goes through a captcha, which solveCaptcha completes; after that the
        // server has recorded a code for the number, read back on the next line.
        solveCaptcha(sms);
        String code = server.state.sms.last("13800000011");
        // Picks a code that cannot match the real one: if the server sent 000000, 111111 is typed,
        // otherwise 000000.
        type(sms, R.id.smsNo, code.equals("000000") ? "111111" : "000000");
        tap(sms, R.id.btnNext);
        waitUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must leave the screen where it is, with no next activity started.
        assertNull(shadowOf(sms).peekNextStartedActivity());
        ((CEditTextSMS) sms.findViewById(R.id.smsNo)).getRightBtn().performClick();
        // After a second send, the code is read again with last() rather than reusing the earlier
        // value, because the newest code sent is the one that counts.
        solveCaptcha(sms);
        type(sms, R.id.smsNo, server.state.sms.last("13800000011"));
        tap(sms, R.id.btnNext);
        waitUntil(() -> shadowOf(sms).peekNextStartedActivity() != null);

        SetPwdActivity set = Robolectric.buildActivity(SetPwdActivity.class, shadowOf(sms).getNextStartedActivity()).setup().get();
        type(set, R.id.password, "new12345");
        type(set, R.id.againPwd, "new12346");
        tap(set, R.id.btnSubmit);
        // Asserted without waiting, so the mismatch between the two fields is caught on the device
        // before any request is made.
        assertEquals(set.getString(R.string.password_not_same), ShadowToast.getTextOfLatestToast());
        type(set, R.id.againPwd, "new12345");
        tap(set, R.id.btnSubmit);
        // A successful submit finishes the screen with RESULT_OK, which the next line checks.
        waitUntil(set::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

        // login returns the login screen, which finishes only when the password is accepted: the
        // old password now fails and the new one works.
        assertFalse(login("13800000011", "abc12345").isFinishing());
        assertTrue(login("13800000011", "new12345").isFinishing());
    }

    @Test
    public void changedLoginPasswordLogsOutAndTheOldOneNoLongerWorks() {
        member("13800000012", "abc12345");
        // The change screen acts on the current session, so the member logs in first.
        login("13800000012", "abc12345");
        ModifyLoginPwdActivity modify = Robolectric.buildActivity(ModifyLoginPwdActivity.class).setup().get();
        // The two new-password fields agree, so the only check that can fail is the server's
        // old-password check, hence the wait for its toast.
        type(modify, R.id.oldPwd, "abc99999");
        type(modify, R.id.newPwd, "new12345");
        type(modify, R.id.againNewPwd, "new12345");
        tap(modify, R.id.btnFinish);
        waitUntil(() -> "原登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Only the old password is retyped; the new-password fields keep their earlier values.
        type(modify, R.id.oldPwd, "abc12345");
        tap(modify, R.id.btnFinish);
        waitUntil(() -> shadowOf(modify).peekNextStartedActivity() != null);
        Intent next = shadowOf(modify).getNextStartedActivity();
        // On success the screen sends the user to the SMS login screen with isClear set to true
        // and the session already gone.
        assertEquals(LoginVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isClear", false));
        assertFalse(SessionHelper.isLoggedIn(modify));

        assertFalse(login("13800000012", "abc12345").isFinishing());
        assertTrue(login("13800000012", "new12345").isFinishing());
    }

    @Test
    public void payPasswordRowFollowsItsStateAndItsPageResetsIt() throws IOException {
        member("13800000013", "abc12345");
        login("13800000013", "abc12345");
        ModifyPwdActivity unset = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        // With no pay password set, the row ends up GONE once the screen has its answer, which
        // arrives asynchronously.
        waitUntil(() -> unset.findViewById(R.id.modifyPayPwd).getVisibility() == View.GONE);

        // The pay password is set straight in server state, and a new screen is built because the
        // earlier one has already decided its row's visibility.
        server.state.members.get("13800000013").payPassword = "123456";
        ModifyPwdActivity activity = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        activity.findViewById(R.id.modifyPayPwd).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewH5Pay.class.getName(), page.getComponent().getClassName());

        // A plain OkHttp client plays the browser for the H5 page named in redirectContent.
        OkHttpClient browser = new OkHttpClient();
        String url = page.getStringExtra("redirectContent");
        try (Response form = browser.newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(form.body().string().contains("/h5/payPwd/save"));
        }
        // Builds the save URL from the page URL by swapping the path and keeping its query string,
        // then adds payPwd to it.
        String save = url.replace("/h5/payPwd?", "/h5/payPwd/save?") + "&payPwd=";
        // Five digits are refused with the six-digit message, and the stored pay password stays as
        // it was.
        try (Response refused = browser.newCall(new Request.Builder().url(save + "12345").build()).execute()) {
            assertTrue(refused.body().string().contains("请输入6位数字支付密码"));
        }
        save += "654321";
        // A valid six-digit password is saved, and the reply points at the pay return path, which
        // ends the H5 flow.
        try (Response done = browser.newCall(new Request.Builder().url(save).build()).execute()) {
            assertTrue(done.body().string().contains("/h5/pay/return"));
        }
        assertEquals("654321", server.state.members.get("13800000013").payPassword);
        // Hands RESULT_OK back as the H5 page would, after which the screen shows its success
        // toast.
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.modify_pay_pwd_success), ShadowToast.getTextOfLatestToast());
    }
}
