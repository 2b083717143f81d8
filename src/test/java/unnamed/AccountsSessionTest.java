/*
 * Robolectric tests of the two ways a login session ends: logging out from the mine tab, and the
 * server no longer knowing the member behind the session. Each test creates its own member by
 * phone number, logs in through AccountsTestSupport, then acts through real activities. It checks
 * that the login screen is opened with isClear, that the session is gone, and what stays stored.
 */
package unnamed;

import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.server;
import static testsupport.TestSupport.waitUntil;
import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.login;
import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.page.login.AccountsTestSupport;
import com.valnolor.cashcredit.view.page.login.LoginVerifyCodeActivity;
import com.valnolor.cashcredit.view.page.message.MessageActivity;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class AccountsSessionTest {

    @ClassRule
    public static final TestRule standIn = AccountsTestSupport.standIn();

    @Test
    public void logoutFromTheMineTabClearsTheSessionAndOpensLogin() {
        member("13800000052", "abc12345");
        login("13800000052", "abc12345");
        // The pageIndex extra 2 opens home straight on the mine tab.
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class, new Intent().putExtra("pageIndex", 2)).setup().get();
        home.findViewById(R.id.exitL).performClick();
        // Logging out goes through a dialog; clicking its cancelBtn is what leads to the logout
        // the next line waits for.
        ShadowDialog.getLatestDialog().findViewById(com.valnolor.baselib.R.id.cancelBtn).performClick();
        waitUntil(() -> !SessionHelper.isLoggedIn(home));
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginVerifyCodeActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login is started for a result with request code 2005.
        assertEquals(2005, login.requestCode);
        assertTrue(login.intent.getBooleanExtra("isClear", false));
        // The phone number outlives the logout in CookieManager.
        assertEquals("13800000052", CookieManager.getInstance(home).getUserName());
    }

    @Test
    public void sessionOutLogsOutAndOpensLogin() {
        member("13800000051", "abc12345");
        login("13800000051", "abc12345");
        // Waits until the login's push-token upload has reached the server.
        waitUntil(() -> server.state.members.get("13800000051").ext.containsKey("accounts.pushToken"));
        // The server drops the member behind the session: a cookie set here could be overwritten by
        // the Set-Cookie of the push token's answer, which may land after the server has stored it.
        server.state.members.remove("13800000051");

        // Opening MessageActivity makes a request the server now rejects as a lost session, which
        // brings the toast and the start of the login screen.
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionHelper.isLoggedIn(screen));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isClear", false));

        // Reset so the wait below sees a fresh toast, not the earlier one. Already logged out, the
        // second session-out still toasts but starts no login screen.
        ShadowToast.reset();
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
