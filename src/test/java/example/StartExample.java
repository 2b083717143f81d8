package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.cashcredit.view.page.MainActivity;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.BackendServer;

/**
 * The README's start: runs the backend stand-in and the app under Robolectric, launches the
 * launcher and prints what the home screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        BackendServer server = BackendServer.start(Integer.getInteger("server.port", 18080));
        try {
            Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
            System.out.println("Launcher " + splash.getClass().getSimpleName() + " opened " + next.getComponent().getClassName());
            Activity home = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            System.out.println("The screen shows:");
            print(home.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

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
