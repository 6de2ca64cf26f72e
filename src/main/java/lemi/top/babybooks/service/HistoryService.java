/*
 * Fetches the user's listening history from the API and stores the returned records locally as
 * StoryRecord. Each start command first promotes the service to the foreground on Android 8.0 and
 * above. The IntentService superclass then queues the intent, and its worker-thread handler
 * subscribes to the history request. onDestroy disposes that request and cancels notification
 * 2000.
 */
package lemi.top.babybooks.service;

import local.LocalStoryBox;

import app.prefs.NotificationUtil;

import app.remote.ApiClient;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import io.reactivex.disposables.Disposable;

import lemi.top.babybooks.R;
import lemi.top.babybooks.bean.StoryRecord;

public class HistoryService extends IntentService {

    public Disposable subscription;

    public HistoryService() {
        super("HistoryService");
    }

    private void loadHistory() {
        // Kept in a field so onDestroy can dispose it; a failed request leaves the local records
        // as they were.
        subscription = ApiClient.getInstance().getApiService().getHistory()
                .subscribe(result -> {
                    LocalStoryBox.saveAll(result.data,StoryRecord.class);
                }, throwable -> {

                });
    }

    private void showForegroundNotification() {
        // Foreground service with a silent notification, only on Android 8.0 and above
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The channel id is the package name, the same id the builder below uses, and
                // IMPORTANCE_MIN keeps the channel out of the user's way.
                notificationManager.createNotificationChannel(new NotificationChannel(
                        getPackageName(),
                        "lemi.top.babybooks", NotificationManager.IMPORTANCE_MIN));
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getPackageName());
            // A foreground notification without a small icon is refused by the system.
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setVibrate(null);
            // A single zero-length vibration pattern replaces the null one, so the notification
            // requests no vibration.
            builder.setVibrate(new long[]{0L});
            builder.setSound(null);
            builder.setLights(0, 0, 0);
            startForeground(2000, builder.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription!=null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        NotificationUtil.cancel(getApplicationContext(),2000);
    }

    @Override
    public void onHandleIntent(Intent intent) {

        loadHistory();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {

        // Runs on the main thread before super.onStartCommand queues the intent, so the
        // notification is shown before onHandleIntent runs.
        showForegroundNotification();

        return super.onStartCommand(intent, flags, startId);
    }
}
