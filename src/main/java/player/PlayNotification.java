/*
 * Builds the ongoing playback notification with custom small and expanded layouts. One shared
 * instance holds the channel, the builder and five service PendingIntents (previous, next, play,
 * pause, stop), each an OPTION_ value sent to StoryPlayService. Each buildNotification call reads
 * PlayerState again for the title and the play or pause button.
 */
package player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import lemi.top.babybooks.R;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.mvp.ui.StoryPlayActivity;
import lemi.top.babybooks.service.StoryPlayService;

public class PlayNotification {
    /**
     * Application context once created through getInstance, so the cached instance never holds the
     * caller's activity or service.
     */
    public Context context;

    /**
     * Last notification built; each build replaces it.
     */
    public Notification notification;

    /**
     * Shared instance created lazily by getInstance.
     */
    public static PlayNotification instance;

    public NotificationManager notificationManager = null;

    /**
     * One builder reused across builds, so every setter in buildNotification overwrites the value
     * set by the previous build.
     */
    public NotificationCompat.Builder builder;

    /**
     * Expanded and collapsed layouts, refreshed by updateViews on each build.
     */
    public RemoteViews bigContentViews, smallContentViews;

    /**
     * Each PendingIntent wraps the Intent of the same name below, which reaches StoryPlayService
     * with one OPTION_ value.
     */
    public PendingIntent nextPendingIntent;
    public PendingIntent prevPendingIntent;
    public PendingIntent pausePendingIntent;
    public PendingIntent playPendingIntent;
    public PendingIntent stopPendingIntent;

    public Intent nextIntent;
    public Intent prevIntent;
    public Intent pauseIntent;
    public Intent playIntent;
    public Intent stopIntent;

    /**
     * Used as both the channel id and the channel name.
     */
    public static final String CHANNEL_ID = "story_play";

    /**
     * Later calls return the first instance; the context given then is ignored.
     */
    public static PlayNotification getInstance(Context context) {
        if (null == instance) {
            instance = new PlayNotification(context.getApplicationContext());
        }
        return instance;
    }

    public PlayNotification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // Channels exist only from Android O on. Low importance plus no lights, vibration or sound
        // keeps track changes silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setVibrationPattern(new long[]{0});
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
            builder.setChannelId(CHANNEL_ID);
        }
        // Both layouts are built once here and reused; updateViews only changes their text, images
        // and click targets.
        bigContentViews = new RemoteViews(context.getPackageName(), R.layout.remoteview_layout);
        smallContentViews = new RemoteViews(context.getPackageName(), R.layout.small_remoteview_layout);
        prevIntent = new Intent(context, StoryPlayService.class);
        prevIntent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_PREVIOUS);
        // The option constant doubles as request code. The five intents differ only in extras,
        // which don't count when PendingIntents are matched, so with one shared code
        // FLAG_UPDATE_CURRENT would fold them into one intent carrying the last extras.
        prevPendingIntent = PendingIntent.getService(context, PlayerState.OPTION_PREVIOUS, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        nextIntent = new Intent(context, StoryPlayService.class);
        nextIntent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_NEXT);
        nextPendingIntent = PendingIntent.getService(context, PlayerState.OPTION_NEXT, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        playIntent = new Intent(context, StoryPlayService.class);
        playIntent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_PLAY);
        playPendingIntent = PendingIntent.getService(context, PlayerState.OPTION_PLAY, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        pauseIntent = new Intent(context, StoryPlayService.class);
        pauseIntent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_PAUSE);
        pausePendingIntent = PendingIntent.getService(context, PlayerState.OPTION_PAUSE, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        stopIntent = new Intent(context, StoryPlayService.class);
        stopIntent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_STOP);
        stopPendingIntent = PendingIntent.getService(context, PlayerState.OPTION_STOP, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Refreshes both layouts from PlayerState, applies them to the shared builder and stores the
     * result in notification; call it again after each play, pause or track change.
     */
    public Notification buildNotification() {
        updateViews(bigContentViews);
        updateViews(smallContentViews);
        Intent intent = new Intent(context, StoryPlayActivity.class);
        // Tapping the notification body opens StoryPlayActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        // Ongoing keeps it from being swiped away, and only-alert-once stops rebuilds from
        // alerting again; the second setVibrate replaces the first, so the pattern ends as {0}.
        builder.setCustomContentView(smallContentViews)
                .setCustomBigContentView(bigContentViews)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.story_playing_icon)
                .setVibrate(null)
                .setVibrate(new long[]{0})
                .setSound(null)
                .setLights(0, 0, 0)
                .setWhen(System.currentTimeMillis());
        notification = builder.build();
        return notification;
    }

    /**
     * Builds a fresh notification each time rather than returning the stored field.
     */
    public Notification getNotification() {
        return buildNotification();
    }

    /**
     * Sets title, images and click targets on one layout. Both layouts share these view ids, so
     * one method serves both.
     */
    private void updateViews(RemoteViews remoteViews) {
        Story story = PlayerState.currentStory();
        // With no current story (empty queue or position out of range) a fixed default title is
        // shown.
        if (story != null) {
            remoteViews.setTextViewText(R.id.remote_name, story.getTitle());
        } else {
            remoteViews.setTextViewText(R.id.remote_name, "睡前故事");
        }
        remoteViews.setImageViewResource(R.id.remote_img, R.mipmap.ic_launcher);
        remoteViews.setImageViewResource(R.id.remote_close, R.drawable.story_play_list_del);
        // The centre button does the opposite of the current state: while playing it carries the
        // pause intent and the playing icon, otherwise the play intent and the paused icon.
        if (PlayerState.isPlaying()) {
            remoteViews.setOnClickPendingIntent(R.id.remote_play, pausePendingIntent);
            remoteViews.setImageViewResource(R.id.remote_play, R.drawable.story_playing_notify);
        } else {
            remoteViews.setOnClickPendingIntent(R.id.remote_play, playPendingIntent);
            remoteViews.setImageViewResource(R.id.remote_play, R.drawable.story_pause_notify);
        }
        remoteViews.setImageViewResource(R.id.remote_next, R.drawable.story_next_notify);
        remoteViews.setImageViewResource(R.id.remote_pre, R.drawable.story_pre_notify);
        remoteViews.setOnClickPendingIntent(R.id.remote_pre, prevPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.remote_next, nextPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.remote_close, stopPendingIntent);
    }

    /**
     * Removes only the notification posted under id 2000 with no tag.
     */
    public void cancelNotification() {
        notificationManager.cancel(2000);
    }

}
