/*
 * Runs StoryPlayService end to end under Robolectric. Each test fills the static PlayerState queue
 * with stories whose audio is registered on ShadowMediaPlayer. It then sends integer "option"
 * commands through one ServiceController and advances the main looper clock so playback,
 * completion and timers run. Assertions read the shared PlayerState fields (position, mode,
 * repeatMode, player), the "config" preferences, LocalStoryBox records and the `server` history
 * and play counts. story() calls come before the command that starts playback, so the queue and
 * media info already exist when the player prepares. stopService() tears screens down before the
 * service.
 */
package lemi.top.babybooks;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import android.app.Notification;
import android.os.Looper;

import app.prefs.CurrentUser;
import app.prefs.SpUtils;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StoryDownload;
import lemi.top.babybooks.bean.StoryRecord;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.mvp.ui.SetDetailActivity;
import lemi.top.babybooks.mvp.ui.StoryPlayActivity;
import lemi.top.babybooks.mvp.ui.VipActivity;
import lemi.top.babybooks.service.StoryPlayService;
import lemi.top.babybooks.service.TimeService;
import local.LocalStoryBox;
import player.PlayNotification;
import player.PlayerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play service under Robolectric's shadowed MediaPlayer. */
public class PlayServiceJobsTest extends AppTest {

    /**
     * Audio length in milliseconds: 600_000 ms is 600 s, long enough that no story finishes unless
     * a test idles that far. Divided by 1000 it is the 600 s maximum the seek bar is expected to
     * show.
     */
    private static final int LONG = 600_000;

    /**
     * Built by the first send() and reused, so every later command reaches the same service
     * instance. A test that destroys it by hand sets it to null so stopService() does not destroy
     * it twice.
     */
    private ServiceController<StoryPlayService> controller;
    /**
     * Incremented before each startCommand, so the service sees ids 1, 2, 3 and so on, as the
     * system would hand them out.
     */
    private int startId;

    /**
     * Every activity opened by open(), kept so each one can be driven through pause, stop and
     * destroy after the test.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    /**
     * Screens are destroyed before the service, so they come down while the service still exists.
     * The final idle() runs whatever the teardown posted to the main looper.
     */
    @After
    public void stopService() {
        for (org.robolectric.android.controller.ActivityController<?> c : screens) c.pause().stop().destroy();
        if (controller != null) controller.destroy();
        idle();
    }

    /**
     * setup() takes the activity through create, start and resume. idle() then flushes the work
     * those callbacks posted before the test reads the screen.
     */
    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        idle();
        return c.get();
    }

    /** A story with its audio registered at the URL the player receives (through the audio proxy). */
    private Story story(long setId, long id, boolean free, int durationMs) {
        Story story = new Story();
        story.setId(id);
        story.setSeries_id(setId);
        story.setTitle("故事" + id);
        story.setIs_free((byte) (free ? 1 : 0));
        // The story keeps whole seconds while the shadow player gets milliseconds: 2000 ms becomes
        // 2 and LONG becomes 600.
        story.setDuration(durationMs / 1000);
        // The media info is keyed by the proxied URL, the same string the service hands to the
        // player. Registered under the plain story URL, the shadow player would not know the
        // source's duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StoryApp.getProxy(app).getProxyUrl(story.getUrl())),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        // Appended to the shared queue, so the order of story() calls is the queue order: the
        // first call is position 0.
        PlayerState.history.add(story);
        return story;
    }

    /**
     * Shorthand for a bare command: only the "option" extra, with nothing else such as "mode" or
     * "seek".
     */
    private StoryPlayService send(int option) {
        return send(new Intent(app, StoryPlayService.class).putExtra("option", option));
    }

    private StoryPlayService send(Intent intent) {
        // The first command both creates the service and delivers its intent. Later ones swap the
        // intent on the existing controller, so onCreate runs only once per test.
        if (controller == null) controller = Robolectric.buildService(StoryPlayService.class, intent).create();
        else controller.withIntent(intent);
        controller.startCommand(0, ++startId);
        // Lets the service finish work it posted to the main looper before the caller asserts on
        // PlayerState.
        idle();
        return controller.get();
    }

    private static void play(Duration d) {
        // Moves the paused main looper's clock forward by d, running every task due in that span.
        // The shadow player's position and completion follow that clock, so play(2500 ms) takes a
        // 2000 ms story past its end.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private static int seconds() {
        // Integer division floors the position, so 30_999 ms reads as 30.
        return PlayerState.player.getCurrentPosition() / 1000;
    }

    private StoryRecord localRecord(long setId) {
        // A local play record whose id is the set id, stored in LocalStoryBox. Setting
        // PlayerState.seriesId to the same id makes it the record the service updates for the
        // playing set.
        StoryRecord record = new StoryRecord();
        record.setId(setId);
        record.setTitle("set " + setId);
        LocalStoryBox.save(record);
        PlayerState.seriesId = setId;
        return record;
    }

    @Test
    public void commandsStepThroughTheQueueAndStopAtTheEndsInSequentialMode() {
        story(1, 101, true, LONG);
        story(1, 102, true, LONG);
        story(1, 103, true, LONG);
        // With three free stories queued, option 2 starts the story at position 0. The foreground
        // notification shows the service went to the foreground.
        StoryPlayService service = send(2);
        assertTrue(PlayerState.isPlaying());
        assertEquals(1, PlayerState.mode);
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // In sequential repeat mode, "previous" at position 0 only toasts and stays at 0.
        // Likewise, "next" at position 2 of 3 toasts and stays at 2.
        send(1);
        assertEquals("已经到顶了", lastToast());
        assertEquals(0, PlayerState.position);
        send(3);
        send(3);
        assertEquals(2, PlayerState.position);
        send(3);
        assertEquals("已经到底了", lastToast());
        assertEquals(2, PlayerState.position);

        // Option 7 carries the new repeat mode in "mode". With repeat mode 2 the queue wraps both
        // ways: next from 2 goes to 0, and previous from 0 goes back to 2.
        send(new Intent(app, StoryPlayService.class).putExtra("option", 7).putExtra("mode", 2));
        assertEquals(2, PlayerState.repeatMode);
        send(3);
        assertEquals(0, PlayerState.position);
        send(1);
        assertEquals(2, PlayerState.position);
        assertTrue(PlayerState.isPlaying());

        // Option 6 makes the service stop itself.
        send(6);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void startingAStoryChecksMembershipUsesTheProxyAndCountsThePlay() throws Exception {
        Story paid = story(2, 203, false, LONG);
        // Signed out, a story whose free flag is 0 opens VipActivity instead of playing and leaves
        // mode at 4.
        send(2);
        assertEquals(VipActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(4, PlayerState.mode);
        assertFalse(PlayerState.isPlaying());

        // Membership is granted on the server, and the refreshed user is written to "user_info",
        // the preference the app reads as the signed-in user.
        User user = signIn();
        server.grantVip(user.getId(), 30);
        User vip = new com.google.gson.Gson().fromJson(server.user(user.getId()), User.class);
        SpUtils.putValue(app, "user_info", new com.google.gson.Gson().toJson(vip));
        // A local copy is saved so the play count can also be checked in LocalStoryBox. The
        // finally block removes it again.
        LocalStoryBox.save(paid);
        try {
            send(2);
            assertTrue(PlayerState.isPlaying());
            String proxied = StoryApp.getProxy(app).getProxyUrl(paid.getUrl());
            // The player gets a loopback proxy URL, not the story's own URL, and that exact string
            // is the shadow player's data source.
            assertTrue(proxied.startsWith("http://127.0.0.1:"));
            assertEquals(DataSource.toDataSource(proxied), shadowOf(PlayerState.player).getDataSource());
            // The play is counted once on the server and once in the local record, and the test
            // waits for both.
            waitFor(() -> server.playCount(203) == 1 && LocalStoryBox.findByStoryId(203).getPlay_num() == 1);
        } finally {
            LocalStoryBox.remove(2, 203);
        }
    }

    @Test
    public void theNextStoryFollowsAtTheEndAndTheLastStopsInSequentialMode() {
        story(1, 101, true, 2000);
        story(1, 102, true, 2000);
        // Two 2000 ms stories: after 2500 ms the first has completed and position 1 is playing.
        // After another 2500 ms the last one completes and, in sequential mode, the service stops
        // itself with mode 4.
        StoryPlayService service = send(2);
        play(Duration.ofMillis(2500));
        assertEquals(1, PlayerState.position);
        assertTrue(PlayerState.isPlaying());
        play(Duration.ofMillis(2500));
        assertEquals(4, PlayerState.mode);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theNextStoryNeedsMembership() {
        story(2, 202, true, 2000);
        story(2, 203, false, LONG);
        // The free first story completes and the queue moves to the paid one at position 1. Since
        // nobody is signed in, VipActivity opens instead of playback.
        send(2);
        play(Duration.ofMillis(2500));
        assertEquals(1, PlayerState.position);
        assertEquals(VipActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(4, PlayerState.mode);
        // Progress is stored as "storyId:seconds". Here the paid story is recorded at 0 s because
        // it never played.
        assertEquals("203:0", SpUtils.getString(app, "config", "history_duration", ""));
    }

    @Test
    public void pauseResumeAndSeekSaveTheProgressLocallyAndUpload() throws Exception {
        User user = signIn();
        story(1, 101, true, LONG);
        localRecord(1);
        // After 5 s of playback, pausing (option 5) leaves mode 2. It also writes the progress
        // three ways: the "101:5" preference, the local record for set 1, and an upload to the
        // server history.
        send(2);
        play(Duration.ofSeconds(5));

        send(5);
        assertEquals(2, PlayerState.mode);
        assertFalse(PlayerState.isPlaying());
        assertEquals("101:5", SpUtils.getString(app, "config", "history_duration", ""));
        StoryRecord local = LocalStoryBox.getStoryRecord(1);
        assertEquals(5, local.getPlay_duration());
        assertEquals(101, local.getStory_id());
        waitFor(() -> !server.history(user.getId()).isEmpty());
        assertEquals(5, server.history(user.getId()).get(0).get("play_duration").getAsInt());

        // Option 4 resumes (mode 1). Option 8 seeks to the "seek" extra, in seconds.
        send(4);
        assertEquals(1, PlayerState.mode);
        assertTrue(PlayerState.isPlaying());
        send(new Intent(app, StoryPlayService.class).putExtra("option", 8).putExtra("seek", 30));
        assertEquals(30, seconds());
        send(5);
        // After a pause, option 9 leaves the story playing again.
        send(9);
        assertTrue(PlayerState.isPlaying());
    }

    @Test
    public void stoppingTheServiceSavesThePositionAndReleasesThePlayer() {
        story(1, 101, true, LONG);
        localRecord(1);
        send(2);
        MediaPlayer player = PlayerState.player;
        play(Duration.ofSeconds(3));
        // Destroying the service releases the player: its shadow reaches END and
        // PlayerState.player is cleared. Before that it saves the 3 s position to the preference
        // and the local record, as a pause does.
        controller.destroy();
        controller = null;
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(PlayerState.player);
        assertEquals(4, PlayerState.mode);
        assertEquals("101:3", SpUtils.getString(app, "config", "history_duration", ""));
        assertEquals(3, LocalStoryBox.getStoryRecord(1).getPlay_duration());
    }

    @Test
    public void listeningSecondsAreCountedAndTheProgressReachesThePlayerScreen() throws Exception {
        signIn();
        // The story's own duration is set to 0 after the 600 s media info is registered. The seek
        // bar maximum of 600 can then only come from the player's reported duration.
        story(1, 101, true, LONG).setDuration(0);
        String file = CurrentUser.getUserId(app);
        // Daily listening seconds are kept in a preference file named after the user id, keyed by
        // the current date. The test reads the value before playback so only the increase is
        // checked.
        int before = SpUtils.getInt(app, file, CurrentUser.getDate(), 0);
        StoryPlayActivity screen = open(StoryPlayActivity.class, new Intent(app, StoryPlayActivity.class));
        send(2);
        waitFor(() -> SpUtils.getInt(app, file, CurrentUser.getDate(), 0) - before >= 2);
        SeekBar bar = screen.findViewById(R.id.play_progress);
        assertEquals(LONG / 1000, bar.getMax());
    }

    @Test
    public void audioFocusLossPausesAndGainResumes() {
        story(1, 101, true, LONG);
        send(2);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Takes the listener from the service's last audio focus request and calls it directly. A
        // transient loss pauses (mode 2) and a regain resumes (mode 1).
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(PlayerState.isPlaying());
        assertEquals(2, PlayerState.mode);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(PlayerState.isPlaying());
        assertEquals(1, PlayerState.mode);
    }

    @Test
    public void notificationControlsSendTheirCommands() {
        story(1, 101, true, LONG);
        story(1, 102, true, LONG);
        StoryPlayService service = send(2);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The notification's remote view is inflated to read its text. Its content intent opens
        // the player screen.
        assertTrue(texts(notification.contentView.apply(app, null)).contains("故事101"));
        assertEquals(StoryPlayActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Each button's saved intent is sent back to the service unchanged, so the test checks the
        // commands the buttons carry, not just that they exist.
        PlayNotification controls = service.playNotification;
        send(shadowOf(controls.nextPendingIntent).getSavedIntent());
        assertEquals(1, PlayerState.position);
        send(shadowOf(controls.prevPendingIntent).getSavedIntent());
        assertEquals(0, PlayerState.position);
        send(shadowOf(controls.pausePendingIntent).getSavedIntent());
        assertFalse(PlayerState.isPlaying());
        send(shadowOf(controls.playPendingIntent).getSavedIntent());
        assertTrue(PlayerState.isPlaying());
        send(shadowOf(controls.stopPendingIntent).getSavedIntent());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void sleepTimerCountsDownAndStopsPlaybackAtZero() {
        // The player screen is open so the countdown label can be read. After 1.5 s of a
        // one-minute timer it shows 59 s left.
        StoryPlayActivity screen = open(StoryPlayActivity.class, new Intent(app, StoryPlayActivity.class));
        ServiceController<TimeService> timer = Robolectric.buildService(TimeService.class,
                new Intent(app, TimeService.class).putExtra("minute", 1)).create().startCommand(0, 1);
        play(Duration.ofMillis(1500));
        assertEquals("00:59", ((android.widget.TextView) screen.findViewById(R.id.time_tv)).getText().toString());
        // When the timer runs out, it starts StoryPlayService with option 6.
        play(Duration.ofSeconds(60));
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(StoryPlayService.class.getName(), stop.getComponent().getClassName());
        assertEquals(6, stop.getIntExtra("option", 0));

        // Restarting with 1 minute and then sending 0 minutes cancels the countdown. The label
        // hides, and 70 s later no stop command has been sent.
        timer.withIntent(new Intent(app, TimeService.class).putExtra("minute", 1)).startCommand(0, 2);
        play(Duration.ofSeconds(2));
        timer.withIntent(new Intent(app, TimeService.class).putExtra("minute", 0)).startCommand(0, 3);
        idle();
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.time_tv).getVisibility());
        play(Duration.ofSeconds(70));
        assertNull(shadowOf(app).getNextStartedService());
        timer.destroy();
    }

    @Test
    public void switchingToAnotherSetUploadsThePlayRecord() throws Exception {
        User user = signIn();
        story(1, 101, true, 100 * LONG);   // opening the set screen runs the clock on
        localRecord(1);
        // Set before playback starts.
        PlayerState.historyFrom = 3;
        send(2);
        play(Duration.ofSeconds(4));
        // Opening set 2 and pressing play_all replaces the queue, so seriesId becomes 2. The
        // record for the set that was playing (set 1, story 101, at least 4 s) is uploaded to the
        // server history.
        SetDetailActivity detail = open(SetDetailActivity.class, new Intent(app, SetDetailActivity.class).putExtra("id", 2L));
        waitFor(() -> detail.storySet != null);
        click(detail, R.id.play_all);
        assertEquals("queue switched", 2, PlayerState.seriesId);
        waitFor(() -> !server.history(user.getId()).isEmpty());
        com.google.gson.JsonObject record = server.history(user.getId()).get(0);
        assertEquals(1, record.get("id").getAsLong());
        assertEquals(101, record.get("story_id").getAsLong());
        assertTrue(record.get("play_duration").getAsInt() >= 4);
    }
}
