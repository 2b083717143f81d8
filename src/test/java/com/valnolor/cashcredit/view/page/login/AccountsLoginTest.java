/*
 * Exercises password login, SMS-code login and registration against the BackendServer that the
 * standIn class rule starts and stops around the class. Each test builds a screen with
 * Robolectric, types and taps through AccountsTestSupport and waits for the server's answer. It
 * then checks toasts, the activity result, SessionHelper's login state, and the members and SMS
 * codes in server.state. A captcha is either solved with solveCaptcha, which fetches and reads a
 * new image, or refused by typing a code chosen to differ. Every test uses its own phone number,
 * since members and SMS codes stay in the server for the whole class.
 */
package com.valnolor.cashcredit.view.page.login;

import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.server;
import static testsupport.TestSupport.waitUntil;
import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.login;
import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.member;
import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.solveCaptcha;
import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.tap;
import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.baselib.widget.edittext.CEditTextSMS;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;

import java.io.IOException;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Member;
import unnamed.CookieManager;
import unnamed.PatternDialog;
import unnamed.SessionHelper;

@RunWith(RobolectricTestRunner.class)
public class AccountsLoginTest {

    /**
     * Fills AccountsTestSupport.server before the first test and stops it after the last.
     */
    @ClassRule
    public static final TestRule standIn = AccountsTestSupport.standIn();

    @Test
    public void passwordLoginStoresTheSessionAndAnswersOk() {
        // The member is written to the server directly; login returns once the screen finishes or
        // shows the wrong-password toast.
        member("13800000001", "abc12345");
        LoginActivity activity = login("13800000001", "abc12345");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(SessionHelper.isLoggedIn(activity));
        assertEquals("13800000001", CookieManager.getInstance(activity).getUserName());
        // The toast 登录成功 reads "login succeeded".
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginChecksThePhoneAndTheServerChecksThePassword() {
        member("13800000002", "abc12345");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // 2380000000 (ten digits, leading 2) is refused on the screen with the input_phone_invalid
        // text, and the registered member's ext map is still empty afterwards.
        type(activity, R.id.phoneNum, "2380000000");
        type(activity, R.id.loginPwd, "abc12345");
        tap(activity, R.id.btnLogin);
        assertEquals(activity.getString(R.string.input_phone_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.members.get("13800000002").ext.isEmpty());

        // A password with one extra character gets 用户名或密码错误 (wrong username or password); the
        // screen stays open and no session is stored.
        activity = login("13800000002", "abc123456");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(SessionHelper.isLoggedIn(activity));
    }

    @Test
    public void savedPhoneIsShownMaskedAndStillLogsIn() {
        member("13800000003", "abc12345");
        // A session is saved and its login then cleared; opening with isClear true shows the phone
        // masked as the first three digits, five stars and the last three, 138*****003.
        SessionHelper.saveSession(RuntimeEnvironment.getApplication(), "13800000003", "t");
        SessionHelper.clearLogin(RuntimeEnvironment.getApplication());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("isClear", true)).setup().get();
        assertEquals("138*****003", ((CEditText) activity.findViewById(R.id.phoneNum)).getText());
        type(activity, R.id.loginPwd, "abc12345");
        // Only the password is typed, and a successful login starts IndexActivity.
        tap(activity, R.id.btnLogin);
        waitUntil(() -> SessionHelper.isLoggedIn(activity));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void smsCodeLoginRegistersANewPhoneThroughTheCaptcha() throws IOException {
        LoginVerifyCodeActivity activity = Robolectric.buildActivity(LoginVerifyCodeActivity.class).setup().get();
        type(activity, R.id.phoneNum, "13800000004");
        ((CEditTextSMS) activity.findViewById(R.id.smsNo)).getRightBtn().performClick();
        solveCaptcha(activity);
        String code = server.state.sms.last("13800000004");
        assertNotNull(code);
        type(activity, R.id.smsNo, code);
        // The protocol box starts checked, so the login can be confirmed without touching it; the
        // unknown phone ends up registered as a member.
        assertTrue(((CheckBox) activity.findViewById(R.id.protocol_checkbox)).isChecked());
        tap(activity, R.id.ok_button);
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(SessionHelper.isLoggedIn(activity));
        assertTrue(server.state.members.containsKey("13800000004"));
    }

    @Test
    public void anSmsCodeSentToOnePhoneDoesNotLogInAnother() throws IOException {
        LoginVerifyCodeActivity activity = Robolectric.buildActivity(LoginVerifyCodeActivity.class).setup().get();
        type(activity, R.id.phoneNum, "13800000008");
        ((CEditTextSMS) activity.findViewById(R.id.smsNo)).getRightBtn().performClick();
        solveCaptcha(activity);
        // The phone is changed after the code was sent, so the code for 13800000008 is refused for
        // 13800000009 with 短信验证码错误 (wrong SMS code) and no member is created for the second phone.
        type(activity, R.id.phoneNum, "13800000009");
        type(activity, R.id.smsNo, server.state.sms.last("13800000008"));
        tap(activity, R.id.ok_button);
        waitUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(SessionHelper.isLoggedIn(activity));
        assertFalse(server.state.members.containsKey("13800000009"));
    }

    @Test
    public void wrongCaptchaIsRefusedAndNoSmsIsSent() throws IOException {
        LoginVerifyCodeActivity activity = Robolectric.buildActivity(LoginVerifyCodeActivity.class).setup().get();
        Dialog dialog = captchaShown(activity, "13800000005");
        // The code read comes from a new image that captcha fetches with the app's cookie. The
        // typed answer is 1111 if that code is 0000 and 0000 otherwise, so it never matches.
        String code = AccountsTestSupport.readDigits(AccountsTestSupport.captcha(activity));
        ((CEditText) dialog.findViewById(R.id.patternNo))
                .setText(code.equals("0000") ? "1111" : "0000");
        dialog.findViewById(R.id.okBtn).performClick();
        // The refusal 图形验证码错误 (wrong image code) keeps the dialog open, and no SMS is stored for
        // the phone.
        waitUntil(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertNull(server.state.sms.last("13800000005"));
    }

    @Test
    public void aCaptchaThatFailsToLoadAfterARefusedCodeOffersItsRetry() {
        Dialog dialog = captchaShown(Robolectric.buildActivity(LoginVerifyCodeActivity.class).setup().get(), "13800000010");
        // With the server stopped, submitting a code makes the dialog show its noPattern view. The
        // finally block starts a new server and stores it in AccountsTestSupport.server, so the
        // class rule stops that one and the remaining tests reach it.
        server.stop();
        try {
            ((CEditText) dialog.findViewById(R.id.patternNo)).setText("0000");
            dialog.findViewById(R.id.okBtn).performClick();
            waitUntil(() -> dialog.findViewById(R.id.noPattern).getVisibility() == View.VISIBLE);
            assertTrue(dialog.findViewById(R.id.noPattern).isShown());
        } finally {
            AccountsTestSupport.server = testsupport.TestSupport.startServer();
        }
        // Tapping noPattern once a server is running again brings the image back.
        dialog.findViewById(R.id.noPattern).performClick();
        waitUntil(() -> dialog.findViewById(R.id.pattern).getVisibility() == View.VISIBLE);
    }

    @Test
    public void registerWithSmsCodeAndPasswordOpensHome() throws IOException {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Intent[] protocol = new Intent[1];
        // Repeats the tap until the started intent carries a URL extra, then checks that the URL
        // names the CREDIT_REGISTER material.
        waitUntil(() -> {
            activity.findViewById(R.id.viewProtocol).performClick();
            protocol[0] = shadowOf(activity).getNextStartedActivity();
            return protocol[0].getStringExtra("URL") != null;
        });
        assertTrue(protocol[0].getStringExtra("URL").contains("materialType=CREDIT_REGISTER"));

        type(activity, R.id.phoneNum, "13800000006");
        ((CEditTextSMS) activity.findViewById(R.id.smsNo)).getRightBtn().performClick();
        solveCaptcha(activity);
        type(activity, R.id.smsNo, server.state.sms.last("13800000006"));
        type(activity, R.id.setPwd, "abc12345");
        // The SMS code was verified for 13800000006, so changing the phone is refused with
        // 当前手机号与验证后的手机号不一致 (current phone differs from the verified one).
        type(activity, R.id.phoneNum, "13800000007");
        tap(activity, R.id.btnRegister);
        assertEquals("当前手机号与验证后的手机号不一致", ShadowToast.getTextOfLatestToast());
        // With the verified phone and its code typed again, registration logs in, starts
        // IndexActivity and stores abc12345 as the member's password.
        type(activity, R.id.phoneNum, "13800000006");
        type(activity, R.id.smsNo, server.state.sms.last("13800000006"));
        tap(activity, R.id.btnRegister);
        waitUntil(() -> SessionHelper.isLoggedIn(activity));
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Member member = server.state.members.get("13800000006");
        assertEquals("abc12345", member.password);
    }

    /** Types the phone, asks for an SMS code and waits for the captcha dialog's image. */
    private static Dialog captchaShown(LoginVerifyCodeActivity activity, String phone) {
        type(activity, R.id.phoneNum, phone);
        ((CEditTextSMS) activity.findViewById(R.id.smsNo)).getRightBtn().performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PatternDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog can be shown before its image; waiting for the pattern view means the
        // returned dialog already displays a captcha.
        waitUntil(() -> dialog.findViewById(R.id.pattern).getVisibility() == View.VISIBLE);
        return dialog;
    }
}
