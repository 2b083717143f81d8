/*
 * A CEditText whose right button requests an SMS code and then counts down. startCountdown
 * disables and greys the button and runs tick, which shows the seconds left and reposts itself
 * every second until onFinish restores the button.
 */
package com.valnolor.baselib.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 短信验证码输入框：右侧为获取验证码按钮，发送后倒计时60秒
 */
public class CEditTextSMS extends CEditText {

    private int remaining;
    private boolean counting;
    private int normalColor = 0xFF333333;
    protected boolean smsEnabled = true;

    /**
     * 每秒一次：显示剩余秒数，到 0 时恢复按钮
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining <= 0) {
                onFinish();
            } else {
                // The post-decrement shows the value before lowering it, so 60 shows "60s" first
                // and "1s" last, and the following tick at 0 calls onFinish.
                getRightBtn().setText(remaining-- + "s");
                postDelayed(this, 1000);
            }
        }
    };

    public CEditTextSMS(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRightBtn().setVisibility(VISIBLE);
        // This runs after this class's field initializers, so normalColor and smsEnabled already
        // hold their defaults.
        onFinish();
    }

    public void setRightNormalColor(int color) {
        normalColor = color;
        if (!isCounting()) {
            getRightBtn().setTextColor(color);
        }
    }

    /**
     * 验证码已发送：输入框获得焦点，按钮开始倒计时
     */
    public void startCountdown() {
        getEditText().requestFocus();
        getRightBtn().setEnabled(false);
        getRightBtn().setTextColor(0xFF999999);
        // Clearing pending ticks first stops a restart from running two countdown chains at once.
        removeCallbacks(tick);
        counting = true;
        remaining = 60;
        tick.run();
    }

    /**
     * 倒计时结束或被重置：按钮恢复为获取验证码
     */
    public void onFinish() {
        removeCallbacks(tick);
        counting = false;
        getRightBtn().setText("获取验证码");
        getRightBtn().setEnabled(smsEnabled);
        getRightBtn().setTextColor(smsEnabled ? normalColor : 0xFF999999);
    }

    protected boolean isCounting() {
        return counting;
    }
}
