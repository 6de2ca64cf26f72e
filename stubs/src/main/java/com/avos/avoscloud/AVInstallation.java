// Stand-in for LeanCloud's com.avos.avoscloud.AVInstallation (no registry serves it).
// Nothing is sent anywhere: a save always succeeds, answered on the main thread.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

public class AVInstallation {
    private static final AVInstallation current = new AVInstallation();

    public static AVInstallation getCurrentInstallation() {
        return current;
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(SaveCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.done(null));
        }
    }
}
