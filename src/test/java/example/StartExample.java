package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.baselib.widget.edittext.CEditText;
import com.valnolor.baselib.widget.edittext.CEditTextSMS;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.page.MainActivity;
import com.valnolor.cashcredit.view.page.login.AccountsTestSupport;
import com.valnolor.cashcredit.view.page.login.LoginVerifyCodeActivity;
import com.valnolor.cashcredit.view.page.navi.HomeTestSupport;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubserver.BackendServer;
import testsupport.TestSupport;

/**
 * The README's start: runs the backend stand-in and the app under Robolectric, launches the
 * launcher and prints what the home screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class StartExample {

    @Test
    public void start() throws Exception {
        // Integer.getInteger falls back to 18080 when server.port is unset or not a number.
        BackendServer server = BackendServer.start(Integer.getInteger("server.port", 18080));
        try {
            Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Runs the work queued on the main looper, so the launcher's start of the next
            // activity has happened before it is read below.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // This consumes the started intent; if the launcher started nothing it is null and the
            // next line throws.
            Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
            System.out.println("Launcher " + splash.getClass().getSimpleName() + " opened " + next.getComponent().getClassName());
            // Building home with the launcher's own intent keeps any extras the launcher put on
            // it.
            Activity home = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            System.out.println("The screen shows:");
            print(home.getWindow().getDecorView());

            // The mine tab asks a logged-out user to log in, by SMS code or by password (build setting).
            HomeTestSupport.tapTab((IndexActivity) home, 2);
            // Resolving the class from the requested intent lets the same code build either login
            // variant the build setting picks.
            ShadowActivity.IntentForResult asked = Shadows.shadowOf(home).getNextStartedActivityForResult();
            Activity login = Robolectric.buildActivity(
                    Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class), asked.intent).setup().get();
            System.out.println("The mine tab opened " + login.getClass().getSimpleName() + ", which shows:");
            print(login.getWindow().getDecorView());
            // The password login is only printed; only the SMS-code login is driven through.
            if (login instanceof LoginVerifyCodeActivity) {
                ((CEditText) login.findViewById(R.id.phoneNum)).setText("13800138000");
                ((CEditTextSMS) login.findViewById(R.id.smsNo)).getRightBtn().performClick();
                AccountsTestSupport.solveCaptcha(login);
                ((CEditText) login.findViewById(R.id.smsNo)).setText(server.state.sms.last("13800138000"));
                login.findViewById(R.id.ok_button).performClick();
                // Replies come back on OkHttp threads, so waitUntil keeps idling the main looper
                // until the login finishes, or fails after 10 s.
                TestSupport.waitUntil(login::isFinishing);
                // Activities built separately are not linked by Robolectric, so the login's result
                // code is delivered to home here, with no data intent.
                Shadows.shadowOf(home).receiveResult(asked.intent, Shadows.shadowOf(login).getResultCode(), null);
                // More than two rows in the auth list is taken as the sign that home has applied
                // the logged-in reply.
                TestSupport.waitUntil(() -> ((ListView) home.findViewById(R.id.user_auth_listview)).getCount() > 2);
                // Advances the main looper's clock by one second, so posts delayed up to that long
                // run before printing.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                System.out.println("Logged in by SMS code, the mine tab shows:");
                print(home.findViewById(R.id.auth_view_container));
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE (GONE or INVISIBLE) is skipped
     * together with all its children. Every TextView with text, including buttons and edit fields,
     * prints at the same two-space indent whatever its depth.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
