/*
 * Drives the player-related screens under Robolectric: StoryPlayActivity, PlayListActivity and
 * RecordActivity. Their effects are checked through the static PlayerState queue, preferences,
 * LocalStoryBox and the `server`. The screens only start StoryPlayService with commands, so
 * deliver() takes each started intent from the shadow application and feeds it to one
 * ServiceController, playing the system's part. A test therefore needs a deliver() after every
 * control that sends a command before asserting on playback. Where a control must send nothing,
 * the test checks that no service start is pending.
 */
package lemi.top.babybooks;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tiger.spring.widget.SpringView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.prefs.SpUtils;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StoryRecord;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.mvp.ui.LoginActivity;
import lemi.top.babybooks.mvp.ui.PlayListActivity;
import lemi.top.babybooks.mvp.ui.RecordActivity;
import lemi.top.babybooks.mvp.ui.SetDetailActivity;
import lemi.top.babybooks.mvp.ui.StoryPlayActivity;
import lemi.top.babybooks.service.StoryPlayService;
import local.LocalStoryBox;
import player.PlayerState;
import util.ClipboardUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player screen, its queue and the listening history. */
public class PlayerJobsTest extends AppTest {

    /**
     * 600_000 ms is 600 s, long enough that no story ends during a test. It is also the seconds
     * duration given to every story.
     */
    private static final int LONG = 600_000;

    /**
     * Every screen opened by open(), destroyed after the test before the service.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Created by the first deliver() and reused, so every command reaches one service instance.
     */
    private ServiceController<StoryPlayService> service;
    private int startId;

    @After
    public void closeAll() {
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        if (service != null) service.destroy();
        idle();
    }

    /**
     * setup() takes the screen through create, start and resume, and idle() flushes the work it
     * posted before the test reads views.
     */
    private <T extends Activity> T open(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent(app, cls)).setup();
        screens.add(c);
        idle();
        return c.get();
    }

    private Story story(long setId, long id) {
        Story story = new Story();
        story.setId(id);
        story.setSeries_id(setId);
        story.setTitle("故事" + id);
        story.setDuration(LONG / 1000);
        // Registered under the proxied URL the player receives, so the shadow player can prepare
        // each story as 600 s of audio.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StoryApp.getProxy(app).getProxyUrl(story.getUrl())),
                new ShadowMediaPlayer.MediaInfo(LONG, 0));
        // Appended to the shared queue: call order is queue order.
        PlayerState.history.add(story);
        return story;
    }

    /** Hands the command the screen sent to the play service, as the system would. */
    private Intent deliver() {
        // Takes the oldest unconsumed service start. It fails if the screen started nothing, or
        // started a service other than StoryPlayService.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(StoryPlayService.class.getName(), sent.getComponent().getClassName());
        if (service == null) service = Robolectric.buildService(StoryPlayService.class, sent).create();
        else service.withIntent(sent);
        // startId rises with each delivery, as the system's ids do.
        service.startCommand(0, ++startId);
        idle();
        return sent;
    }

    private static int icon(ImageView view) {
        // Reads which drawable resource the image view shows, so icon states can be compared
        // against R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nowPlayingShowsTheStoryAndRestoresItsProgress() throws Exception {
        Story first = story(1, 101);
        story(1, 102);
        // A nonzero coll_id is expected to show the favourite icon as selected.
        first.setColl_id(7);
        first.setSize(10);
        // A 10-byte file at the story's download path, matching setSize(10), is expected to show
        // the download icon as selected. The finally block deletes it.
        File file = new File(ClipboardUtil.getStoryFilePath(app, 1, 101));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[10]);
        }
        // Saved progress "101:42", in storyId:seconds form, makes the opening screen put the seek
        // bar at 42.
        SpUtils.putString(app, "config", "history_duration", "101:42");
        try {
            StoryPlayActivity screen = open(StoryPlayActivity.class);
            assertEquals(2, screen.viewPager.getAdapter().getCount());
            assertEquals("故事101", screen.textViewName.getText().toString());
            assertEquals(R.drawable.story_play_download_selected, icon(screen.imageViewDownload));
            assertEquals(R.drawable.story_play_favor_selected, icon(screen.imageViewFavor));
            assertEquals(42, screen.seekBar.getProgress());
            assertTrue(screen.textViewProgress.getText().toString().contains("42"));
        } finally {
            file.delete();
        }
    }

    @Test
    public void transportControlsDriveThePlayServiceAndStopAtTheEnds() {
        story(1, 101);
        story(1, 102);
        story(1, 103);
        StoryPlayActivity screen = open(StoryPlayActivity.class);
        click(screen, R.id.play);
        assertEquals(2, deliver().getIntExtra("option", 0));
        assertTrue(PlayerState.isPlaying());

        // At position 0 "previous" only toasts and starts no service, so there is nothing to
        // deliver.
        click(screen, R.id.play_pre);
        assertEquals("没有上一个故事", lastToast());
        assertNull(shadowOf(app).getNextStartedService());
        // The text button and the image button both send "next". Two of them move from position 0
        // to 2, and the title follows.
        click(screen, R.id.play_next);
        deliver();
        click(screen, R.id.play_next_img);
        deliver();
        assertEquals(2, PlayerState.position);
        assertEquals("故事103", screen.textViewName.getText().toString());
        click(screen, R.id.play_next);
        assertEquals("没有下一个故事", lastToast());
        assertNull(shadowOf(app).getNextStartedService());
        click(screen, R.id.play_pre_img);
        deliver();
        assertEquals(1, PlayerState.position);

        // The play button toggles: while playing it sends option 5 (pause, mode 2), and while
        // paused option 4 (resume).
        click(screen, R.id.play);
        assertEquals(5, deliver().getIntExtra("option", 0));
        assertEquals(2, PlayerState.mode);
        click(screen, R.id.play);
        assertEquals(4, deliver().getIntExtra("option", 0));
        assertTrue(PlayerState.isPlaying());

        // Swiping the pager to page 0 sends a command that moves playback to that story.
        screen.viewPager.setCurrentItem(0);
        idle();
        deliver();
        assertEquals(0, PlayerState.position);
        assertEquals("故事101", screen.textViewName.getText().toString());

        // A user drag on the seek bar to 30 sends a seek, and the player lands at 30 s.
        shadowOf(screen.seekBar).getOnSeekBarChangeListener().onProgressChanged(screen.seekBar, 30, true);
        deliver();
        assertEquals(30, PlayerState.player.getCurrentPosition() / 1000);
    }

    @Test
    public void repeatModeTogglesAndIsSaved() {
        story(1, 101);
        story(1, 102);
        StoryPlayActivity screen = open(StoryPlayActivity.class);
        click(screen, R.id.play);
        deliver();
        // The mode control sends option 7 with "mode" 2. It also changes the label and saves 2
        // under "play_mode" in "config".
        click(screen, R.id.play_mode);
        assertEquals(2, deliver().getIntExtra("mode", 0));
        assertEquals("列表循环", screen.textViewMode.getText().toString());
        assertEquals(2, SpUtils.getInt(app, "config", "play_mode", 0));
        click(screen, R.id.play_next);                  // the choice holds while stories change
        deliver();
        // With two stories and repeat mode 2, two "next" presses go 0, 1, then wrap to 0, and the
        // mode survives both changes.
        click(screen, R.id.play_next);
        deliver();
        assertEquals(0, PlayerState.position);
        assertEquals(2, PlayerState.repeatMode);
        StoryPlayActivity again = open(StoryPlayActivity.class);   // opened anew while the story plays
        assertEquals("列表循环", again.textViewMode.getText().toString());
        assertEquals(2, PlayerState.repeatMode);

        // The icon toggles the same setting back to 1 and saves it.
        click(screen, R.id.play_mode_icon);
        assertEquals(1, deliver().getIntExtra("mode", 0));
        assertEquals(1, PlayerState.repeatMode);
        assertEquals("顺序播放", screen.textViewMode.getText().toString());
        assertEquals(1, SpUtils.getInt(app, "config", "play_mode", 0));
    }

    @Test
    public void favouriteTheCurrentStoryAndSyncTheDownload() throws Exception {
        Story current = story(1, 101);
        StoryPlayActivity screen = open(StoryPlayActivity.class);
        click(screen, R.id.favor);
        // Signed out, favouriting opens LoginActivity instead.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        User user = signIn();
        // A local copy is saved so the favourite id can be checked there too. The finally block
        // removes it.
        LocalStoryBox.save(current);
        try {
            click(screen, R.id.favor);
            waitFor(() -> "收藏成功".equals(lastToast()));
            assertEquals(List.of(101L), server.favorStoryIds(user.getId()));
            // Favouriting sets a nonzero coll_id on the queued story and mirrors it into
            // LocalStoryBox. Removing it sets the local coll_id back to 0.
            assertNotEquals(0, current.getColl_id());
            assertEquals(current.getColl_id(), LocalStoryBox.findByStoryId(101).getColl_id());
            assertEquals(R.drawable.story_play_favor_selected, icon(screen.imageViewFavor));

            click(screen, R.id.favor);
            waitFor(() -> "取消收藏成功".equals(lastToast()));
            assertTrue(server.favorStoryIds(user.getId()).isEmpty());
            assertEquals(0, LocalStoryBox.findByStoryId(101).getColl_id());
        } finally {
            LocalStoryBox.remove(1, 101);
        }
    }

    /**
     * Lays the list out at 1080 x 4000 so rows exist to look up. Without a layout,
     * findViewHolderForAdapterPosition finds nothing.
     */
    private RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void playQueuePicksAndDeletesStories() {
        // Queue: 101, 102, 103, 104 from set 1 and 1001 from set 10, with position 2 (story 103)
        // current.
        for (long id = 101; id <= 104; id++) story(1, id);
        story(10, 1001);
        PlayerState.position = 2;
        PlayListActivity screen = open(PlayListActivity.class);
        RecyclerView list = screen.recyclerView;
        // The current row's title is drawn in 0xFF7B60CF.
        assertEquals(0xFF7B60CF, ((TextView) row(list, 2).itemView.findViewById(R.id.tv)).getCurrentTextColor());

        // Deleting 104 leaves position 2. Deleting 101 shifts it to 1, still story 103. The queue
        // is now 102, 103, 1001.
        row(list, 3).itemView.findViewById(R.id.del).performClick();     // after the current one
        assertEquals(2, PlayerState.position);
        row(list, 0).itemView.findViewById(R.id.del).performClick();     // before it
        assertEquals(1, PlayerState.position);
        assertEquals(103, PlayerState.currentStory().getId());
        // Deleting the current 103 leaves position 1, now on 1001, and sends no command.
        row(list, 1).itemView.findViewById(R.id.del).performClick();     // the current one, not last
        assertEquals(1001, PlayerState.currentStory().getId());
        assertNull(shadowOf(app).getNextStartedService());
        // Deleting 1001, the current and last story, sets position 0 with only 102 left and sends
        // option 6.
        row(list, 1).itemView.findViewById(R.id.del).performClick();     // the current and last one
        assertEquals(0, PlayerState.position);
        assertEquals(1, PlayerState.history.size());
        assertEquals(6, shadowOf(app).getNextStartedService().getIntExtra("option", 0));

        // Queue 102, 103. Picking row 1 sets position 1, sends option 2, opens the player screen
        // and finishes the list.
        story(1, 103);
        PlayListActivity pick = open(PlayListActivity.class);
        row(pick.recyclerView, 1).itemView.performClick();
        assertEquals(1, PlayerState.position);
        assertEquals(2, shadowOf(app).getNextStartedService().getIntExtra("option", 0));
        assertEquals(StoryPlayActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(pick.isFinishing());

        PlayListActivity again = open(PlayListActivity.class);
        click(again, R.id.play_record);
        assertEquals(RecordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * A downward-then-upward finger sequence at x 100: press at y 1500, move to 1400, then up to
     * 100, and release. It is a drag of 1400 px toward the top.
     */
    private static void pullUp(SpringView spring) {
        long t = SystemClock.uptimeMillis();
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1500, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 1400, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void historyListsLocalRecordsPagedAndOpensTheSet() {
        List<Long> mine = new ArrayList<>();
        // Twenty-five local records, each with a set id, titles and 65 s of play.
        for (long id = 9001; id <= 9025; id++) {
            StoryRecord record = new StoryRecord();
            record.setId(id);
            record.setTitle("set " + id);
            record.setStory_name("story of " + id);
            record.setPlay_duration(65);
            LocalStoryBox.save(record);
            mine.add(id);
        }
        RecordActivity screen = open(RecordActivity.class);
        // The first page holds 20 records.
        waitFor(() -> screen.recordList.size() == 20);
        RecyclerView.ViewHolder first = row(screen.recyclerView, 0);
        assertTrue(texts(first.itemView).contains("听到"));
        assertTrue(texts(first.itemView).contains("set 9"));

        // Measured 40000 px tall so all rows fit.
        SpringView spring = screen.springView;     // tall enough for every row: the list is at its end
        spring.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        spring.layout(0, 0, 1080, 40000);
        // Pulling up loads the next page, and every saved record must then appear.
        pullUp(spring);
        waitFor(() -> screen.recordList.size() > 20);
        List<Long> shown = new ArrayList<>();
        for (StoryRecord r : screen.recordList) shown.add(r.getId());
        assertTrue(shown.containsAll(mine));

        // Clicking a row opens SetDetailActivity with that row's set id in "id".
        long setId = screen.recordList.get(0).getId();
        row(screen.recyclerView, 0).itemView.performClick();
        Intent open = nextStarted();
        assertEquals(SetDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(setId, open.getLongExtra("id", 0));
    }
}
