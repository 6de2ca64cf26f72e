/*
 * Turns incoming push broadcasts into system notifications. onReceive accepts only the matching
 * action with extras and parses the JSON string under the push data key. From it, it picks a
 * title, a message and a PushKey; pushes without a PushKey are dropped. A "PayOk" key first posts
 * an UpdateUserEvent on the RxBus and then shows a notification that opens SettingActivity, while
 * every other key shows one that opens MainActivity. showNotification builds against a channel
 * named after the package and always posts under the same id, so a newer push replaces the one
 * shown.
 */
package lemi.top.babybooks.im;

import app.remote.RxBus;

import app.prefs.Logger;
import app.prefs.SpUtils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.avos.avoscloud.AVOSCloud;

import java.util.List;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.bean.event.UpdateUserEvent;
import lemi.top.babybooks.mvp.ui.MainActivity;
import lemi.top.babybooks.mvp.ui.SettingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    public static Uri soundUri;

    /**
     * Posts a notification with the given text; an empty title becomes the app name. With a null
     * intent the notification still shows, but tapping it opens nothing.
     */
    private void showNotification(Intent intent, String message, String title) {
        if (TextUtils.isEmpty(title)) {
            title = AVOSCloud.applicationContext.getResources().getString(R.string.app_name);
        }
        PendingIntent pIntent = null;

        NotificationManager mNotificationManager = (NotificationManager) AVOSCloud.applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O on, a notification needs an existing channel, and its id here is the
        // package name, the same id the builder uses below. Creating it again on later pushes only
        // updates its name and description, so the description tracks the latest message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager != null) {
                NotificationChannel mChannel = new NotificationChannel(
                        StoryApp.instance.getPackageName(),
                        "lemi.top.babybooks",
                        NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(message);
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(AVOSCloud.applicationContext,
                StoryApp.instance.getPackageName());
        // Ongoing keeps the user from swiping it away, while auto-cancel still removes it once
        // tapped.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setOngoing(true)
                .setTicker(message)
                .setAutoCancel(true);

        builder.setWhen(System.currentTimeMillis());

        builder.setLargeIcon(BitmapFactory.decodeResource(StoryApp.instance.getResources(),
                R.mipmap.ic_launcher));

        // set priority
        builder.setPriority(Notification.PRIORITY_MAX);

        if (intent != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the pending intent for the same
            // activity and refreshes its extras instead of making a new one.
            pIntent = PendingIntent.getActivity(AVOSCloud.applicationContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pIntent);
        }
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        // Setting defaults after build() asks for the device's default sound, vibration and lights
        // on top of what the builder set.
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

        if (mNotificationManager != null) {
            // The fixed id 1 means each push replaces the notification left from the previous one
            // instead of adding another.
            mNotificationManager.notify(1, notification);
        }
    }

    private ActivityManager.RunningTaskInfo getTopTask(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            return runningTaskInfos.get(0);
        }
        return null;
    }

    private boolean isTopActivity(ActivityManager.RunningTaskInfo runningTaskInfo,
                                  String packageName, String className) {
        if (runningTaskInfo != null) {
            ComponentName componentName = runningTaskInfo.topActivity;
            if (componentName.getPackageName().equals(packageName)
                    && componentName.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    private boolean isAppInForeground(Context context) {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                        .getRunningAppProcesses();

                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.processName != null && appProcess.processName.equals(packageName)) {

                        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            return true;
                        } else if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
            ComponentName componentInfo = runningTaskInfo.topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return false; // false if another app is on top
    }

    private boolean isLoggedIn(Context context) {
        String token = SpUtils.getString(StoryApp.instance, "token", "");
        return !token.equals("");
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Bundle bundle = intent.getExtras();

        // Only broadcasts with this exact action and some extras are handled; anything else is
        // ignored silently.
        if (action != null && action.equals("lemi.top.babybooks") && bundle != null) {
            // The push payload is a JSON string stored under this key; without it there is nothing
            // to show.
            if (bundle.getString("com.avos.avoscloud.Data") == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(bundle.getString("com.avos.avoscloud.Data"));
                Logger.log("Test", "" + json.toString());

                // Example: payload {"alert":"Hi","PushKey":"X"} keeps the app name as title and
                // sets the message to "Hi". Since X isn't PayOk, the notification opens
                // MainActivity. Without an alert, the message repeats the title.
                String title = context.getResources().getString(R.string.app_name);

                if (json.has("title")) {
                    title = json.getString("title");
                }

                String message = title;

                if (json.has("alert")) {
                    message = json.getString("alert");
                }

                String key = null;
                if (json.has("PushKey")) {
                    key = json.getString("PushKey");
                }

                // A push without PushKey shows nothing, even when it has a title and alert.
                if (key == null) {
                    return;
                }
                switch (key) {
                    case "PayOk":
                        // The event goes out before the notification is built, so subscribers
                        // receive it even if the notification is never tapped.
                        RxBus.getInstance().post(new UpdateUserEvent());
                        Intent intentSetting = new Intent(AVOSCloud.applicationContext, SettingActivity.class);
                        // NEW_TASK is needed because the activity is started from the application
                        // context, not from an activity.
                        intentSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        showNotification(intentSetting, message, title);
                        break;
                    default:
                        Intent mainIntent = new Intent(AVOSCloud.applicationContext, MainActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        showNotification(mainIntent, message, title);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
