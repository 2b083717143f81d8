package com.valnolor.cashcredit.view.page.navi;

import static com.valnolor.cashcredit.view.page.navi.HomeTestSupport.dialog;
import static com.valnolor.cashcredit.view.page.navi.HomeTestSupport.login;
import static com.valnolor.cashcredit.view.page.navi.HomeTestSupport.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.view.page.navi.tabview.TabView;
import com.valnolor.cloudfinance.hostmanager.view.transactions.TransactionRecordsActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;
import testsupport.TestSupport;

/** The home screen: its tabs and the update check on each resume. */
@RunWith(RobolectricTestRunner.class)
public class HomeIndexTest {

    private static BackendServer server;

    @BeforeClass
    public static void start() {
        server = HomeTestSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @After
    public void noRelease() {
        // Clearing both properties keeps a release set by one test from being offered in the next,
        // where it would raise an unexpected dialog.
        System.clearProperty("app.latestVersion");
        System.clearProperty("app.minVersion");
    }

    /** Lists rows of a list with a header, as they load. */
    static int rows(ListView list) {
        // The list must already have a HeaderViewListAdapter set. Rows are counted on the adapter
        // it wraps, so header and footer views are left out.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void tabsLoadWhenShownAndOrderAndMineAskALoggedOutUserToLogIn() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // A logged-out start still shows all three tabs, and the first tab's product list loads
        // two rows on its own.
        assertEquals(3, ((TabView) activity.findViewById(R.id.navigation_tab_view)).getChildCount());
        ListView products = (ListView) activity.findViewById(R.id.tab_recomm_listview);
        TestSupport.waitUntil(() -> rows(products) == 2);

        // Logged out, tapping the second and third tabs starts an activity for a result instead of
        // switching; the two request codes tell the taps apart.
        tapTab(activity, 1);
        assertEquals(1011, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        tapTab(activity, 2);
        assertEquals(1010, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void aLoggedInUserSwitchesToTheOrderTabWhichLoadsWhenShown() {
        // Logged in, the same tap switches tabs and starts nothing. The newly registered member
        // has no orders, so the order tab ends on its empty note.
        login(server, "13900000001");
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        tapTab(activity, 1);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.tab_order_title), ((TextView) activity.findViewById(R.id.title)
                .findViewById(R.id.center_text)).getText().toString());
        TestSupport.waitUntil(() -> activity.findViewById(R.id.emptyNoteL).getVisibility() == View.VISIBLE);
    }

    @Test
    public void loggedInTheMineTabListsTheCertificationStepsInlineAndAResumeOpensNothing() {
        // The balance is set on the server's member before the screen opens, so the mine tab reads
        // it when it loads.
        login(server, "13900000002").balance = new java.math.BigDecimal("100.00");
        ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class).setup();
        // withdraw, which hands on the balance, is off until the balance has loaded
        View withdraw = home.get().findViewById(R.id.btnWithDraw);
        assertFalse(withdraw.isEnabled());
        tapTab(home.get(), 2);
        TestSupport.waitUntil(withdraw::isEnabled);
        ListView steps = (ListView) home.get().findViewById(R.id.user_auth_listview);
        TestSupport.waitUntil(() -> rows(steps) == 4);
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.exitL).getVisibility());
        // After a pause and a resume, the four steps are still listed and no screen is opened for
        // the logged-in user.
        home.pause().resume();
        TestSupport.waitUntil(() -> rows(steps) == 4);
        assertEquals(null, shadowOf(home.get()).getNextStartedActivity());

        // On this tab, the left side of the title shows a transactions link in place of the back
        // button, and tapping it opens TransactionRecordsActivity.
        assertEquals(View.GONE, home.get().findViewById(R.id.leftBackButton).getVisibility());
        TextView records = (TextView) home.get().findViewById(R.id.leftText);
        assertEquals("交易记录", records.getText().toString());
        records.performClick();
        assertEquals(TransactionRecordsActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMineTabsAvatarIsPickedFromTheAlbumAndUploaded() throws java.io.IOException {
        stubserver.Member member = login(server, "13900000003");
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Camera permission is granted up front so that a permission request does not stop the
        // avatar flow.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        tapTab(activity, 2);
        activity.findViewById(R.id.portrait).performClick();
        activity.findViewById(R.id.albumBtn).performClick();
        android.content.Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, album.getAction());
        // A real image file is written to the cache directory and returned as a file URI, the way
        // an album app would answer the GET_CONTENT request.
        String picked = activity.getCacheDir() + "/avatar.jpg";
        com.valnolor.cashcredit.view.page.auth.CertTestSupport.photo(picked);
        shadowOf(activity).receiveResult(album, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.parse("file://" + picked)));
        TestSupport.waitUntil(() -> member.ext.get("home.avatar") != null);
    }

    @Test
    public void anOptionalUpdateCanBeSkippedAndIsNotOfferedAgainForThatVersion() {
        System.setProperty("app.latestVersion", "1.0.1");
        ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class).setup();
        Dialog update = dialog();
        assertEquals("版本号：1.0.1", ((TextView) update.findViewById(R.id.update_version)).getText().toString());
        update.findViewById(R.id.cancel_btn).performClick();
        assertFalse(update.isShowing());

        // Resetting drops the dialogs recorded so far, so any dialog found later must come from
        // the resume.
        ShadowDialog.reset();
        home.pause().resume();
        // No event signals that no offer was made, so the test lets a little over a second of wall
        // time pass before checking that no dialog appeared.
        long asked = System.currentTimeMillis();
        TestSupport.waitUntil(() -> System.currentTimeMillis() > asked + 1000);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void updatingNowQueuesADownloadOfTheOfferedPackage() throws java.io.IOException {
        System.setProperty("app.latestVersion", "1.0.1");
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Dialog update = dialog();
        update.findViewById(R.id.check_button).performClick();
        assertFalse(update.isShowing());
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued, and its address names the offered version.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        String url = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
        assertTrue(url.endsWith("version=1.0.1"));
        try (okhttp3.Response apk = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertEquals(200, apk.code());
        }
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() {
        System.setProperty("app.latestVersion", "1.1.0");
        // With the minimum version equal to the latest, the update is forced: the cancel button is
        // hidden and the back key leaves the dialog showing.
        System.setProperty("app.minVersion", "1.1.0");
        Robolectric.buildActivity(IndexActivity.class).setup();
        Dialog update = dialog();
        assertEquals(View.GONE, update.findViewById(R.id.cancel_btn).getVisibility());
        update.onBackPressed();
        assertTrue(update.isShowing());
    }
}
