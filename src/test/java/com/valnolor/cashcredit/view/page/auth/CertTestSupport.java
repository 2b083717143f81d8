package com.valnolor.cashcredit.view.page.auth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.page.login.LoginActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;
import stubserver.Member;
import testsupport.TestSupport;
import unnamed.ConfirmDialog;
import unnamed.CookieManager;

/** What the certification tests share: a member logged in through the app, screens, H5 pages. */
public final class CertTestSupport {

    private CertTestSupport() {
    }

    /** A new member, not yet certified, logged in through the login screen; the camera is allowed. */
    public static Member login(BackendServer server, String phone) {
        Member member = new Member();
        member.phone = phone;
        member.password = "abc12345";
        member.userId = String.valueOf(server.state.nextId());
        server.state.members.put(phone, member);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phoneNum, phone);
        type(login, R.id.loginPwd, member.password);
        login.findViewById(R.id.btnLogin).performClick();
        // an earlier member's session already counts as logged in: wait for this member's
        TestSupport.waitUntil(() -> phone.equals(CookieManager.getInstance(login).getAccount()));
        return member;
    }

    public static void type(Activity activity, int id, String text) {
        ((CEditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(View view) {
        assertTrue("enabled", view.isEnabled());
        view.performClick();
    }

    /** The screen the activity opened last, started for real. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        // the queue of started screens is the application's: wait for the one this screen starts
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null
                && type.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers the activity's last request with this result. */
    public static void answer(Activity from, int resultCode, Intent data) {
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), resultCode, data);
    }

    /** Confirms the dialog on top. */
    public static void confirm() {
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
    }

    /**
     * Does what a user does on an H5 page of the stand-in: fills its form with the fields, sends it
     * and follows the page to its end, which the screen's WebView then starts to load.
     */
    public static void completeH5(Activity pay, Map<String, String> fields) throws IOException {
        WebView web = pay.findViewById(R.id.webview);
        String page = get(HttpUrl.get(shadowOf(web).getLastLoadedUrl()));
        HttpUrl base = HttpUrl.get(shadowOf(web).getLastLoadedUrl());
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        assertTrue(page, action.find());
        HttpUrl.Builder submit = base.resolve(action.group(1)).newBuilder();
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) {
            submit.addQueryParameter(hidden.group(1), hidden.group(2));
        }
        fields.forEach(submit::addQueryParameter);
        String end = get(submit.build());
        Matcher redirect = Pattern.compile("location.href='([^']+)'").matcher(end);
        assertTrue(end, redirect.find());
        shadowOf(web).getWebViewClient().onPageStarted(web, base.resolve(redirect.group(1)).toString(), null);
    }

    private static String get(HttpUrl url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    /** A real JPEG photo at the path. */
    public static void photo(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(20, 20, 100, 100);
        ImageIO.write(image, "jpg", file);
    }
}
