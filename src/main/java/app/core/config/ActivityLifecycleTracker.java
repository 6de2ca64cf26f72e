/*
 * Keeps two counters on the shared StoryApp instance: activities created but not yet destroyed,
 * and activities started but not yet stopped. These counters decide when app.activityState is
 * refreshed through StoryApp.checkActivityState. The refresh happens on every resume, when the
 * last started activity stops, and on a start from zero started activities, but then only for a
 * MainActivity while the flag is true. The current activity class name is stored on resume and
 * cleared once no created activity remains.
 */
package app.core.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.mvp.ui.MainActivity;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public final StoryApp app;

    public ActivityLifecycleTracker(StoryApp app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        app.activityCount++;
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        // The count is read before the increment below, so zero means no other activity of the app
        // is started at this moment.
        if (app.startedActivityCount == 0 && activity instanceof MainActivity) {
            if (app.activityState) {
                final boolean finalIsVip = StoryApp.checkActivityState(activity);
                app.activityState = finalIsVip;
            }
        }
        app.startedActivityCount++;
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        final boolean finalIsVip = StoryApp.checkActivityState(activity);
        app.activityState = finalIsVip;
        StoryApp.setCurrentActivityName(app, activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrementing before the check makes zero mean that the activity now stopping was the
        // last started one.
        app.startedActivityCount--;
        if (app.startedActivityCount == 0) {
            final boolean finalIsVip = StoryApp.checkActivityState(activity);
            app.activityState = finalIsVip;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        app.activityCount--;
        if (app.activityCount == 0) {
            StoryApp.setCurrentActivityName(app, null);
        }
    }

}
