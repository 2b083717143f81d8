/*
 * Robolectric tests that walk the certification screens against one in-process backend, started
 * once for the class and shared by every test. Each test logs in its own phone number and writes
 * that member's progress straight into the server-side Member. It sets the name and ID number, and
 * entries in the ext map such as cert.userInfo, host.cards and cert.auths, which the screens then
 * read back. The tests build activities, click rows and buttons, and pass each child screen's
 * result to its parent with answer(). They then check toasts, result codes and the member fields
 * the server recorded. opens() waits for the next started activity without taking it off the
 * queue, and gate() builds the check screen from a given intent.
 */
package com.valnolor.cashcredit.view.page.auth;

import static com.valnolor.cashcredit.view.page.auth.CertTestSupport.answer;
import static com.valnolor.cashcredit.view.page.auth.CertTestSupport.completeH5;
import static com.valnolor.cashcredit.view.page.auth.CertTestSupport.confirm;
import static com.valnolor.cashcredit.view.page.auth.CertTestSupport.login;
import static com.valnolor.cashcredit.view.page.auth.CertTestSupport.opened;
import static com.valnolor.cashcredit.view.page.auth.CertTestSupport.tap;
import static com.valnolor.cashcredit.view.page.auth.CertTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.eauthsdk.component.EAuthActivity;
import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.auth.AuthList;
import com.valnolor.cashcredit.view.page.auth.authorize.AccumulationFundAuthenticationActivity;
import com.valnolor.cashcredit.view.page.auth.authorize.AuthenticationChooseProvCityActivity;
import com.valnolor.cashcredit.view.page.auth.authorize.OtherAuthirizeActivity;
import com.valnolor.cashcredit.view.page.auth.authorize.SesameCreditCertificationActivity;
import com.valnolor.cashcredit.view.page.auth.authorize.SocialSecurityInfoAuthenticationActivity;
import com.valnolor.cashcredit.view.page.auth.bank.BankCardVerifyActivity;
import com.valnolor.cashcredit.view.page.auth.bank.BankCardVerifySmsActivity;
import com.valnolor.cashcredit.view.page.auth.bank.ChooseBankActivity;
import com.valnolor.cashcredit.view.page.auth.identify.IdentifyActivity;
import com.valnolor.cashcredit.view.page.auth.phone.PhoneAuthActivity;
import com.valnolor.cashcredit.view.page.auth.userinfo.UserInfoAuthStepOneActivity;
import com.valnolor.cashcredit.view.page.checkstand.WebViewH5Pay;
import com.valnolor.cashcredit.view.page.liveface.LiveFaceActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BackendServer;
import stubserver.Member;
import testsupport.TestSupport;
import unnamed.CameraManager;
import unnamed.CategoryPickerDialog;
import unnamed.CookieManager;
import unnamed.FaceLivenessChecker;
import unnamed.InfoCompletePresenter;

@RunWith(RobolectricTestRunner.class)
public class CertFlowTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000. The long literal 24L keeps 200 * DAY
     * (17,280,000,000) from overflowing int when an authorization is backdated.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Shared by all tests and static because JUnit's class-level hooks must be static. Each test
     * still uses a distinct phone number, so one member's data does not meet another's.
     */
    private static BackendServer server;

    @BeforeClass
    public static void start() {
        // Started before any test, so login() and the screens' requests have a backend to reach.
        server = TestSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        // Stopped once after the last test of the class.
        server.stop();
    }

    /** Steps done on the server: identity, personal info, and a hosted card if asked. */
    private static Member certified(String phone, boolean card) {
        // login returns the server's own Member record, so fields set on it are what the app sees
        // on its next request, with no screen involved.
        Member m = login(server, phone);
        m.realName = "赵六";
        m.idCardNo = "110101199003071234";
        // An empty map is enough to count as the personal-info step being present; the first test
        // removes this key to make that step unfinished.
        m.ext.put("cert.userInfo", new HashMap<String, String>());
        if (card) {
            Map<String, String> c = new HashMap<>();
            c.put("cardId", "1");
            c.put("bankName", "工商银行");
            c.put("bankAccountNo", "6222020200112233445");
            // Stored as a mutable ArrayList copy rather than the fixed-size singleton list, so the
            // card list can still grow later.
            m.ext.put("host.cards", new ArrayList<>(Collections.singletonList(c)));
        }
        return m;
    }

    /**
     * Stamps each named channel as granted at now minus ago milliseconds; ago = 0 means just
     * granted, 200 * DAY means granted about 200 days back.
     */
    private static void grant(Member m, long ago, String... channels) {
        Map<String, Long> auths = new HashMap<>();
        for (String ch : channels) {
            auths.put(ch, System.currentTimeMillis() - ago);
        }
        // Replaces any earlier cert.auths map as a whole, so a second call keeps only the channels
        // named in that call.
        m.ext.put("cert.auths", auths);
    }

    /**
     * Polls because a start may happen only after an asynchronous server reply.
     */
    private static String opens(Activity from) {
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        // peek leaves the intent queued, so a later opened() or getNextStartedActivity() can still
        // read the same start.
        return shadowOf(from).peekNextStartedActivity().getComponent().getClassName();
    }

    private static CheckAuthActivity gate(Intent intent) {
        // setup() drives the activity through create, start and resume, so whatever the check does
        // in those callbacks has run when this returns.
        return Robolectric.buildActivity(CheckAuthActivity.class, intent).setup().get();
    }

    @Test
    public void progressListShowsEachStepAndAsksForTheEarlierOnes() {
        // Identity is on the server but personal info is removed, so row 0 should read complete
        // and row 2 should be blocked.
        certified("13900000201", false).ext.remove("cert.userInfo");
        // An extra "authlist" body with an empty third-party list and otherwise default fields,
        // just enough for the screen to build.
        AuthList.Body empty = new AuthList.Body();
        empty.data = new AuthList.Data();
        empty.data.thirdPartAuths = new ArrayList<>();
        AuthorizeActivity list = Robolectric.buildActivity(AuthorizeActivity.class, new Intent().putExtra("authlist", empty)).setup().get();
        // A RESULT_OK for request code 10101 is fed in; after it, the adapter is awaited until the
        // rows settle at four.
        list.onActivityResult(10101, Activity.RESULT_OK, null);
        ListView rows = list.findViewById(R.id.user_auth_listview);
        TestSupport.waitUntil(() -> rows.getAdapter().getCount() == 4);
        String[] status = new String[4];
        for (int i = 0; i < 4; i++) {
            // Each row view is built through the adapter to read its status text; status[3] is
            // fetched but not asserted.
            status[i] = ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.auth_item_status)).getText().toString();
        }
        assertEquals("认证完成", status[0]);
        assertEquals("未认证", status[1]);
        assertEquals("未开通", status[2]);

        // Tapping row 2 before personal info exists only shows a toast, and no activity is queued.
        rows.performItemClick(null, 2, 0);
        assertEquals("请先填写真实信息认证", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).peekNextStartedActivity());
        // Row 1 goes through CheckAuthActivity with needShowDialog false. The default passed to
        // getBooleanExtra is true, so a missing extra would fail the assertion.
        rows.performItemClick(null, 1, 0);
        Intent check = shadowOf(list).getNextStartedActivity();
        assertEquals(CheckAuthActivity.class.getName(), check.getComponent().getClassName());
        assertFalse(check.getBooleanExtra("needShowDialog", true));
        // Row 0 is already complete, so it reopens the identity screen in edit mode.
        rows.performItemClick(null, 0, 0);
        Intent identity = shadowOf(list).getNextStartedActivity();
        assertEquals(IdentifyActivity.class.getName(), identity.getComponent().getClassName());
        assertTrue(identity.getBooleanExtra("editMode", false));
    }

    @Test
    public void gateWalksTheUnfinishedStepsAndAnswersMinus100() throws IOException {
        // A member with nothing certified, so the gate should visit every step in order.
        Member m = login(server, "13900000202");
        CheckAuthActivity gate = gate(new Intent());
        // With no needShowDialog extra the gate starts with a dialog, which confirm() accepts
        // before any step opens.
        confirm();
        assertEquals(IdentifyActivity.class.getName(), opens(gate));
        // The identity data is written to the server before the result is answered, so the gate's
        // next look finds identity done and moves on to personal info; in the reverse order it
        // would still see identity missing.
        m.realName = "赵六";
        m.idCardNo = "110101199003071234";
        answer(gate, Activity.RESULT_OK, null);
        assertEquals(UserInfoAuthStepOneActivity.class.getName(), opens(gate));
        m.ext.put("cert.userInfo", new HashMap<String, String>());
        answer(gate, Activity.RESULT_OK, null);

        // Card binding runs on the hosted H5 page. The map completeH5 submits carries the card and
        // a pay password, and the server stores both.
        WebViewH5Pay bind = opened(gate, WebViewH5Pay.class);
        Map<String, String> card = new HashMap<>();
        card.put("bankName", "建设银行");
        card.put("bankAccountNo", "6217000010001234567");
        card.put("payPwd", "246810");
        completeH5(bind, card);
        assertTrue(bind.isFinishing());
        // The page's own result code and intent are forwarded, as the system would deliver them to
        // the gate.
        answer(gate, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertTrue(String.valueOf(m.ext.get("host.cards")).contains("6217000010001234567"));
        assertEquals("246810", m.payPassword);

        // Once the card is bound the last step is the third-party centre, and its RESULT_OK makes
        // the gate finish with result code -100.
        assertEquals(OtherAuthirizeActivity.class.getName(), opens(gate));
        answer(gate, Activity.RESULT_OK, null);
        assertEquals(-100, shadowOf(gate).getResultCode());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void gateAsksForThePayPasswordOnlyWhenItsCallerNeedsOne() throws IOException {
        // A member with identity, personal info and a hosted card but no pay password.
        Member m = certified("13900000203", true);
        // needSetPayPwdFlag false skips the pay-password step even though the member has none, so
        // the centre opens straight away.
        CheckAuthActivity recharge = gate(new Intent().putExtra("needShowDialog", false).putExtra("needSetPayPwdFlag", false));
        assertEquals(OtherAuthirizeActivity.class.getName(), opens(recharge));

        // Without that flag the same member is first sent to the H5 page to set a pay password.
        CheckAuthActivity borrow = gate(new Intent().putExtra("needShowDialog", false));
        WebViewH5Pay pay = opened(borrow, WebViewH5Pay.class);
        completeH5(pay, Collections.singletonMap("payPwd", "135790"));
        assertEquals("135790", m.payPassword);
        answer(borrow, shadowOf(pay).getResultCode(), null);
        assertEquals(OtherAuthirizeActivity.class.getName(), opens(borrow));

        // Fresh grants for four channels plus the score flag committed in CookieManager leave
        // nothing to do, so the third gate finishes by itself with -100.
        grant(m, 0, "OPERATOR", "FACE_VERIFY", "SESAME", "SOCIAL_SECURITY");
        CookieManager score = CookieManager.getInstance(borrow);
        score.setSubmitted(true);
        score.commit();
        CheckAuthActivity withdraw = gate(new Intent().putExtra("needShowDialog", false));
        // Awaited, because the gate decides only after its server reply arrives.
        TestSupport.waitUntil(withdraw::isFinishing);
        assertEquals(-100, shadowOf(withdraw).getResultCode());
    }

    @Test
    public void expiredAuthorizationSendsTheGateBackToTheThirdPartyCentre() {
        // Everything is done except that one authorization is stale.
        Member m = certified("13900000204", true);
        m.payPassword = "135790";
        grant(m, 0, "OPERATOR", "FACE_VERIFY", "SOCIAL_SECURITY");
        ((Map<String, Long>) m.ext.get("cert.auths")).put("SESAME", System.currentTimeMillis() - 200 * DAY);
        // CookieManager needs a Context, and any activity serves here.
        CookieManager score = CookieManager.getInstance(Robolectric.setupActivity(Activity.class));
        score.setSubmitted(true);
        score.commit();
        // The stale SESAME grant, 200 × DAY old, is enough to send the gate back to the centre.
        CheckAuthActivity gate = gate(new Intent().putExtra("needShowDialog", false));
        assertEquals(OtherAuthirizeActivity.class.getName(), opens(gate));
        OtherAuthirizeActivity centre = opened(gate, OtherAuthirizeActivity.class);
        ListView rows = centre.findViewById(R.id.other_auth_list);
        // The first five rows are checked. Only the row whose name is the Sesame credit label may
        // show the expired marker, and the row name is used as the assertion message.
        for (int i = 0; i < 5; i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            String name = ((TextView) row.findViewById(R.id.other_auth_item_name)).getText().toString();
            assertEquals(name, "芝麻信用认证".equals(name) ? View.VISIBLE : View.GONE,
                    row.findViewById(R.id.other_auth_item_isExpired).getVisibility());
        }
        // the footer below the rows is no authorization
        rows.performItemClick(null, rows.getCount() - 1, 0);
    }

    @Test
    public void thirdPartyCentreMarksEachAuthorization() throws IOException {
        // The centre is reached through the gate with a card and pay password already set, so it
        // is the only step left.
        Member m = certified("13900000205", true);
        m.payPassword = "135790";
        OtherAuthirizeActivity centre = opened(gate(new Intent().putExtra("needShowDialog", false)), OtherAuthirizeActivity.class);
        ListView rows = centre.findViewById(R.id.other_auth_list);
        // Stays disabled until every row has been completed; it is checked just before and just
        // after the last row.
        Button submit = centre.findViewById(R.id.other_auth_btn);
        ((CheckBox) centre.findViewById(R.id.protocol_checkbox)).setChecked(true);

        // phone operator: service password, then the SMS code the operator sends
        rows.performItemClick(null, 0, 0);
        // Row 0 opens the phone-operator screen; typing the service password and tapping its
        // button brings up the SMS field.
        PhoneAuthActivity phone = opened(centre, PhoneAuthActivity.class);
        type(phone, R.id.phone_auth_pwd, "123456");
        tap(phone.findViewById(R.id.phone_auth_btn));
        TestSupport.waitUntil(() -> phone.findViewById(R.id.sms_auth_sms) != null);
        // The typed code is forced to differ from the last code the server sent to this phone:
        // "000000", or "111111" if that was the real one. This triggers the wrong-code toast
        // first.
        type(phone, R.id.sms_auth_sms, "000000".equals(server.state.sms.last(m.phone)) ? "111111" : "000000");
        tap(phone.findViewById(R.id.sms_auth_btn));
        TestSupport.waitUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The real code is then read from the server's SMS log.
        type(phone, R.id.sms_auth_sms, server.state.sms.last(m.phone));
        tap(phone.findViewById(R.id.sms_auth_btn));
        TestSupport.waitUntil(phone::isFinishing);
        // The phone screen's result code is handed back to the centre to mark the row.
        answer(centre, shadowOf(phone).getResultCode(), null);

        // social security: institution, data source, login mode, then the login it asks for
        rows.performItemClick(null, 3, 0);
        // Row 3 opens the social-security form, whose institution arrow leads to the province and
        // city chooser.
        SocialSecurityInfoAuthenticationActivity social = opened(centre, SocialSecurityInfoAuthenticationActivity.class);
        social.findViewById(R.id.chooseInstitutionArrow).performClick();
        AuthenticationChooseProvCityActivity city = opened(social, AuthenticationChooseProvCityActivity.class);
        // OK is pressed on the chooser's default selection, and its result intent goes back to the
        // form.
        city.findViewById(R.id.okBtn).performClick();
        answer(social, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        // The data-source and login-mode arrows each open a CategoryPickerDialog; the test waits
        // for it to show and then takes the first option.
        for (int arrow : new int[]{R.id.dataSourceArrow, R.id.loginModeArrow}) {
            social.findViewById(arrow).performClick();
            TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CategoryPickerDialog && ShadowDialog.getLatestDialog().isShowing());
            CertIdentityTest.pickFirst(R.id.select_option_group);
        }
        ListView form = social.findViewById(R.id.auth_info);
        // After those choices the login form has four rows, and rows 1 and 2 get a password-like
        // text each ("pass1word", "pass2word").
        TestSupport.waitUntil(() -> form.getAdapter().getCount() == 4);
        for (int i = 1; i <= 2; i++) {
            ((CEditText) form.getAdapter().getView(i, null, form).findViewById(R.id.socialInfoAuth)).setText("pass" + i + "word");
        }
        tap(social.findViewById(R.id.toCertification));
        TestSupport.waitUntil(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
        // Moving the main looper clock on two seconds lets work posted with a delay after the
        // success toast run before the result code is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        answer(centre, shadowOf(social).getResultCode(), null);

        // Sesame credit: its H5 authorization page
        rows.performItemClick(null, 2, 0);
        // Row 2 opens the Sesame credit screen, which hands off to an H5 page. Its result is
        // passed up two levels, page to screen and screen to centre.
        SesameCreditCertificationActivity sesame = opened(centre, SesameCreditCertificationActivity.class);
        sesame.findViewById(R.id.toCertification).performClick();
        WebViewH5Pay page = opened(sesame, WebViewH5Pay.class);
        completeH5(page, Collections.emptyMap());
        answer(sesame, shadowOf(page).getResultCode(), null);
        answer(centre, shadowOf(sesame).getResultCode(), null);

        assertFalse(submit.isEnabled());
        // Row 1's screen is not driven; a RESULT_OK answer alone marks it done, after which submit
        // becomes enabled.
        rows.performItemClick(null, 1, 0);
        answer(centre, Activity.RESULT_OK, null);
        assertTrue(submit.isEnabled());
        tap(submit);
        // Submitting ends the centre with RESULT_OK and sets the user score flag in CookieManager.
        assertEquals(Activity.RESULT_OK, shadowOf(centre).getResultCode());
        assertTrue(CookieManager.getInstance(centre).getUserScoreAuth());
        Map<String, Long> auths = (Map<String, Long>) m.ext.get("cert.auths");
        // The server recorded grants for the channels walked through screens above.
        assertTrue(auths.keySet().containsAll(java.util.Arrays.asList("OPERATOR", "SOCIAL_SECURITY", "SESAME")));
    }

    @Test
    public void housingFundScreenShowsTheMemberInItsHeader() {
        // The member's name, ID number and phone reach this screen only as intent extras.
        Intent intent = new Intent().putExtra("username", "赵六").putExtra("usercert", "110101199003071234")
                .putExtra("userphone", "13812345678");
        AccumulationFundAuthenticationActivity fund = Robolectric.buildActivity(AccumulationFundAuthenticationActivity.class, intent).setup().get();
        ListView list = fund.findViewById(R.id.auth_info);
        // The header is position 0 of the list adapter.
        View header = list.getAdapter().getView(0, null, list);
        // The middle four digits of the phone are masked: 13812345678 shows as 138****5678.
        assertEquals("138****5678", ((CEditText) header.findViewById(R.id.phoneNum)).getText());
        assertEquals("赵六", ((CEditText) header.findViewById(R.id.name)).getText());
    }

    @Test
    public void pinganFaceCheckUploadsTheVerifiedFace() {
        // Identity and personal info are present, so the verified face can be uploaded.
        Member m = certified("13900000206", false);
        LiveFaceActivity live = Robolectric.buildActivity(LiveFaceActivity.class).setup().get();
        assertEquals("点击开始识别，将脸部置于框内完成人脸采集", ((TextView) live.findViewById(R.id.operate_des_two)).getText().toString());
        live.findViewById(R.id.btnStart).performClick();
        EAuthActivity eauth = opened(live, EAuthActivity.class);
        SurfaceView preview = eauth.findViewById(com.pingan.livelib.R.id.eauth_camera_view);
        // Each callback on the fake surface holder is called by hand with a 480 × 640 surface, as
        // a real surface would be, so the camera preview can start.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
            cb.surfaceChanged(preview.getHolder(), 0, 480, 640);
        }
        // The camera is read from the SDK activity's private cameraManager field through
        // reflection.
        Camera camera = ((CameraManager) ReflectionHelpers.getField(eauth, "cameraManager")).getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One 4:2:0 YUV frame is width × height luma bytes plus half as many chroma bytes; for 640
        // × 480 that is 460,800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 120);
        // Uniform frames are fed and the main looper idled until the SDK screen finishes, capped
        // at 20 seconds of wall time so a screen that never finishes does not hang the test.
        long end = System.currentTimeMillis() + 20000;
        while (!eauth.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(camera).invokePreviewCallback(frame);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(eauth).getResultCode());
        // The SDK's result intent goes back to the live-face screen. That screen uploads the face,
        // finishes with RESULT_OK, and the server records FACE_VERIFY.
        answer(live, Activity.RESULT_OK, shadowOf(eauth).getResultIntent());
        TestSupport.waitUntil(live::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(live).getResultCode());
        assertTrue(((Map<?, ?>) m.ext.get("cert.auths")).containsKey("FACE_VERIFY"));
    }

    @Test
    public void megviiFaceCheckStopsAtItsLicence() {
        certified("13900000207", false);
        LiveFaceActivity live = Robolectric.buildActivity(LiveFaceActivity.class).setup().get();
        InfoCompletePresenter presenter = new InfoCompletePresenter();
        // The other liveness checker is started directly with a fresh presenter; it stops at its
        // licence step, shows the network-authorization failure toast and starts no activity.
        new FaceLivenessChecker().start(live, presenter);
        TestSupport.waitUntil(() -> "联网授权失败！请检查网络或找服务商".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(live).peekNextStartedActivity());
    }

    @Test
    public void aFaceResultReachingTheScreenRecreatedMeanwhileIsDropped() {
        // Camera permission is granted up front so tapping start can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ActivityController<LiveFaceActivity> live = Robolectric.buildActivity(LiveFaceActivity.class).setup();
        live.get().findViewById(R.id.btnStart).performClick();
        // Recreation replaces the activity, and the face result is then delivered to the new
        // instance, which must not act on it.
        live.recreate();
        answer(live.get(), Activity.RESULT_OK, new Intent());
        assertFalse(live.get().isFinishing());
    }

    @Test
    public void directCardBindingWithSmsAndWithholding() throws IOException {
        // A member with no card, so the card is bound directly here.
        Member m = certified("13900000208", false);
        ActivityController<BankCardVerifyActivity> screen = Robolectric.buildActivity(BankCardVerifyActivity.class).setup();
        ((View) screen.get().findViewById(R.id.choose_bank_name).getParent()).performClick();
        ChooseBankActivity banks = opened(screen.get(), ChooseBankActivity.class);
        // the screen is rotated while the chooser is open
        BankCardVerifyActivity verify = screen.recreate().get();
        ((ListView) banks.findViewById(R.id.bank_list)).performItemClick(null, 1, 0);
        // The chooser's result is delivered to the recreated instance, not the one that started
        // the chooser.
        answer(verify, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        type(verify, R.id.bank_card_verify_id, "6217000010001234567");
        type(verify, R.id.bank_card_verify_phone, "13700001111");
        tap(verify.findViewById(R.id.ok_button));

        BankCardVerifySmsActivity sms = opened(verify, BankCardVerifySmsActivity.class);
        // The SMS code is the last one the server sent to the phone typed on the card form.
        type(sms, R.id.sms_verify_sms_code, server.state.sms.last("13700001111"));
        tap(sms.findViewById(R.id.ok_button));
        // After the SMS check a withholding H5 page opens; its result returns to the SMS screen,
        // which then finishes.
        WebViewH5Pay withhold = opened(sms, WebViewH5Pay.class);
        completeH5(withhold, Collections.emptyMap());
        answer(sms, shadowOf(withhold).getResultCode(), null);
        TestSupport.waitUntil(sms::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
        // The SMS screen returns an updated "authlist" body with bindCard "1" and the chosen
        // bank's name.
        AuthList.Body body = (AuthList.Body) shadowOf(sms).getResultIntent().getSerializableExtra("authlist");
        assertEquals("1", body.data.bindCard);
        assertEquals("建设银行", body.data.bankName);
        // Passing that intent to the card screen makes it finish with RESULT_OK too.
        answer(verify, Activity.RESULT_OK, shadowOf(sms).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertTrue(String.valueOf(m.ext.get("host.cards")).contains("6217000010001234567"));
    }
}
