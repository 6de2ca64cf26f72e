// Stand-in for LeanCloud's com.avos.avoscloud.PushService (no registry serves it; not an Android Service here).
// Subscriptions are kept in memory; deliver() plays the push server for tests and local use.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class PushService {
    private static final Set<String> channels = Collections.synchronizedSet(new LinkedHashSet<>());
    private static Class<? extends Activity> defaultCallback;

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultCallback = cls;
    }

    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        channels.add(channel);
    }

    public static void unsubscribe(Context context, String channel) {
        channels.remove(channel);
    }

    public static Set<String> getSubscribedChannels() {
        synchronized (channels) {
            return new LinkedHashSet<>(channels);
        }
    }

    public static Class<? extends Activity> getDefaultPushCallback() {
        return defaultCallback;
    }

    /**
     * Sends a push for a subscribed channel as the app's receiver gets it: a broadcast to the app's
     * package whose action is the package name, with the JSON in the "com.avos.avoscloud.Data" extra.
     * Returns false, sending nothing, when the channel is not subscribed.
     */
    public static boolean deliver(Context context, String channel, String jsonData) {
        if (!channels.contains(channel)) {
            return false;
        }
        Intent intent = new Intent(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.avos.avoscloud.Channel", channel);
        intent.putExtra("com.avos.avoscloud.Data", jsonData);
        context.sendBroadcast(intent);
        return true;
    }
}
