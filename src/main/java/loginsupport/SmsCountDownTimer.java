/*
 * Countdown that writes straight into the code screen's sendCodeText and codeSent fields. codeSent
 * is cleared only in onFinish, which allows sending again.
 */
package loginsupport;

import android.os.CountDownTimer;

import com.chen.hongxunchatapp.R;
import com.chen.hongxunchatapp.ui.login.LoginByCodeActivity;

/**
 * 验证码倒计时：按钮上显示剩余秒数，结束后恢复文字并允许再次发送
 */
public class SmsCountDownTimer extends CountDownTimer {

    private final LoginByCodeActivity screen;

    public SmsCountDownTimer(LoginByCodeActivity screen, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.screen = screen;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down, so 59,999 ms left shows "59s".
        screen.sendCodeText.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        // Restoring the send_code text and clearing the flag must happen together, so the button's
        // label matches whether a tap will send.
        screen.sendCodeText.setText(R.string.send_code);
        screen.codeSent = false;
    }
}
