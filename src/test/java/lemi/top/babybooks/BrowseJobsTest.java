/*
 * Robolectric tests that drive the browsing screens against the test server: category lists, a
 * set's detail page, playing, favouriting and downloading from a set, and the paper-book list.
 * Each test starts an activity with an Intent, waits for the asynchronous load to fill a public
 * field, then clicks views or drags the spring view. It checks the next started activity or
 * service, the last toast, the static `PlayerState` queue and the local store. Started services
 * sit on the shadow application's queue, and each `service()` call takes one, so
 * `assertNull(service())` proves nothing further was started.
 */
package lemi.top.babybooks;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;

import app.remote.AppConstants;
import app.remote.RxBus;
import app.prefs.SpUtils;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.adapter.BookAdapter;
import lemi.top.babybooks.bean.StoryRecord;
import lemi.top.babybooks.bean.event.PlayStatusChangeEvent;
import lemi.top.babybooks.mvp.ui.BookActivity;
import lemi.top.babybooks.mvp.ui.DownloadChooseActivity;
import lemi.top.babybooks.mvp.ui.LoginActivity;
import lemi.top.babybooks.mvp.ui.SetDetailActivity;
import lemi.top.babybooks.mvp.ui.StorySetActivity;
import lemi.top.babybooks.mvp.ui.VipActivity;
import lemi.top.babybooks.service.DownloadService;
import lemi.top.babybooks.service.StoryPlayService;
import local.LocalStoryBox;
import player.PlayerState;
import util.ClipboardUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Categories, set detail, playing and downloading from a set, the paper book. */
public class BrowseJobsTest extends AppTest {

    // ---- helpers ----------------------------------------------------------------------------

    private SetDetailActivity openSet(long id) {
        // The set id travels as a long extra, which `SetDetailActivity` reads as "id".
        Intent intent = new Intent(app, SetDetailActivity.class).putExtra("id", id);
        SetDetailActivity a = start(SetDetailActivity.class, intent);
        // `storySet` is set once the server's detail arrives. The extra `idle()` lets the list
        // binding that follows run before callers look at rows.
        waitFor(() -> a.storySet != null);
        idle();
        return a;
    }

    private static View row(RecyclerView list, int pos) {
        // With no layout pass Robolectric draws nothing, so no view holders exist. The width is
        // fixed at 1080 px and the height is left unspecified, so rows are laid out without a
        // screen-height cut-off.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // This throws a NullPointerException if the position got no view holder, for example a
        // position past the adapter's end.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private Intent service() {
        // This removes and returns the oldest started-service Intent not yet taken, or null when
        // there is none.
        return shadowOf(app).getNextStartedService();
    }

    /** A finger drag on the view from one height to another. */
    private static void drag(View v, float fromY, float toY) {
        // All events share the down time `t`. The ten moves are 10 ms apart and the up comes at
        // +120 ms, so the gesture reads as one drag.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Each move covers a tenth of the distance. For a drag from 1500 to 10, move 5 is at
            // 1500 + (−1490)·5/10 = 755.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    private static int iconOf(ImageView v) {
        // This is the resource id the drawable was inflated from, so it can be compared with
        // `R.drawable` ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    // ---- categories --------------------------------------------------------------------------

    @Test
    public void categoryList_refreshLoadMoreAndOpenSet() {
        // Unlike the set screen, the category id is passed as a String.
        Intent intent = new Intent(app, StorySetActivity.class).putExtra("id", "1").putExtra("name", "童话");
        StorySetActivity a = start(StorySetActivity.class, intent);
        waitFor(() -> a.setList.size() == 20);
        assertEquals("童话", a.textViewTitle.getText().toString());
        assertEquals(View.GONE, a.noData.getVisibility());

        // Pull up at the end of the list: page 2 holds the last 4 sets of the category.
        a.recyclerView.scrollToPosition(19);
        // Only with the last row shown does an upward drag reach the spring view's load-more
        // footer.
        idle();
        drag(a.springView, 1500, 10);
        waitFor(() -> a.setList.size() == 24);
        a.recyclerView.scrollToPosition(23);
        idle();
        drag(a.springView, 1500, 10);
        // A pull past the last set loads nothing more. The footer then stops offering load more,
        // and the page stays at 2.
        waitFor(() -> !a.defaultFooter.canLoadMore());
        assertEquals(2, a.page);
        assertEquals(24, a.setList.size());

        // Pull down at the top: back to page 1.
        a.recyclerView.scrollToPosition(0);
        idle();
        // A downward drag at the top refreshes, which replaces the 24 sets with page 1's 20 and
        // resets `page` to 1.
        drag(a.springView, 10, 1500);
        waitFor(() -> a.setList.size() == 20);
        assertEquals(1, a.page);

        // Clicking a row passes both the set id and the set itself to the detail screen.
        View first = row(a.recyclerView, 0);
        first.performClick();
        Intent opened = nextStarted();
        assertEquals(SetDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(a.setList.get(0).getId(), opened.getLongExtra("id", 0));
        assertNotNull(opened.getParcelableExtra("storySet"));
    }

    @Test
    public void categoryList_emptyCategoryShowsNoData() {
        // Category "99" returns no sets, so only the no-data view should appear.
        Intent intent = new Intent(app, StorySetActivity.class).putExtra("id", "99").putExtra("name", "空");
        StorySetActivity a = start(StorySetActivity.class, intent);
        waitFor(() -> a.noData.getVisibility() == View.VISIBLE);
        assertEquals(0, a.setList.size());
    }

    // ---- set detail --------------------------------------------------------------------------

    @Test
    public void setDetail_showsSetSavesRecordAndResyncsQueue() {
        // The queue is this set's, holding an old copy of its second story.
        Story old = new Story();
        // This mimics a queue built earlier from set 44 (source 3, the code play-all uses) that
        // holds only story 4402.
        old.id = 4402;
        PlayerState.history.add(old);
        PlayerState.seriesId = 44;
        PlayerState.historyFrom = 3;

        // Opening the set reloads the queue with its three stories, 4401–4403. 4402 is at index 1,
        // so `position` becomes 1.
        SetDetailActivity a = openSet(44);
        assertEquals("海洋里的朋友", a.textViewName.getText().toString());
        assertTrue(a.textViewAuthor.getText().toString().startsWith("作者:"));
        assertTrue(a.textViewBrief.getText().length() > 0);
        assertEquals(3, a.storyList.size());
        assertEquals(R.drawable.story_favor_set_normal, iconOf(a.imageViewFavor));
        assertTrue(texts(row(a.recyclerView, 2)).contains(a.storyList.get(2).getTitle()));

        // Opening a set stores a record under the set's id carrying its title.
        StoryRecord record = LocalStoryBox.getStoryRecord(44);
        assertNotNull(record);
        assertEquals("海洋里的朋友", record.getTitle());

        waitFor(() -> PlayerState.history.size() == 3);
        assertEquals(1, PlayerState.position);
        // The reloaded queue is saved to preferences, so the new third story, 4403, appears there.
        assertTrue(SpUtils.getString(app, "config", "history_list", "").contains("4403"));
    }

    // A set the server can't give leaves the screen without a set: play events, buy and play all do nothing.
    @Test
    public void setDetail_withoutItsSetIgnoresPlayEventsBuyAndPlayAll() throws Exception {
        signIn();
        // 999 is an id the server reports as missing.
        SetDetailActivity a = start(SetDetailActivity.class, new Intent(app, SetDetailActivity.class).putExtra("id", 999L));
        waitFor(() -> "专辑不存在".equals(lastToast()));
        // A play-status event would normally refresh the set's rows. With no set, it must be
        // ignored without failing.
        RxBus.getInstance().post(new PlayStatusChangeEvent(true, true));
        idle();
        click(a, R.id.buy);
        click(a, R.id.play_all);
        assertNull(nextStarted());
        assertNull(service());
    }

    @Test
    public void setDetail_withoutIdCloses() {
        // With no "id" extra the screen closes itself during creation.
        SetDetailActivity a = start(SetDetailActivity.class, new Intent(app, SetDetailActivity.class));
        assertTrue(a.isFinishing());
    }

    // ---- playing the whole set ---------------------------------------------------------------

    @Test
    public void playWholeSet_memberCheck() throws Exception {
        // The user is signed in but is not a member.
        long uid = signIn().getId();
        SetDetailActivity a = openSet(2);
        click(a, R.id.play_all);
        Intent play = service();
        assertEquals(StoryPlayService.class.getName(), play.getComponent().getClassName());
        // Option 2 asks the play service to play the queue.
        assertEquals(2, play.getIntExtra("option", 0));
        assertEquals(2, PlayerState.seriesId);
        assertEquals(3, PlayerState.historyFrom);
        assertEquals(5, PlayerState.history.size());

        // The queue has moved on to the third story, which is not free.
        PlayerState.position = 2;
        click(a, R.id.play_all);
        assertEquals(VipActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(service());

        // Signing in again fetches the user anew, so the 30-day membership just granted is seen.
        server.grantVip(uid, 30);
        signIn();
        click(a, R.id.play_all);
        play = service();
        assertEquals(StoryPlayService.class.getName(), play.getComponent().getClassName());
        assertEquals(2, play.getIntExtra("option", 0));
    }

    // ---- playing one story -------------------------------------------------------------------

    @Test
    public void playOneStory_loginMembershipAndQueue() throws Exception {
        SetDetailActivity a = openSet(4);
        // Before sign-in, a row click asks for login first.
        row(a.recyclerView, 1).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn();
        // Row 2 is members only, and the user is not a member.
        row(a.recyclerView, 2).performClick();
        assertEquals(VipActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(service());

        // Row 1 is free, so the queue becomes set 4's three stories positioned at the clicked row.
        row(a.recyclerView, 1).performClick();
        assertEquals(2, service().getIntExtra("option", 0));
        assertEquals(4, PlayerState.seriesId);
        assertEquals(1, PlayerState.position);
        assertEquals(3, PlayerState.history.size());

        // Same queue, another story: only the position moves.
        row(a.recyclerView, 0).findViewById(R.id.play).performClick();
        assertEquals(2, service().getIntExtra("option", 0));
        assertEquals(0, PlayerState.position);
    }

    // ---- favourite set -----------------------------------------------------------------------

    @Test
    public void favouriteAndUnfavouriteSet() throws Exception {
        long uid = signIn().getId();
        SetDetailActivity a = openSet(5);
        click(a, R.id.favor_set);
        // `coll_id` becomes non-zero once the server confirms the favourite and returns to 0 after
        // removal, so it marks the state to wait for.
        waitFor(() -> a.storySet.getColl_id() != 0);
        assertTrue(server.favorSeriesIds(uid).contains(5L));
        assertEquals(R.drawable.story_favor_set_selectd, iconOf(a.imageViewFavor));

        click(a, R.id.favor_set);
        waitFor(() -> a.storySet.getColl_id() == 0);
        assertTrue(server.favorSeriesIds(uid).isEmpty());
        assertEquals(R.drawable.story_favor_set_normal, iconOf(a.imageViewFavor));
    }

    // ---- downloading one story ---------------------------------------------------------------

    @Test
    public void downloadOneStory() throws Exception {
        signIn();
        SetDetailActivity a = openSet(6);
        // Download type 1 carries a single Story, and 601 is set 6's first story.
        row(a.recyclerView, 0).findViewById(R.id.download).performClick();
        Intent download = service();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(1, download.getIntExtra("download_type", 0));
        assertEquals(601, ((Story) download.getParcelableExtra("download_data")).getId());

        // Already downloaded: the file is there with the story's size.
        Story second = a.storyList.get(1);
        // A file at the expected path whose length equals the story's size is what counts as
        // downloaded.
        File file = new File(ClipboardUtil.getStoryFilePath(app, 6, second.getId()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[second.getSize()]);
        }
        row(a.recyclerView, 1).findViewById(R.id.download).performClick();
        assertEquals("该故事已下载", lastToast());
        assertNull(service());
        // The file is removed so later tests start without it.
        file.delete();

        // Downloading: the audio host accepts the request but has not answered yet.
        try (ServerSocket silent = new ServerSocket(0)) {
            AppConstants.cdnBaseUrl = "http://127.0.0.1:" + silent.getLocalPort();
            row(a.recyclerView, 2).findViewById(R.id.download).performClick();
            // Running the started service begins the transfer. Without it, the second click would
            // find nothing in progress.
            Robolectric.buildService(DownloadService.class, service()).create().startCommand(0, 1);
            row(a.recyclerView, 2).findViewById(R.id.download).performClick();
            assertEquals("该故事正在下载", lastToast());
            assertNull(service());
        }
    }

    // ---- choosing stories to download --------------------------------------------------------

    @Test
    public void chooseStoriesAndDownload() throws Exception {
        signIn();
        SetDetailActivity a = openSet(3);
        click(a, R.id.download_all);
        // A one-element array holds the Intent, because the lambda can only capture effectively
        // final variables.
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = nextStarted()) != null);
        assertEquals(DownloadChooseActivity.class.getName(), chooser[0].getComponent().getClassName());
        ArrayList<Story> offered = chooser[0].getParcelableArrayListExtra("data");
        // Set 3 offers its 6 stories for choosing.
        assertEquals(6, offered.size());

        DownloadChooseActivity c = start(DownloadChooseActivity.class, chooser[0]);
        click(c, R.id.ok);
        assertEquals("请选择故事", lastToast());
        assertNull(service());

        // Rows 0 and 3 are checked, so the download list keeps that order: 301, then 304.
        row(c.recyclerView, 0).findViewById(R.id.check).performClick();
        row(c.recyclerView, 3).findViewById(R.id.check).performClick();
        click(c, R.id.ok);
        Intent[] download = new Intent[1];
        waitFor(() -> (download[0] = service()) != null);
        assertEquals(DownloadService.class.getName(), download[0].getComponent().getClassName());
        // Download type 2 carries a list of stories rather than a single one.
        assertEquals(2, download[0].getIntExtra("download_type", 0));
        ArrayList<Story> chosen = download[0].getParcelableArrayListExtra("download_data");
        assertEquals(301, chosen.get(0).getId());
        assertEquals(304, chosen.get(1).getId());
        assertTrue(c.isFinishing());
    }

    @Test
    public void downloadSeveral_tooLittleSpace() throws Exception {
        signIn();
        SetDetailActivity a = openSet(3);
        // The base context's files folder is replaced with one reporting 100 MB usable, so the
        // space check before choosing stories fails.
        Object base = app.getBaseContext();
        File files = app.getFilesDir();
        // The storage holding the app's files has 100 MB left.
        ReflectionHelpers.setField(base, "mFilesDir", new File(files.getPath()) {
            @Override
            public long getUsableSpace() {
                return 100L * 1024 * 1024;
            }
        });
        try {
            click(a, R.id.download_all);
        } finally {
            // This is restored in `finally`, so a failed click cannot leave the fake folder in
            // place.
            ReflectionHelpers.setField(base, "mFilesDir", files);
        }
        assertEquals("存储空间不足", lastToast());
        assertNull(nextStarted());
    }

    // ---- the paper book ----------------------------------------------------------------------

    @Test
    public void paperBook_listAndTradeSdk() {
        SetDetailActivity set = openSet(34);
        // The buy button opens the book list with the set's id and title.
        click(set, R.id.buy);
        Intent intent = nextStarted();
        assertEquals(34, intent.getLongExtra("id", 0));
        assertEquals("三字经", intent.getStringExtra("name"));

        BookActivity a = start(BookActivity.class, intent);
        waitFor(() -> a.bookList.size() == 2);
        assertEquals(View.GONE, a.noData.getVisibility());
        assertTrue(texts(row(a.recyclerView, 0)).contains("三字经（绘本上）"));

        row(a.recyclerView, 0).performClick();
        // The click reaches the trade SDK, which here reports error code -1 through a toast.
        waitFor(() -> lastToast() != null && lastToast().startsWith("电商SDK出错,错误码=-1"));

        // A book without a cover, bound where another book's cover was, shows none.
        ImageView cover = row(a.recyclerView, 0).findViewById(R.id.img);
        waitFor(() -> cover.getDrawable() != null);
        a.bookList.get(0).setPict_url(null);
        // The same holder is rebound, so any drawable left on it would come from the earlier book.
        a.bookAdapter.onBindViewHolder((BookAdapter.ViewHolder) a.recyclerView.findViewHolderForAdapterPosition(0), 0);
        idle();
        assertNull(cover.getDrawable());
    }

    @Test
    public void paperBook_noBooksShowsNoData() {
        // Set 45 has no paper books, so only the no-data view shows.
        Intent intent = new Intent(app, BookActivity.class).putExtra("id", 45L).putExtra("name", "四季的变化");
        BookActivity a = start(BookActivity.class, intent);
        waitFor(() -> a.noData.getVisibility() == View.VISIBLE);
        assertEquals(0, a.bookList.size());
    }
}
