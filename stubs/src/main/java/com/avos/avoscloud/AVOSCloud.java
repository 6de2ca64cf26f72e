// Stand-in for LeanCloud's com.avos.avoscloud.AVOSCloud (old push SDK; no registry serves it).
// Written from the app's callers only: it keeps the application context.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    public static Context applicationContext;

    public static void initialize(Context context, String appId, String appKey) {
        applicationContext = context.getApplicationContext();
    }
}
