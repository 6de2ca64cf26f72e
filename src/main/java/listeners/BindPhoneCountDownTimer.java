/*
 * Drives the resend-code countdown on the bind-phone screen. It writes the remaining seconds to
 * the activity's sendCode view, and on finish it resets hasSend and restores the button text.
 */
package listeners;

import android.os.CountDownTimer;

import java.util.Locale;

import lemi.top.babybooks.R;
import lemi.top.babybooks.mvp.ui.BindPhoneActivity;

public class BindPhoneCountDownTimer extends CountDownTimer {

    private final BindPhoneActivity activity;

    public BindPhoneCountDownTimer(BindPhoneActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.hasSend = false;
        if (activity.sendCode != null) activity.sendCode.setText(R.string.get_code_txt);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.sendCode != null) {
            // Integer division truncates, so 59500 ms left shows as "59s"; sendCode is
            // null-checked before each write.
            activity.sendCode.setText(String.format(Locale.CHINA, "%ds", millisUntilFinished / 1000));
        }
    }
}
