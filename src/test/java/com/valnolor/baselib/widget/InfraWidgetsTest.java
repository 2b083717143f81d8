package com.valnolor.baselib.widget;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnolor.baselib.widget.edittext.WexEditTextSms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfraWidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void listLoadsMoreOncePerPageUntilNoMoreAndRefreshesWhenPulledDown() {
        CListView list = new CListView(activity, null);
        activity.setContentView(list);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        final int[] calls = new int[2];
        list.setMoreEnable(true);
        list.setMoreListener(new CListView.OnMoreListener() {
            public void onMore() {
                calls[0]++;
            }
        });
        list.setonRefreshListener(() -> calls[1]++);
        shadowOf(Looper.getMainLooper()).idle();
        TextView footer = (TextView) list.getChildAt(list.getChildCount() - 1);

        footer.performClick();
        footer.performClick();
        assertEquals(1, calls[0]);
        list.finishLoadMore();
        list.setNoMore("没有更多了");
        footer.performClick();
        assertEquals(1, calls[0]);
        assertEquals("没有更多了", footer.getText().toString());

        pull(list);
        pull(list);
        assertEquals(1, calls[1]);
        list.onRefreshComplete();
        pull(list);
        assertEquals(2, calls[1]);
    }

    @Test
    public void smsButtonCountsDownASecondAtATimeOnlyWhenTheScreenAllowsTheSend() {
        WexEditTextSms sms = new WexEditTextSms(activity, null);
        activity.setContentView(sms);
        shadowOf(Looper.getMainLooper()).idle();
        final boolean[] allow = {false};
        sms.setSendSmsListener(() -> allow[0]);
        TextView button = sms.getRightBtn();

        button.performClick();
        assertTrue(button.isEnabled());
        allow[0] = true;
        button.performClick();
        assertFalse(button.isEnabled());
        assertEquals("60s", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(button.isEnabled());
        assertFalse("60s".equals(button.getText().toString()));
        sms.resetSms();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
        sms.setSmsEnable(false);
        assertFalse(button.isEnabled());
    }

    private static void pull(CListView list) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 400, 0));
    }
}
