/*
 * Countdown for the sleep timer run by TimeService. Each tick reports the remaining seconds on the
 * RxBus while at least one activity is counted, and the end sends OPTION_STOP to StoryPlayService.
 */
package player;

import app.remote.RxBus;

import app.prefs.Logger;

import android.content.Intent;
import android.os.CountDownTimer;

import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.bean.event.TimeReminderEvent;
import lemi.top.babybooks.service.StoryPlayService;
import lemi.top.babybooks.service.TimeService;

public class TimeReminderTimer extends CountDownTimer {
    public final TimeService service;
    public TimeReminderTimer(TimeService service, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.service = service;
    }

    @Override
    public void onFinish() {
        Logger.log("onFinish");
        // Playback is stopped by a start-service intent with OPTION_STOP, the same request the
        // settings dialogs send.
        Intent stopIntent = new Intent(service.getApplicationContext(), StoryPlayService.class);
        stopIntent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_STOP);
        service.startService(stopIntent);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With no activity counted, ticks post nothing, but the countdown keeps running and
        // onFinish still stops playback.
        if (StoryApp.instance.activityCount >= 1) {
            // The cast applies before the division, leaving whole seconds: 65,400 ms left gives
            // 65.
            RxBus.getInstance().post(new TimeReminderEvent((int) millisUntilFinished / 1000));
        }
    }
}
