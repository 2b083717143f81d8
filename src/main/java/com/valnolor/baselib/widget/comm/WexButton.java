/*
 * A Button whose setListener wraps the callback so that a click reaches it only when at least one
 * second has passed since the last click that did.
 */
package com.valnolor.baselib.widget.comm;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 防止重复点击的按钮：一秒内的多次点击只响应第一次
 */
public class WexButton extends Button {

    private static final long INTERVAL = 1000;

    private long lastClickTime;

    public WexButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(final ClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                long now = SystemClock.elapsedRealtime();
                // A lastClickTime of 0 means no click yet, and elapsedRealtime ignores wall-clock
                // changes. For example, with clicks at 5000, 5600 and 6000 ms, the click at 5600
                // is dropped and the one at 6000 is accepted.
                if (lastClickTime == 0 || now - lastClickTime >= INTERVAL) {
                    lastClickTime = now;
                    listener.onThrottledClick();
                }
            }
        });
    }

    public interface ClickListener {
        void onThrottledClick();
    }
}
