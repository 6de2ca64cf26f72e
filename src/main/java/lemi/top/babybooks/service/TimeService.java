/*
 * Runs one countdown reminder at a time. Each start command with a minute extra cancels the
 * running TimeReminderTimer and starts a new one. A value of 0, or no extra, only cancels it and
 * posts TimeReminderEvent(0), the same event sent when the service is destroyed.
 */
package lemi.top.babybooks.service;

import app.remote.RxBus;

import player.TimeReminderTimer;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.annotation.Nullable;

import lemi.top.babybooks.bean.event.TimeReminderEvent;

public class TimeService extends Service {

    public CountDownTimer countDownTimer;

    private void startTimer(int minute) {
        // Minutes become milliseconds with one-second ticks; 30 minutes gives 1,800,000 ms.
        countDownTimer = new TimeReminderTimer(this,minute*60*1000,1000L);
        countDownTimer.start();
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further ticks once the service is gone.
        if (countDownTimer !=null) {
            countDownTimer.cancel();
        }

        RxBus.getInstance().post(new TimeReminderEvent(0));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            int minute = intent.getIntExtra("minute",0);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            if (minute != 0) {
                startTimer(minute);
            } else {
                RxBus.getInstance().post(new TimeReminderEvent(0));
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
