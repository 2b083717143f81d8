/*
 * Tests the push path with the class rule from AccountsTestSupport. It checks that the client id
 * reaches the server after login, that a bill push becomes a notification plus a stored file, and
 * that the stored file becomes a dialog when a screen opens. The file pushMessage.txt in the
 * external cache path is the shared state. A dialog deletes it on either button, a tapped
 * notification keeps it, and a NOTICE message is removed when checked.
 */
package com.valnolor.cashcredit.push;

import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.server;
import static testsupport.TestSupport.waitUntil;
import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.login;
import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.common.App;
import com.valnolor.cashcredit.view.page.MainActivity;
import com.valnolor.cashcredit.view.page.login.AccountsTestSupport;
import com.valnolor.cashcredit.view.page.order.PayPlanActivity;
import com.valnolor.cashcredit.view.page.pwd.ModifyPwdActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CookieManager;
import unnamed.PushHandler;

@RunWith(RobolectricTestRunner.class)
public class AccountsPushTest {

    /**
     * One day in milliseconds, 86,400,000; the bill tests use it to place lastRepaymentTime two
     * days or half a day before now.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    @ClassRule
    public static final TestRule standIn = AccountsTestSupport.standIn();

    /**
     * Builds a BILL_NOTIFY payload for order A100 with amount 500.00. Its date and
     * lastRepaymentTime are epoch milliseconds, and the tests vary how far lastRepaymentTime lies
     * behind now to pick the dialog text.
     */
    private static String bill(long date, long lastRepaymentTime) {
        return "{\"messageType\":\"BILL_NOTIFY\",\"title\":\"还款提醒\",\"text\":\"您有账单待还\",\"applyId\":\"A100\",\"date\":"
                + date + ",\"lastRepaymentTime\":" + lastRepaymentTime + ",\"amount\":{\"amount\":\"500.00\"}}";
    }

    private static File pushFile() {
        return new File(App.getInstance().getExternalCachePath(), "pushMessage.txt");
    }

    @Test
    public void clientIdIsKeptAndSentToTheServerAfterLogin() {
        member("13800000041", "abc12345");
        login("13800000041", "abc12345");
        String clientId = CookieManager.getInstance(App.getInstance()).getPushToken();
        assertFalse(clientId.isEmpty());
        // The upload may finish later, so the test polls until the member's accounts.pushToken
        // equals the client id kept locally.
        waitUntil(() -> clientId.equals(server.state.members.get("13800000041").ext.get("accounts.pushToken")));
    }

    @Test
    public void billPushNotifiesAndItsDialogOpensThePayPlan() {
        member("13800000042", "abc12345");
        login("13800000042", "abc12345");
        // Delivers the payload as if it came from the push SDK, with the last repayment two days
        // back.
        PushManager.getInstance().transmit(bill(System.currentTimeMillis(), System.currentTimeMillis() - 2 * DAY).getBytes(StandardCharsets.UTF_8));
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("还款提醒", shadowOf(notification).getContentTitle().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NofityActivity.class.getName(), tap.getComponent().getClassName());
        // The push is also written to pushMessage.txt, which the next screen opened turns into a
        // dialog.
        assertTrue(pushFile().exists());

        // Opening a screen afterwards shows the stored push as a ConfirmDialog; two days past the
        // last repayment gives the overdue text with the amount.
        ModifyPwdActivity screen = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof unnamed.ConfirmDialog);
        assertTrue(((TextView) dialog.findViewById(com.valnolor.baselib.R.id.bottomMsg)).getText().toString()
                .contains("500.00元的分期账单已逾期"));
        dialog.findViewById(com.valnolor.baselib.R.id.okBtn).performClick();
        Intent payPlan = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayPlanActivity.class.getName(), payPlan.getComponent().getClassName());
        assertEquals("A100", payPlan.getStringExtra("applyId"));
        // Confirming opens the pay plan for the bill's applyId and deletes the stored file.
        assertFalse(pushFile().exists());
    }

    @Test
    public void tappedNotificationKeepsThePushAndStartsTheApp() {
        PushModel model = PushHandler.parsePushModel(bill(System.currentTimeMillis(), System.currentTimeMillis()));
        NofityActivity tapped = Robolectric.buildActivity(NofityActivity.class, new Intent().putExtra("pushContent", model)).setup().get();
        // The tapped notification hands on to the launcher screen, and the stored push remains for
        // the screen that follows.
        assertEquals(MainActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pushFile().exists());
    }

    @Test
    public void aStoredPushLongerThanOneReadKeepsItsChineseText() {
        // 200 copies of a six-character text give 1,200 characters, or 3,600 bytes in UTF-8. They
        // are written and read back through FileUtil, and the parsed text must match exactly.
        String text = String.join("", Collections.nCopies(200, "您有账单待还"));
        unnamed.FileUtil.writeFile(App.getInstance().getExternalCachePath(), bill(0, 0).replace("您有账单待还", text), "pushMessage.txt");
        String stored = unnamed.FileUtil.readFile(App.getInstance().getExternalCachePath(), "pushMessage.txt");
        assertEquals(text, PushHandler.parsePushModel(stored).text);
    }

    @Test
    public void payloadRulesPickTheDialogText() {
        // Malformed JSON parses to null rather than throwing.
        assertNull(PushHandler.parsePushModel("{not json"));
        ModifyPwdActivity screen = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();

        unnamed.FileUtil.writeFile(App.getInstance().getExternalCachePath(), "{\"messageType\":\"NOTICE\"}", "pushMessage.txt");
        PushHandler.checkPushMessage(screen);
        // A NOTICE message is removed from storage by the check.
        assertFalse(pushFile().exists());

        unnamed.FileUtil.writeFile(App.getInstance().getExternalCachePath(), bill(System.currentTimeMillis(), System.currentTimeMillis() - DAY / 2), "pushMessage.txt");
        PushHandler.checkPushMessage(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Half a day past the last repayment gives the arrived text instead of the overdue one.
        assertTrue(((TextView) dialog.findViewById(com.valnolor.baselib.R.id.bottomMsg)).getText().toString().contains("账单已到达"));
        dialog.findViewById(com.valnolor.baselib.R.id.cancelBtn).performClick();
        // Cancelling also deletes the stored push.
        assertFalse(pushFile().exists());
    }
}
