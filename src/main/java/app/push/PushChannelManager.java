/*
 * Subscribes and unsubscribes this device's push channels through PushService. Every device joins
 * story0. When a nonzero uid is stored under uid, the device also joins story followed by that
 * uid, for example story42 for uid 42. Each change is followed by a background save of the current
 * AVInstallation.
 */
package app.push;

import app.prefs.SpUtils;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;

import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.mvp.ui.MainActivity;

public class PushChannelManager {

    public static void subscribePushChannels() {
        long uid = SpUtils.getLong(StoryApp.context, "uid", 0);
        PushService.setDefaultPushCallback(StoryApp.context, MainActivity.class);
        PushService.subscribe(StoryApp.context, "story0", MainActivity.class);
        if (uid != 0) {
            PushService.subscribe(StoryApp.context, "story" + uid, MainActivity.class);
        }
        AVInstallation.getCurrentInstallation().saveInBackground(new SubscribeCallback());
    }

    public static void unsubscribePushChannels() {
        long uid = SpUtils.getLong(StoryApp.context, "uid", 0);
        // "story0" is everyone's channel; only a stored user has a channel of its own to drop.
        if (uid != 0) {
            PushService.unsubscribe(StoryApp.context, "story" + uid);
        }
        AVInstallation.getCurrentInstallation().saveInBackground(new UnsubscribeCallback());
    }
}
