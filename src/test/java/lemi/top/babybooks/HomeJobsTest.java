/*
 * Robolectric tests for MainActivity's home list and for the bottom player bar that
 * BottomMvpActivity screens share. A test sets SpUtils preferences or PlayerState, starts a
 * screen, and posts RxBus events or clicks. It then reads the started intents, toasts, dialogs and
 * stored preferences. home() waits for sets and labels to load and lays out the list at a fixed
 * size, so row holders exist. stripRow reaches the horizontal strips nested inside home rows in
 * the same way. cover() finds which model Glide loaded into the bar's image view.
 */
package lemi.top.babybooks;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.prefs.SpUtils;
import app.remote.AppConstants;
import app.remote.RxBus;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StoryRecord;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.bean.event.TimeReminderEvent;
import lemi.top.babybooks.bean.event.UpdateUserEvent;
import lemi.top.babybooks.mvp.base.BottomMvpActivity;
import lemi.top.babybooks.mvp.ui.CodeActivity;
import lemi.top.babybooks.mvp.ui.DownloadCenterActivity;
import lemi.top.babybooks.mvp.ui.DurationActivity;
import lemi.top.babybooks.mvp.ui.FavorActivity;
import lemi.top.babybooks.mvp.ui.InviteFriendActivity;
import lemi.top.babybooks.mvp.ui.LoginActivity;
import lemi.top.babybooks.mvp.ui.MainActivity;
import lemi.top.babybooks.mvp.ui.PlayListActivity;
import lemi.top.babybooks.mvp.ui.PrizeActivity;
import lemi.top.babybooks.mvp.ui.RecordActivity;
import lemi.top.babybooks.mvp.ui.SetDetailActivity;
import lemi.top.babybooks.mvp.ui.SettingActivity;
import lemi.top.babybooks.mvp.ui.StoryPlayActivity;
import lemi.top.babybooks.mvp.ui.StorySetActivity;
import lemi.top.babybooks.mvp.ui.UpgradeActivity;
import lemi.top.babybooks.mvp.ui.VipActivity;
import lemi.top.babybooks.service.TimeService;
import local.LocalStoryBox;
import player.PlayerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen and the bottom player bar. */
public class HomeJobsTest extends AppTest {

    /** Home as the app opens it, with its first page of sets shown. */
    private MainActivity home() {
        // Waits for both the set list and the label list, since they load separately and later
        // lookups need both.
        MainActivity main = start(MainActivity.class);
        waitFor(() -> main.setList.size() > 0 && main.labelList.size() > 0);
        layout(main.recyclerView);
        return main;
    }

    /**
     * Measures and lays out at an exact 1080x1920, so the visible rows get view holders, then
     * idles for pending work.
     */
    private static void layout(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        idle();
    }

    /** A laid-out row of a horizontal strip held in the home list: row 0 the points shortcuts, row 1 the labels. */
    private static View stripRow(MainActivity main, int homeRow, int position) {
        // The home row's item view holds its own RecyclerView, which needs its own layout before
        // its rows can be looked up.
        RecyclerView strip = main.recyclerView.findViewHolderForAdapterPosition(homeRow).itemView
                .findViewById(R.id.home_recycler);
        layout(strip);
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the bar's cover was loaded from (the model of Glide's request on the view), once loaded. */
    private static String cover(BottomMvpActivity<?> main) {
        waitFor(() -> main.imageViewBg.getDrawable() != null);
        // The tag's string form holds "[model=...", followed by ", transcodeClass". The offset of
        // 7 skips "[model=", so "...[model=abc, transcodeClass..." gives "abc".
        String request = String.valueOf(main.imageViewBg.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        return request.substring(request.indexOf("[model=") + 7, request.indexOf(", transcodeClass"));
    }

    /**
     * Builds a new Story on each call, so tests compare it by id or path, not by identity.
     */
    private Story firstStory() {
        Story story = new Story();
        story.id = 101;
        story.series_id = 1;
        story.title = "三只小猪";
        return story;
    }

    @Test
    public void homeShowsLabelsSavesAudioHostAndPagesSetsOnScroll() {
        // A stale audio host. Loading home must overwrite it with the server's base URL, both in
        // preferences and in AppConstants.cdnBaseUrl.
        SpUtils.putString(app, "config", AppConstants.AUDIO_HOST, "http://old-host.example");
        MainActivity main = home();

        assertEquals(server.baseUrl(), SpUtils.getString(app, "config", AppConstants.AUDIO_HOST, ""));
        assertEquals(server.baseUrl(), AppConstants.cdnBaseUrl);
        String labels = texts(main.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        // Index 0 is skipped. The labels from index 1 on must appear in the strip's text.
        for (int i = 1; i < main.labelList.size(); i++) assertTrue(labels.contains(main.labelList.get(i).getName()));
        assertEquals(20, main.setList.size());
        assertTrue(texts(main.recyclerView).contains(main.setList.get(0).getTitle()));

        // 45 sets in pages of 20 load as 20, 40 and 45. Each waitFor scrolls again, because a page
        // loads only after a scroll reaches the end and the fetch returns.
        for (int expected : new int[]{40, 45}) {
            waitFor(() -> {
                main.recyclerView.scrollBy(0, 20000);
                return main.setList.size() == expected;
            });
        }
        assertFalse(main.hasMore);
        // The short third page cleared hasMore, so scrolling further requests nothing and page
        // stays at 3.
        main.recyclerView.scrollBy(0, 20000);
        assertEquals(3, main.page);
    }

    @Test
    public void homeRestoresLastQueueAndRepeatMode() {
        // Saves the queue and then clears it in memory, so that any story found after the start
        // came from the saved list. The saved play_mode 2 must come back as repeatMode.
        SpUtils.put(app, "config", "play_mode", 2);
        PlayerState.history.add(firstStory());
        PlayerState.seriesId = 1;
        PlayerState.saveHistoryList();
        PlayerState.history.clear();

        MainActivity main = start(MainActivity.class);

        assertEquals(2, PlayerState.repeatMode);
        assertEquals(101, PlayerState.currentStory().getId());
        assertEquals(PlayerState.currentStory().getPath(), cover(main));
    }

    @Test
    public void setFromGridIsRecordedAndOpened() {
        // In seconds, to match the record's update_time.
        long since = System.currentTimeMillis() / 1000;
        MainActivity main = home();
        StorySet set = main.setList.get(1);

        // Home row 3 holds setList index 1: rows 0 and 1 are the strips, so a set's row is its
        // index plus 2.
        main.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();

        Intent next = nextStarted();
        assertEquals(SetDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(set.getId(), next.getLongExtra("id", 0));
        assertEquals(set.getId(), ((StorySet) next.getParcelableExtra("storySet")).getId());
        StoryRecord record = LocalStoryBox.getStoryRecord(set.getId());
        assertEquals(set.getTitle(), record.getTitle());
        assertTrue(record.getUpdate_time() >= since);
    }

    @Test
    public void labelOpensItsCategoryButAllDoesNothing() {
        MainActivity main = home();

        // Strip position 0 starts nothing.
        stripRow(main, 1, 0).performClick();
        assertNull(nextStarted());

        View label = stripRow(main, 1, 2);
        label.performClick();
        Intent next = nextStarted();
        assertEquals(StorySetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(texts(label).trim(), next.getStringExtra("name"));
        // Strip position 2 maps to labelList index 1. The name extra is the label's shown text.
        assertEquals(main.labelList.get(1).getId(), next.getStringExtra("id"));
    }

    @Test
    public void scoreShortcutsNeedLoginExceptPrizes() throws Exception {
        MainActivity main = home();
        stripRow(main, 0, 0).performClick();
        assertEquals(PrizeActivity.class.getName(), nextStarted().getComponent().getClassName());
        for (int i = 1; i < 5; i++) {
            stripRow(main, 0, i).performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }

        signIn();
        Class<?>[] screens = {PrizeActivity.class, CodeActivity.class, InviteFriendActivity.class,
                DurationActivity.class, VipActivity.class};
        for (int i = 0; i < 5; i++) {
            stripRow(main, 0, i).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void headerButtonsOpenSettingsFavouritesAndDownloads() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Settings opens without signing in. Favourites and downloads go to LoginActivity until
        // signIn.
        click(main, R.id.setting);
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main, R.id.favor);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main, R.id.download);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn();
        click(main, R.id.favor);
        assertEquals(FavorActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main, R.id.download);
        assertEquals(DownloadCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void userIsRefreshedOnStartAndOnUpdateEvent() throws Exception {
        User user = signIn();
        // Stored user JSON with the right id but an old username. Starting home, and later posting
        // UpdateUserEvent, must replace it with the server's user.
        String stale = "{\"id\":" + user.getId() + ",\"username\":\"stale\"}";
        SpUtils.putValue(app, "user_info", stale);

        start(MainActivity.class);
        waitFor(() -> !stale.equals(SpUtils.getString(app, "user_info", "")));
        assertEquals(user.getUsername(), new Gson().fromJson(SpUtils.getString(app, "user_info", ""), User.class).getUsername());

        SpUtils.putValue(app, "user_info", stale);
        RxBus.getInstance().post(new UpdateUserEvent());
        waitFor(() -> !stale.equals(SpUtils.getString(app, "user_info", "")));
        assertEquals(user.getUsername(), new Gson().fromJson(SpUtils.getString(app, "user_info", ""), User.class).getUsername());
    }

    @Test
    public void refusedPermissionsShowDialogThatOpensAppSettings() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // All three permissions are denied, so the activity requests them. The test answers with
        // three denials through onRequestPermissionsResult.
        shadowOf(app).denyPermissions(permissions);
        MainActivity main = start(MainActivity.class);

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(3, request.requestedPermissions.length);
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("播放故事需要读写权限", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens the app-details settings screen for this package's URI.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + app.getPackageName(), next.getData().toString());
    }

    @Test
    public void homeReloadsWhenNetworkComesBackAfterNetworkError() {
        // Nothing answers at port 1 on the loopback address, so the first load fails, main.network
        // gets set and no sets load.
        SpUtils.putString(app, "config", AppConstants.API_HOST, "http://127.0.0.1:1");
        MainActivity main = start(MainActivity.class);
        waitFor(() -> main.network != null);
        assertTrue(main.setList.isEmpty());

        SpUtils.putString(app, "config", AppConstants.API_HOST, server.baseUrl());
        // With the host fixed, a connectivity broadcast must make home load the first 20 sets
        // again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> main.setList.size() == 20 && main.labelList.size() > 0);
    }

    @Test
    public void noUpgradePromptWhenBuglyHasNoUpgrade() {
        SpUtils.put(app, "config", "upgrade_time", 0L);
        start(MainActivity.class);
        // Checks every intent started, with the null component check covering intents that name no
        // class.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            assertFalse(UpgradeActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        }
    }

    @Test
    public void playerBarShowsStateAndOpensPlayerOrQueue() throws Exception {
        MainActivity main = start(MainActivity.class);
        // With no story queued, the bar loads the splash drawable, so the model is its resource
        // id.
        assertEquals(String.valueOf(R.drawable.story_splash_icon), cover(main));
        assertEquals(View.VISIBLE, main.imageViewStatus.getVisibility());
        // 125 seconds show as "02:05". 0 switches back to the bar's default label.
        RxBus.getInstance().post(new TimeReminderEvent(125));
        assertEquals("02:05", main.textViewTime.getText().toString());
        RxBus.getInstance().post(new TimeReminderEvent(0));
        assertEquals("定时设置", main.textViewTime.getText().toString());

        click(main, R.id.play);
        // With no story, play only shows a toast. The queue button still needs a signed-in user.
        assertEquals("请先选择故事", lastToast());
        assertNull(nextStarted());
        click(main, R.id.play_list);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        PlayerState.history.add(firstStory());
        click(main, R.id.play);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn();
        // A new MainActivity is started after signing in, and its bar shows the queued story's
        // cover.
        MainActivity signedIn = start(MainActivity.class);
        assertEquals(firstStory().getPath(), cover(signedIn));
        click(signedIn, R.id.play);
        assertEquals(StoryPlayActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(signedIn, R.id.play_list);
        assertEquals(PlayListActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Each of the other bar screens shows the same cover, follows the timer event (65 seconds
        // show as "01:05") and opens the player.
        for (Class<? extends BottomMvpActivity<?>> screen : List.of(SettingActivity.class, RecordActivity.class)) {
            BottomMvpActivity<?> other = start(screen);
            assertEquals(firstStory().getPath(), cover(other));
            RxBus.getInstance().post(new TimeReminderEvent(65));
            assertEquals("01:05", other.textViewTime.getText().toString());
            click(other, R.id.play);
            assertEquals(StoryPlayActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void sleepTimerChosenFromBarStartsTimeService() {
        MainActivity main = start(MainActivity.class);
        List<String> rows = new ArrayList<>();
        int[] minutes = app.getResources().getIntArray(R.array.time_minute);
        // Picks option 3 and then option 0. The minute extra must equal that index in
        // R.array.time_minute.
        for (int pos : new int[]{3, 0}) {
            click(main, R.id.time);
            RecyclerView list = main.timeDialog.findViewById(R.id.recyclerView);
            layout(list);
            rows.add(texts(list));
            list.findViewHolderForAdapterPosition(pos).itemView.performClick();
            idle();
            assertFalse(main.timeDialog.isShowing());
            // Every home screen still open (earlier ones are never destroyed here) starts it.
            Intent service = shadowOf(app).getNextStartedService();
            for (Intent more = service; more != null; more = shadowOf(app).getNextStartedService()) {
                assertEquals(TimeService.class.getName(), more.getComponent().getClassName());
                assertEquals(minutes[pos], more.getIntExtra("minute", -1));
            }
            assertTrue(service != null);
        }
        // Only the first opening's list text is checked. It must start with the untimed option,
        // followed by 10, 20 and 30 minutes.
        assertTrue(rows.get(0).startsWith("不定时\n10分钟\n20分钟\n30分钟"));
    }
}
