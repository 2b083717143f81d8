package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;

import com.valnolor.baselib.common.CommonActivity;
import com.valnolor.baselib.model.sms.BankAuthResendSms;
import com.valnolor.baselib.network.RequestInfo;
import com.valnolor.cashcredit.common.App;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.ApiError;
import stubserver.BackendServer;
import testsupport.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plumbing every request goes through: RequestSender signs, NetworkClient keeps the cookie,
 * BaseNetPresenter hands a 401 to the navigator.
 */
@RunWith(RobolectricTestRunner.class)
public class InfraNetworkTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.startServer();
        // answers how many requests this session made, or fails as asked
        server.on(RequestInfo.TOKEN.getUrl(), call -> {
            // Any code param turns the call into an error with that code. The text is the same for
            // 500 and 401, so the second test tells them apart by their effects, not by the toast
            // text.
            if (call.param("code") != null) {
                throw new ApiError(call.param("code"), "登录已失效，请重新登录");
            }
            // The count lives in the server session, so it rises only while requests carry the
            // same cookie: first call 1, reply "1:" plus the note.
            int count = (Integer) call.session().attrs.getOrDefault("count", 0) + 1;
            call.session().attrs.put("count", count);
            return count + ":" + call.param("note");
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void everySendMethodIsSignedAndTheCookieKeepsTheSession() {
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class).setup().get();
        HashMap<String, String> params = new HashMap<String, String>();
        // The note holds +, &, =, %, a space and a Chinese character, and each must come back
        // unchanged from every send method.
        params.put("note", "a+b&c=5% 中");
        params.put("zone", null); // sorts last, and is signed and sent as absent
        List<Object> replies = new ArrayList<Object>();

        new RequestSender(activity).send(params, RequestInfo.TOKEN, BankAuthResendSms.class, record(replies));
        // Waiting after each send keeps the replies in order, so the counts read 1, 2, 3.
        TestSupport.waitUntil(() -> replies.size() == 1);
        new RequestSender(activity).sendForm(params, RequestInfo.TOKEN, BankAuthResendSms.class, record(replies));
        TestSupport.waitUntil(() -> replies.size() == 2);
        new RequestSender(activity).sendMultipartWithTimeouts(params, RequestInfo.TOKEN, BankAuthResendSms.class, record(replies), 5, 5, 5);
        TestSupport.waitUntil(() -> replies.size() == 3);

        // Counts 1, 2 and 3 across three different send methods show they all shared one server
        // session.
        assertEquals("1:a+b&c=5% 中", ((BankAuthResendSms) replies.get(0)).body.data);
        assertEquals("2:a+b&c=5% 中", ((BankAuthResendSms) replies.get(1)).body.data);
        assertEquals("3:a+b&c=5% 中", ((BankAuthResendSms) replies.get(2)).body.data);
        assertTrue(CookieManager.getInstance(activity).getCookie().startsWith("SID="));
    }

    @Test
    public void sessionOutClearsTheLoginAndOpensLoginWhileOtherErrorsOnlyShowTheirText() {
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class).setup().get();
        // Seeds a logged-in state for the error handling to clear.
        SessionHelper.saveSession(activity, "13800138000", "token");
        // Success is a no-op here; only the presenter's failure handling is under test.
        BaseNetPresenter<BaseView> presenter = new BaseNetPresenter<BaseView>() {
            @Override
            public void handleSuccess(String type, Object bean, String operationType, String extraTag) {
            }
        };
        presenter.attachView(() -> activity);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", "500");
        new RequestSender(activity).send(params, RequestInfo.TOKEN, BankAuthResendSms.class, presenter);
        // A 500 only shows its text: the login stays and no activity is started.
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(SessionHelper.isLoggedIn(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        params.put("code", "401");
        new RequestSender(activity).send(params, RequestInfo.TOKEN, BankAuthResendSms.class, presenter);
        TestSupport.waitUntil(() -> !SessionHelper.isLoggedIn(activity));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(activity).getNextStartedActivity();
        // Matching on ".login.Login" accepts whichever login activity the build opens.
        assertTrue(login.getComponent().getClassName().contains(".login.Login"));
        assertTrue(login.getBooleanExtra("isClear", false));
        // The user name survives in App's CookieManager while the SID cookie is dropped.
        assertEquals("13800138000", CookieManager.getInstance(App.getInstance()).getUserName());
        assertFalse(CookieManager.getInstance(activity).getCookie().startsWith("SID="));
    }

    /**
     * Success and failure both add the bean, so the waits count replies of either kind; bitmaps
     * are ignored.
     */
    private static PresenterCallback record(final List<Object> replies) {
        return new PresenterCallback() {
            public void onBitmap(Bitmap bitmap, String extraTag) {
            }

            public void onSuccess(String type, Object bean, String operationType, String extraTag) {
                replies.add(bean);
            }

            public void onFailure(String type, Object bean, String operationType, String extraTag) {
                replies.add(bean);
            }
        };
    }
}
