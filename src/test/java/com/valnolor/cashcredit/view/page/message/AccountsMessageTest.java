package com.valnolor.cashcredit.view.page.message;

import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.server;
import static testsupport.TestSupport.waitUntil;
import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.login;
import static com.valnolor.cashcredit.view.page.login.AccountsTestSupport.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.cashcredit.R;
import com.valnolor.cashcredit.mode.message.MessageQueryRes;
import com.valnolor.cashcredit.view.page.login.AccountsTestSupport;
import com.valnolor.cashcredit.view.page.navi.IndexActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountsNotices;
import stubserver.Member;
import unnamed.MessageAdapter;

@RunWith(RobolectricTestRunner.class)
public class AccountsMessageTest {

    /**
     * The rule from AccountsTestSupport wraps the whole class, so all three tests run under it.
     */
    @ClassRule
    public static final TestRule standIn = AccountsTestSupport.standIn();

    private static Member memberWithNotices(String phone, int count) {
        Member member = member(phone, "abc12345");
        // Notices are posted in order from 1 to count, so with 25 the last one posted is 通知25. A
        // count of 0 posts none but still logs the member in.
        for (int i = 1; i <= count; i++) {
            AccountsNotices.post(server, member, "通知" + i);
        }
        login(phone, "abc12345");
        return member;
    }

    /**
     * Only loaded rows are counted, so the total covers just the pages fetched so far.
     */
    private static int unreadRows(MessageAdapter adapter) {
        int unread = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            unread += adapter.isUnread(i) ? 1 : 0;
        }
        return unread;
    }

    @Test
    public void messageCentreListsPagesOpensOneAndMarksThemRead() {
        memberWithNotices("13800000021", 25);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.messageList);
        // The outer adapter also counts list headers and footers, so a count above 20 means the
        // first page has arrived.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 20);
        MessageAdapter adapter = (MessageAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first page holds 20 of the 25 notices, newest first.
        assertEquals(20, adapter.getCount());
        assertEquals("通知25", ((MessageQueryRes.Message) adapter.getItem(0)).title);

        // Position 20 of the outer adapter comes after the 20 loaded rows and is clicked as the
        // load-more footer; the remaining 5 rows then arrive.
        list.getAdapter().getView(20, null, list).performClick();
        waitUntil(() -> adapter.getCount() == 25);
        assertEquals("没有更多了", ((TextView) list.getAdapter().getView(25, null, list)).getText().toString());

        // Opening the first row marks it read at once, leaving 24 of 25 unread, and starts the
        // detail screen, whose intent is replayed here.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(24, unreadRows(adapter));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        MessageDetailActivity detailScreen = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertEquals("通知25", ((TextView) detailScreen.findViewById(R.id.messageTitle)).getText().toString());
        assertEquals("通知25的内容", ((TextView) detailScreen.findViewById(R.id.content)).getText().toString());
        waitUntil(() -> unreadOnServer("13800000021") == 24);

        // The right button in the title bar marks every message read, both in the list and on the
        // server.
        activity.findViewById(R.id.rightButton).performClick();
        waitUntil(() -> unreadRows(adapter) == 0);
        assertEquals(0, unreadOnServer("13800000021"));
    }

    private static int unreadOnServer(String phone) {
        int unread = 0;
        @SuppressWarnings("unchecked")
        java.util.List<MessageQueryRes.Message> all = (java.util.List<MessageQueryRes.Message>) server.state.members.get(phone).ext.get("accounts.messages");
        for (MessageQueryRes.Message m : all) {
            unread += "UN_READ".equals(m.status) ? 1 : 0;
        }
        return unread;
    }

    @Test
    public void emptyCentreShowsItsNote() {
        memberWithNotices("13800000022", 0);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // With no notices, the list is hidden and the empty note is shown in its place.
        waitUntil(() -> activity.findViewById(R.id.emptyNoteL).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.messageList).getVisibility());
    }

    @Test
    public void homeBadgeShowsTheUnreadCount() {
        memberWithNotices("13800000023", 3);
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        TextView badge = home.findViewById(R.id.messageNum);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
        assertFalse(badge.getText().length() == 0);
        assertTrue(home.findViewById(R.id.messageNote) != null);
    }
}
