/*
 * Checks app start-up under Robolectric. It confirms that the application object and its services
 * are set up in the main process and that the launcher screen forwards to the home screen. It also
 * confirms that start-up survives an empty process list.
 */
package com.valnolor.cashcredit;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.valnolor.cashcredit.common.App;
import com.valnolor.cashcredit.view.page.MainActivity;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;
import com.valnolor.cashcredit.wcf.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import unnamed.ClearCacheHandler;
import unnamed.EAuthHandlerFactory;
import unnamed.PushLifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfraStartTest {

    @Test
    public void appStartsInMainProcessAndLauncherOpensHomeWithItsTabs() {
        // onCreate ran to its end in the main process: the services it sets up are there
        App app = App.getInstance();
        // Each check is by type only, so any instance of the expected class passes.
        assertTrue(app instanceof Application);
        assertTrue(app.getLifecycleHandler() instanceof PushLifecycle);
        assertTrue(app.getNavigator() instanceof ClearCacheHandler);
        assertTrue(app.getAppComponent() instanceof EAuthHandlerFactory);

        // setup runs the launcher through its lifecycle; it must have started IndexActivity and be
        // finishing, so the home screen replaces it.
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // Builds the home screen from the intent the launcher sent; it must hold one tab view
        // child per entry of navigation_tab_items.
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        assertEquals(home.getResources().getStringArray(R.array.navigation_tab_items).length,
                ((ViewGroup) home.findViewById(R.id.navigation_tab_view)).getChildCount());
    }

    @Test
    public void appStartsWhenTheProcessListHoldsNoEntryForItsPid() {
        App app = App.getInstance();
        // An empty list means no entry matches the current pid.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
        // the main process's start, which throws if the name is taken from no entry
        app.onCreate();
    }
}
