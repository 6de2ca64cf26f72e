package lemi.top.babybooks;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import app.prefs.SpUtils;
import app.remote.AppConstants;
import stubs.server.StoryServer;

/**
 * The start command: Robolectric as the Android host. Starts the server stand-in, points the app at it,
 * starts the launcher activity from the manifest and follows each activity the app starts next, printing
 * every screen's visible texts. Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoryApp.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StoryServer server = StoryServer.start();
        StoryApp app = StoryApp.instance;
        SpUtils.putString(app, "config", AppConstants.API_HOST, server.baseUrl());
        // Installed with its run-time permissions granted (as adb install -g), so no system dialog waits for an answer.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        Intent next = launch.setClassName(app, found.get(0).activityInfo.name);
        for (int screens = 0; next != null && screens < 4; screens++) {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            next = run(app, 3000);
            System.out.println("=== " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "  ");
            if (next == null && activity.getClass().getSimpleName().equals("FirstInActivity")) {
                activity.findViewById(R.id.go_main).performClick();
                next = run(app, 3000);
            }
        }
    }

    /** Runs the main looper for the given time, as the device would, and returns the activity started meanwhile. */
    private static Intent run(StoryApp app, long millis) throws InterruptedException {
        Intent started = null;
        for (long waited = 0; waited < millis; waited += 50) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) started = intent;
        }
        return started;
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
