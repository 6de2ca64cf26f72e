/*
 * Robolectric tests for the favourites screen, FavorActivity, with its story and set fragments.
 * Each test first seeds favourites by posting toggles to `server` with the token of the user
 * signed in before it. It then starts the activity, waits for the fragment's list to fill and acts
 * on rows through touch events or clicks. The assertions check the intents that were started,
 * PlayerState's queue, toasts, LocalStoryBox records and the server's favourite lists.
 * drainStarted has to empty the queues of intents started so far, so that the next intent read is
 * the one a click started.
 */
package lemi.top.babybooks;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lemi.top.babybooks.adapter.FavorStoryAdapter;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.mvp.fragment.FavorSetFragment;
import lemi.top.babybooks.mvp.fragment.FavorStoryFragment;
import lemi.top.babybooks.mvp.ui.FavorActivity;
import lemi.top.babybooks.mvp.ui.SetDetailActivity;
import lemi.top.babybooks.mvp.ui.VipActivity;
import lemi.top.babybooks.service.DownloadService;
import lemi.top.babybooks.service.StoryPlayService;
import lemi.top.babybooks.widget.SwipeMenuLayout;
import local.LocalStoryBox;
import player.PlayerState;
import util.ClipboardUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The favourites screen (stories and sets), playing and downloading from it, swipe-delete. */
public class FavouriteJobsTest extends AppTest {

    /**
     * Set anew for each test. favor sends its token, and the server lookups use its id.
     */
    private User user;

    @Before
    public void signInFresh() throws Exception {
        user = signIn();
    }

    /** The story tab lists the newest 20, a pull-up loads the older ones by the last coll_id, a pull-down reloads. */
    @Test
    public void favouriteStoriesRefreshAndLoadMore() throws Exception {
        // Twenty-one ids, one more than a page of 20. The list is newest first, so the first page
        // starts with 503, the last one favoured. The pull-up then adds only 101, the first one
        // favoured, at index 20.
        long[] ids = {101, 102, 103, 104, 201, 202, 203, 204, 205, 301, 302, 303, 304, 305, 306, 401, 402, 403, 501, 502, 503};
        for (long id : ids) favor("story", id);
        FavorStoryFragment fragment = start(FavorActivity.class).storyFragment;
        waitFor(() -> fragment.storyList.size() == 20);
        assertEquals(503, fragment.storyList.get(0).getId());
        assertTrue(texts(fragment.recyclerView).contains(fragment.storyList.get(0).getTitle()));

        pullUp(fragment.recyclerView, fragment.springView);
        waitFor(() -> fragment.storyList.size() == 21);
        assertEquals(101, fragment.storyList.get(20).getId());
        // Nothing is older than 101, so this second pull-up turns canLoadMore off and the footer
        // shows its end-of-list text.
        pullUp(fragment.recyclerView, fragment.springView);
        waitFor(() -> !fragment.defaultFooter.canLoadMore());
        assertEquals("没有更多了", fragment.defaultFooter.getText().toString());

        favor("story", 601);
        // The pull-ups left the list at its end, so it goes back to the top before the downward
        // drag.
        fragment.recyclerView.scrollToPosition(0);
        idle();
        drag(fragment.springView, 100, 100, 100, fragment.springView.getHeight() - 10);
        // Both conditions are needed: a reload that appended would give 22 rows. Here the list is
        // replaced by the newest 20, with 601 first.
        waitFor(() -> fragment.storyList.size() == 20 && fragment.storyList.get(0).getId() == 601);
        assertTrue(fragment.defaultFooter.canLoadMore());
    }

    /** A row plays a free story from the favourites queue; a members' story needs membership. */
    @Test
    public void playFromFavouritesChecksMembership() throws Exception {
        // The favour order gives the list [203, 101]. The test goes on to show that 101 plays
        // freely and 203 needs membership.
        favor("story", 101);
        favor("story", 203);
        FavorStoryFragment fragment = start(FavorActivity.class).storyFragment;
        waitFor(() -> fragment.storyList.size() == 2);
        drainStarted();

        // Row 1 is story 101. Playing it queues the whole list in list order, with position 1
        // pointing at 101.
        row(fragment.recyclerView, 1).findViewById(R.id.menu_normal).performClick();
        Intent play = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(StoryPlayService.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("option", 0));
        assertEquals(1, PlayerState.historyFrom);
        assertEquals(1, PlayerState.position);
        assertEquals(Arrays.asList(203L, 101L), storyIds(PlayerState.history));

        // Row 0 is story 203. Without membership it opens VipActivity and starts no service.
        row(fragment.recyclerView, 0).findViewById(R.id.play).performClick();
        assertEquals(VipActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(null, Shadows.shadowOf(app).getNextStartedService());

        server.grantVip(user.getId(), 30);
        // Signing in again picks up the membership that was just granted, so the same click now
        // plays at position 0.
        signIn();
        row(fragment.recyclerView, 0).findViewById(R.id.play).performClick();
        assertEquals(2, Shadows.shadowOf(app).getNextStartedService().getIntExtra("option", 0));
        assertEquals(0, PlayerState.position);
    }

    /** Once the list has changed under the queue (a row deleted): a row plays its own story, and a
     * row bound anew shows its own story's cover. */
    @Test
    public void playFromFavouritesAfterTheListChanged() throws Exception {
        // The list is [201, 101], so the queue built by the row-1 click holds 101 at index 1.
        favor("story", 101);
        favor("story", 201);
        FavorStoryFragment fragment = start(FavorActivity.class).storyFragment;
        waitFor(() -> fragment.storyList.size() == 2);
        row(fragment.recyclerView, 1).findViewById(R.id.menu_normal).performClick();
        assertEquals(101, PlayerState.currentStory().getId());
        // A separate holder bound to position 0 (story 201). Its cover drawable is recorded so it
        // can be compared after the row is deleted.
        FavorStoryAdapter.ViewHolder holder = fragment.storyAdapter.onCreateViewHolder(fragment.recyclerView, 0);
        fragment.storyAdapter.onBindViewHolder(holder, 0);
        waitFor(() -> holder.imageView.getDrawable() != null);
        Drawable cover = holder.imageView.getDrawable();

        swipeOpenAndTapDelete(fragment.recyclerView);
        waitFor(() -> fragment.storyList.size() == 1);
        // After the delete, position 0 is story 101. Rebinding must load a different drawable, not
        // keep 201's cover.
        fragment.storyAdapter.onBindViewHolder(holder, 0);
        waitFor(() -> holder.imageView.getDrawable() != null && holder.imageView.getDrawable() != cover);
        // The queue was built as [201, 101]. The click must play the row's own story, 101, not
        // whatever sits at index 0 of the old queue.
        row(fragment.recyclerView, 0).findViewById(R.id.menu_normal).performClick();
        assertEquals(101, PlayerState.currentStory().getId());
    }

    /** The download icon starts DownloadService for the story; a story already on the phone only says so. */
    @Test
    public void downloadFromFavourites() throws Exception {
        favor("story", 102);
        FavorStoryFragment fragment = start(FavorActivity.class).storyFragment;
        waitFor(() -> fragment.storyList.size() == 1);
        drainStarted();

        row(fragment.recyclerView, 0).findViewById(R.id.download).performClick();
        Intent download = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Type 1 is the same value that ClipboardUtil.getStoryFilePath gets below for this story's
        // path.
        assertEquals(1, download.getIntExtra("download_type", 0));
        assertEquals(102, ((Story) download.getParcelableExtra("download_data")).getId());

        Story story = fragment.storyList.get(0);
        // A file at the story's download path, sized to exactly story.getSize(), which the row
        // takes as an existing download. The finally block deletes it, so later tests don't see
        // it.
        File file = new File(ClipboardUtil.getStoryFilePath(app, 1, 102));
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(story.getSize());
        }
        try {
            row(fragment.recyclerView, 0).findViewById(R.id.download).performClick();
            assertEquals("该故事已下载", lastToast());
            assertEquals(null, Shadows.shadowOf(app).getNextStartedService());
        } finally {
            file.delete();
        }
    }

    /** The set tab lists favourite sets with the local download count; a row opens the set. */
    @Test
    public void favouriteSetsShowLocalCountsAndOpen() throws Exception {
        // The sets list newest first, so 44 is row 1 and 45 is row 0.
        favor("series", 44);
        favor("series", 45);
        Story downloaded = new Story();
        downloaded.setId(4401);
        downloaded.setSeries_id(44);
        downloaded.setTitle("downloaded");
        // One local story saved under series 44 gives that set's row a download count of 1.
        LocalStoryBox.save(downloaded);
        try {
            FavorActivity activity = start(FavorActivity.class);
            click(activity, R.id.favor_set);
            FavorSetFragment fragment = activity.setFragment;
            waitFor(() -> fragment.storyList.size() == 2);
            View row = row(fragment.recyclerView, 1);
            // The row's text joins the set's story count of 3 with the local count of 1. The first
            // argument prints the row text if the assertion fails.
            assertTrue(texts(row), texts(row).contains("3个故事\n下载1个"));
            drainStarted();

            row.findViewById(R.id.menu_normal).performClick();
            Intent open = nextStarted();
            assertEquals(SetDetailActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(44, open.getLongExtra("id", 0));
        } finally {
            // Removes the saved story by series id and story id, so other tests don't count it.
            LocalStoryBox.remove(44, 4401);
        }
    }

    /** Swiping a story row open and pressing delete removes it here, at the server and from the download record. */
    @Test
    public void swipeDeleteFavouriteStory() throws Exception {
        favor("story", 1001);
        FavorStoryFragment fragment = start(FavorActivity.class).storyFragment;
        waitFor(() -> fragment.storyList.size() == 1);
        // Saving the listed story keeps its nonzero coll_id, which the line below checks.
        LocalStoryBox.save(fragment.storyList.get(0));
        try {
            assertNotEquals(0, LocalStoryBox.findByStoryId(1001).getColl_id());
            swipeOpenAndTapDelete(fragment.recyclerView);
            waitFor(() -> fragment.storyList.isEmpty());
            assertEquals("删除成功", lastToast());
            assertEquals(View.VISIBLE, fragment.noData.getVisibility());
            assertTrue(server.favorStoryIds(user.getId()).isEmpty());
            // After the delete the local record is still found, but its coll_id is reset to 0.
            assertEquals(0, LocalStoryBox.findByStoryId(1001).getColl_id());
        } finally {
            LocalStoryBox.remove(10, 1001);
        }
    }

    /** The same for a set row. */
    @Test
    public void swipeDeleteFavouriteSet() throws Exception {
        // The list order is [4, 3], so the swipe deletes set 4 and leaves set 3, both on screen
        // and at the server.
        favor("series", 3);
        favor("series", 4);
        FavorActivity activity = start(FavorActivity.class);
        click(activity, R.id.favor_set);
        FavorSetFragment fragment = activity.setFragment;
        waitFor(() -> fragment.storyList.size() == 2);

        swipeOpenAndTapDelete(fragment.recyclerView);
        waitFor(() -> fragment.storyList.size() == 1);
        assertEquals("删除成功", lastToast());
        assertEquals(3, fragment.storyList.get(0).getId());
        assertEquals(Arrays.asList(3L), server.favorSeriesIds(user.getId()));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Toggles a favourite at the stand-in as the set detail / player screens do, with the user's token. */
    private void favor(String kind, long id) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST with the body written below.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/favor/" + kind + "/toggle").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", user.getToken());
        try (OutputStream out = c.getOutputStream()) {
            out.write(((kind.equals("story") ? "story_id=" : "series_id=") + id).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request. Closing the input stream then releases
        // the connection.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /** Drags the first row left past its delete button, lets the menu settle, then taps the button. */
    private static void swipeOpenAndTapDelete(RecyclerView recycler) {
        // Row 0's item view is itself the SwipeMenuLayout. The touches go to the RecyclerView at
        // the row's vertical middle.
        SwipeMenuLayout swipe = (SwipeMenuLayout) row(recycler, 0);
        float y = swipe.getTop() + swipe.getHeight() / 2f;
        int width = recycler.getWidth();
        // Drags from 10 px inside the right edge to x 10, past the menu's width.
        drag(recycler, width - 10, y, 10, y);
        // Advances the main looper past the settle animation. Without this, isMenuOpen and scrollX
        // would still be changing.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SwipeMenuLayout.ANIMATION_DURATION + 100));
        assertTrue(swipe.isMenuOpen);
        assertEquals(swipe.getMenuWidth(), swipe.getScrollX());
        long t = SystemClock.uptimeMillis();
        // The centre of the exposed menu: with a width of 1080 and a menu of 200, x = 980.
        float x = width - swipe.getMenuWidth() / 2f;
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Scrolls the list to its end and pulls the footer up. */
    private static void pullUp(RecyclerView recycler, View spring) {
        // Moves to the last item first, so the upward drag pulls the footer instead of scrolling
        // the list.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        idle();
        drag(spring, 100, spring.getHeight() - 10, 100, 10);
    }

    /**
     * Sends a down event, ten even move steps 10 ms apart, then an up event at 110 ms. For
     * example, x0 = 1070 and x1 = 10 give x = 1070 - 1060 * 5 / 10 = 540 at step 5.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    private static View row(RecyclerView recycler, int position) {
        // Runs pending layout first, since findViewHolderForAdapterPosition returns null for a
        // position that has no laid-out holder.
        idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Pulls started activities, then started services, until each queue returns null.
     */
    private void drainStarted() {
        while (nextStarted() != null) { }
        while (Shadows.shadowOf(app).getNextStartedService() != null) { }
    }

    /**
     * Maps the stories to their ids, so a queue can be compared with a plain list of ids.
     */
    private static List<Long> storyIds(List<Story> stories) {
        List<Long> ids = new ArrayList<>();
        for (Story story : stories) ids.add(story.getId());
        return ids;
    }
}
