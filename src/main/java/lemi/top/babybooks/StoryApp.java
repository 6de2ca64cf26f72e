package lemi.top.babybooks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.avos.avoscloud.AVOSCloud;
import com.tencent.bugly.Bugly;

import app.core.config.ActivityLifecycleTracker;
import videocache.HttpProxyCacheServer;

public class StoryApp extends Application {

    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    public static final String LEANCLOUD_APP_ID = "YOUR_LEANCLOUD_APP_ID";
    public static final String LEANCLOUD_APP_KEY = "YOUR_LEANCLOUD_APP_KEY";

    public static StoryApp instance;
    public static StoryApp context;
    public static StoryApp app;

    public static HttpProxyCacheServer proxy;

    /** Created minus destroyed activities (kept by ActivityLifecycleTracker). */
    public int activityCount;
    /** Started minus stopped activities (kept by ActivityLifecycleTracker). */
    public int startedActivityCount;
    public boolean activityState;
    public int payFrom;
    public int timerMode;
    public String topActivityName;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        app = this;

        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));

        // Bugly: crash reports and Beta upgrades
        Bugly.init(this, BUGLY_APP_ID, false);
        // LeanCloud push
        AVOSCloud.initialize(this, LEANCLOUD_APP_ID, LEANCLOUD_APP_KEY);
        // Baichuan trade SDK (book pages)
        AlibcTradeSDK.asyncInit(this);
    }

    /** True while the activity is alive, that is not finishing. */
    public static boolean checkActivityState(Activity activity) {
        return !activity.isFinishing();
    }

    /** The class name of the resumed activity, or null once no activity exists. */
    public static void setCurrentActivityName(StoryApp app, String name) {
        app.topActivityName = name;
    }

    public String getTopActivityName() {
        return topActivityName;
    }

    /** The poster font. */
    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    /** The caching proxy the player streams audio through, started on first use. */
    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }
}
