/*
 * Drives a Button through a countdown using the platform CountDownTimer, which calls onTick at
 * each interval and onFinish once at the end; nothing happens until start() is called.
 */
package com.quanotix.engine;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码按钮倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复为"重新获取"。
 */
public class ButtonsCd extends CountDownTimer {

    private Button mButton;

    public ButtonsCd(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Integer division rounds down, so 59999 ms left shows as 59.
        mButton.setText(millisUntilFinished / 1000 + "秒后重新发送");
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setText("重新获取");
    }
}
