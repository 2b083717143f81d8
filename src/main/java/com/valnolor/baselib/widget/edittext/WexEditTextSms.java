/*
 * Adds a send hook to the SMS field: a click on the right button asks SendSmsListener and starts
 * the countdown only when it returns true, while setSmsEnable controls whether the idle button is
 * enabled.
 */
package com.valnolor.baselib.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 短信验证码输入框：点击发送时先询问 SendSmsListener，返回 true 才开始倒计时
 */
public class WexEditTextSms extends CEditTextSMS {

    public WexEditTextSms(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSendSmsListener(final SendSmsListener listener) {
        setOnRightBtnClicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener.onSendSms()) {
                    startCountdown();
                }
            }
        });
    }

    public void setSmsEnable(boolean enable) {
        smsEnabled = enable;
        // While counting, onFinish is skipped so the countdown is not cut short; the new state
        // appears when it ends.
        if (!isCounting()) {
            onFinish();
        }
    }

    public interface SendSmsListener {
        boolean onSendSms();
    }
}
