/*
 * Base of the Robolectric tests: before each test the server is started and reset, the app's API
 * host and CDN base are pointed at it, the three run-time permissions are granted and static
 * player state is reset. Activities opened through start are recorded and torn down after the
 * test. idle runs queued main-looper work at once, while waitFor also advances virtual time and
 * sleeps for real, so answers produced on server threads can arrive.
 */
package lemi.top.babybooks;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.prefs.SpUtils;
import app.remote.AppConstants;
import lemi.top.babybooks.bean.User;
import player.PlayNotification;
import player.PlayerState;
import stubs.server.StoryServer;

import static org.junit.Assert.fail;

/** Base of the jobs' tests: the app under Robolectric, pointed at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Every controller built through start; closeScreens walks it after each test and empties it.
     */
    protected final List<ActivityController<?>> started = new ArrayList<>();
    protected StoryServer server;
    protected StoryApp app;

    @Before
    public void pointAppAtServer() {
        server = StoryServer.start();
        server.reset();
        app = StoryApp.instance;
        SpUtils.putString(app, "config", AppConstants.API_HOST, server.baseUrl());
        // A static field, so audio URLs built from it, as in ClipboardUtil.getRemoteUrl, also
        // reach the server.
        AppConstants.cdnBaseUrl = server.baseUrl();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // A fresh process: nothing queued or playing.
        PlayerState.history.clear();
        PlayerState.position = 0;
        PlayerState.mode = 4;
        PlayerState.repeatMode = 1;
        PlayerState.seriesId = 0;
        PlayerState.historyFrom = -1;
        PlayerState.autoPlay = false;
        PlayerState.player = null;
        PlayNotification.instance = null;
    }

    /** Signs the test phone in at the server and stores the login as LoginActivity.loginSuccess does. */
    protected User signIn() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/user/signIn").openConnection();
        // Writing a body turns the request into a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("profile=" + StoryServer.TEST_PHONE + "&code=" + StoryServer.TEST_CODE
                    + "&grant_type=" + URLEncoder.encode("PHONE_CODE", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject data;
        try (InputStream in = c.getInputStream()) {
            // Only the response's "data" object is read and mapped to User.
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        }
        User user = new Gson().fromJson(data, User.class);
        // The same three keys the tests read back: uid, user_info and token.
        SpUtils.putValue(app, "uid", user.getId());
        SpUtils.putValue(app, "user_info", new Gson().toJson(user));
        SpUtils.putValue(app, "token", user.getToken());
        return user;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs the activity through create, start, resume and becoming visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        // Runs work the activity posted during start-up before the test inspects it.
        idle();
        return controller.get();
    }

    /** Screens a test opened are closed after it, as the system would, so none hears a later test's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            // Screens a test already finished and destroyed are skipped.
            if (controller.get().isDestroyed()) continue;
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // If pause or stop fails because of the screen's current state, destroy alone is
                // still attempted.
                controller.destroy();
            }
        }
        started.clear();
        // Lets callbacks posted during teardown run before the next test starts.
        idle();
    }

    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, as the device would, until the condition holds (the server answers on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // 200 rounds of 25 ms virtual time plus 25 ms real sleep: about 5 seconds of each, so a
        // 60-second countdown cannot finish inside waitFor.
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.getAsBoolean()) return;
            try {
                // The real sleep gives server threads time to answer, which virtual time alone
                // does not.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    protected Intent nextStarted() {
        // Pops the next started activity, so each intent is returned once.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Every visible text under the view, joined by new lines. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view is skipped with its whole subtree; EditText counts as TextView,
        // and an empty text still adds a line.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
