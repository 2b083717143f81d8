package com.valnolor.baselib.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.PeriodicCountdown;

/**
 * 短信验证码输入框：右侧为获取验证码按钮，发送后倒计时60秒
 */
public class CEditTextSMS extends CEditText implements PeriodicCountdown.TickListener {

    private PeriodicCountdown countdown = new PeriodicCountdown(60);
    private int normalColor = 0xFF333333;
    protected boolean smsEnabled = true;

    public CEditTextSMS(Context context, AttributeSet attrs) {
        super(context, attrs);
        countdown.setListener(this);
        getRightBtn().setVisibility(VISIBLE);
        onFinish();
    }

    public void setRightNormalColor(int color) {
        normalColor = color;
        if (!countdown.isRunning()) {
            getRightBtn().setTextColor(color);
        }
    }

    public void setRightBtnClick(View.OnClickListener listener) {
        setOnRightBtnClicked(listener);
    }

    /**
     * 验证码已发送：输入框获得焦点，按钮开始倒计时
     */
    public void setupFocusListener() {
        getEditText().requestFocus();
        getRightBtn().setEnabled(false);
        getRightBtn().setTextColor(0xFF999999);
        getRightBtn().setText("60s");
        countdown.start(1000);
    }

    @Override
    public void onTick(int duration, int remaining) {
        getRightBtn().setText(remaining + "s");
    }

    /**
     * 倒计时结束或被重置：按钮恢复为获取验证码
     */
    @Override
    public void onFinish() {
        countdown.stop();
        getRightBtn().setText("获取验证码");
        getRightBtn().setEnabled(smsEnabled);
        getRightBtn().setTextColor(smsEnabled ? normalColor : 0xFF999999);
    }

    protected boolean isCounting() {
        return countdown.isRunning();
    }
}
