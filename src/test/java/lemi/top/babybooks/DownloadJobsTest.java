package lemi.top.babybooks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.remote.ApiClient;
import app.remote.RxBus;
import app.ui.listener.DownloadStoryRefreshListener;
import app.widget.BottomDialog;
import butterknife.internal.DebouncingOnClickListener;
import download.DownloadManager;
import io.reactivex.disposables.Disposable;
import lemi.top.babybooks.adapter.StoryAdapter;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StoryDownload;
import lemi.top.babybooks.bean.StoryRecord;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.mvp.fragment.DownloadSetFragment;
import lemi.top.babybooks.mvp.fragment.DownloadStoryFragment;
import lemi.top.babybooks.mvp.ui.DownloadCenterActivity;
import lemi.top.babybooks.mvp.ui.DownloadDelActivity;
import lemi.top.babybooks.mvp.ui.SetDetailActivity;
import lemi.top.babybooks.mvp.ui.VipActivity;
import lemi.top.babybooks.service.HistoryService;
import lemi.top.babybooks.service.StoryPlayService;
import lemi.top.babybooks.bean.event.DownloadDeleteSuccess;
import lemi.top.babybooks.bean.event.DownloadEvent;
import lemi.top.babybooks.service.DownloadService;
import local.LocalStoryBox;
import player.PlayerState;
import util.ClipboardUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads, the download centre and the history pull. */
public class DownloadJobsTest extends AppTest {

    private final List<Story> added = new ArrayList<>();

    /** DownloadManager keeps the Application it first saw; each Robolectric test has a new one with its
     * own files folder, so the manager is made afresh as in a newly started app process, once the
     * transfers an earlier test left running have ended (each posts a DownloadEvent). */
    @Before
    public void freshDownloadManager() throws Exception {
        Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object old = instance.get(null);
        if (old != null) {
            ExecutorService transfers = transfersOf((DownloadManager) old);
            transfers.shutdown();
            transfers.awaitTermination(15, TimeUnit.SECONDS);
        }
        instance.set(null, null);
        // ButterKnife's click debounce is static; a test that ended mid-click must not swallow this one's first click.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** The threads DownloadManager runs its transfers on. */
    private static ExecutorService transfersOf(DownloadManager manager) throws Exception {
        Field executor = DownloadManager.class.getDeclaredField("executor");
        executor.setAccessible(true);
        return (ExecutorService) executor.get(manager);
    }

    @After
    public void removeOwnDownloads() {
        for (Story story : added) {
            LocalStoryBox.remove(story.getSeries_id(), story.getId());
        }
    }

    /** The stories of a set as SetDetailActivity receives them from series/detail. */
    private List<Story> storiesOf(long setId) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "/series/detail?id=" + setId).openStream()) {
            JsonObject data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
            List<Story> list = new ArrayList<>();
            data.getAsJsonArray("stories").forEach(e -> list.add(new Gson().fromJson(e, Story.class)));
            return list;
        }
    }

    /** Starts DownloadService as SetDetailActivity / DownloadChooseActivity do. */
    private void startDownload(int type, Object data) {
        Intent intent = new Intent(app, DownloadService.class).putExtra("download_type", type);
        if (type == 1) intent.putExtra("download_data", (Story) data);
        else intent.putParcelableArrayListExtra("download_data", (ArrayList<Story>) data);
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
    }

    private boolean downloaded(Story s) {
        return ClipboardUtil.isStoryDownloaded(app, s.getSeries_id(), s.getId(), s.getSize())
                && !DownloadManager.getInstance(app).isDownloading(s.getId());
    }

    /** Downloads the stories through the service and waits until their files are in place. */
    private void download(List<Story> stories) {
        added.addAll(stories);
        startDownload(2, new ArrayList<>(stories));
        waitFor(() -> stories.stream().allMatch(this::downloaded));
    }

    // Single and several stories stored and fetched; a record is found by its key, the file lands
    // where isStoryDownloaded looks, and a second download of a running story is refused.
    @Test
    public void downloadServiceStoresAndFetchesStories() throws Exception {
        List<Story> set = storiesOf(44);
        added.addAll(set);
        AtomicInteger events = new AtomicInteger();
        Disposable d = RxBus.getInstance().observeType(DownloadEvent.class).subscribe(e -> events.incrementAndGet());

        // The transfers wait until the commands are in, so the second start finds the first still running.
        CountDownLatch commandsIn = new CountDownLatch(1);
        for (int i = 0; i < 3; i++) {
            transfersOf(DownloadManager.getInstance(app)).execute(() -> {
                try {
                    commandsIn.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        startDownload(1, set.get(0));
        assertTrue(DownloadManager.getInstance(app).isDownloading(set.get(0).getId()));
        startDownload(1, set.get(0));
        startDownload(2, new ArrayList<>(set.subList(1, 3)));
        commandsIn.countDown();
        waitFor(() -> set.stream().allMatch(this::downloaded) && events.get() >= 6);
        idle();
        d.dispose();

        assertEquals(6, events.get()); // three commands + three finished transfers, none for the refused one
        StoryDownload record = LocalStoryBox.findByStoryId(set.get(0).getId());
        assertEquals(set.get(0).getTitle(), record.getTitle());
        assertEquals(3, LocalStoryBox.getSeriesDownload(44).getDownload_num());
        assertEquals(set.get(0).getSize(), new File(ClipboardUtil.getStoryFilePath(app, 44, set.get(0).getId())).length());
    }

    // The two tabs, and "delete" directly when stopped, through the stop-playback dialog when playing.
    @Test
    public void downloadCentreTabsAndDelete() {
        DownloadCenterActivity a = start(DownloadCenterActivity.class);
        assertSame(a.storyFragment, a.mContent);
        click(a, R.id.favor_set);
        assertSame(a.setFragment, a.mContent);
        assertEquals(View.GONE, a.imageViewDel.getVisibility());
        click(a, R.id.favor_story);
        assertSame(a.storyFragment, a.mContent);
        assertEquals(View.VISIBLE, a.imageViewDel.getVisibility());

        PlayerState.mode = 4; // stopped
        click(a, R.id.del);
        assertEquals(DownloadDelActivity.class.getName(), nextStarted().getComponent().getClassName());
        PlayerState.mode = 2;
        try {
            click(a, R.id.del);
            BottomDialog dialog = (BottomDialog) ShadowDialog.getLatestDialog();
            assertEquals("删除下载的故事需要停止播放故事", dialog.title);
            dialog.findViewById(R.id.ok).performClick();
            idle();
            assertEquals(6, startedService(StoryPlayService.class).getIntExtra("option", 0));
            assertEquals(DownloadDelActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            PlayerState.mode = 4;
        }
    }

    // Downloaded stories listed from the local store, 20 a page, the next page on load more.
    @Test
    public void downloadedStoriesListedByPage() throws Exception {
        for (long setId = 30; added.size() < 21; setId++) {
            for (Story story : storiesOf(setId)) {
                LocalStoryBox.save(story); // the service's first step
                added.add(story);
            }
        }
        DownloadCenterActivity a = start(DownloadCenterActivity.class);
        DownloadStoryFragment f = a.storyFragment;
        waitFor(() -> f.storyList.size() == 20);
        Story newest = added.get(added.size() - 1);
        assertTrue(texts(layout(f.recyclerView)).contains(newest.getTitle()));
        assertTrue(f.defaultFooter.canLoadMore());

        new DownloadStoryRefreshListener(f).onLoadmore();
        waitFor(() -> f.storyList.size() > 20);
        assertEquals(1, f.page);
        assertEquals(View.GONE, f.noData.getVisibility());

        // After a delete every shown story is reloaded; load more goes on after them, adding none twice.
        Story gone = f.storyList.get(0);
        LocalStoryBox.remove(gone.getSeries_id(), gone.getId());
        int left = f.storyList.size() - 1;
        RxBus.getInstance().post(new DownloadDeleteSuccess());
        waitFor(() -> f.storyList.size() == left);
        new DownloadStoryRefreshListener(f).onLoadmore();
        waitFor(() -> !f.defaultFooter.canLoadMore());
        assertEquals(left, f.storyList.size());
    }

    // A story for members only opens VipActivity; a free one makes the downloads list the queue.
    @Test
    public void playFromDownloads() throws Exception {
        List<Story> set = storiesOf(45);
        download(List.of(set.get(0), set.get(2))); // 4501 free, 4503 members only
        PlayerState.historyFrom = -1;
        DownloadCenterActivity a = start(DownloadCenterActivity.class);
        DownloadStoryFragment f = a.storyFragment;
        waitFor(() -> indexOf(f.storyList, 4501) >= 0 && indexOf(f.storyList, 4503) >= 0);

        clickRow(f.recyclerView, indexOf(f.storyList, 4503));
        assertEquals(VipActivity.class.getName(), nextStarted().getComponent().getClassName());

        clickRow(f.recyclerView, indexOf(f.storyList, 4501));
        assertEquals(2, startedService(StoryPlayService.class).getIntExtra("option", 0));
        assertEquals(2, PlayerState.historyFrom);
        assertEquals(f.storyList.size(), PlayerState.history.size());
        assertEquals(4501, PlayerState.currentStory().getId());
    }

    // Once the list has changed under the queue (a newer download on top): a row plays its own
    // story, and a row bound anew shows its own story's cover.
    @Test
    public void playFromDownloadsAfterTheListChanged() throws Exception {
        download(List.of(storiesOf(1).get(0)));
        download(List.of(storiesOf(2).get(0)));
        DownloadCenterActivity a = start(DownloadCenterActivity.class);
        DownloadStoryFragment f = a.storyFragment;
        waitFor(() -> indexOf(f.storyList, 101) >= 0 && indexOf(f.storyList, 201) >= 0);
        clickRow(f.recyclerView, indexOf(f.storyList, 101));
        assertEquals(101, PlayerState.currentStory().getId());
        StoryAdapter.ViewHolder row = f.storyAdapter.onCreateViewHolder(f.recyclerView, 0);
        f.storyAdapter.onBindViewHolder(row, 0);
        waitFor(() -> row.imageView.getDrawable() != null);
        Drawable cover = row.imageView.getDrawable();

        download(List.of(storiesOf(3).get(0)));
        new DownloadStoryRefreshListener(f).onRefresh();
        waitFor(() -> indexOf(f.storyList, 301) == 0);
        f.storyAdapter.onBindViewHolder(row, 0);
        waitFor(() -> row.imageView.getDrawable() != null && row.imageView.getDrawable() != cover);
        clickRow(f.recyclerView, indexOf(f.storyList, 201));
        assertEquals(201, PlayerState.currentStory().getId());
    }

    // The download tab, kept across a rotation, gets views made for the new screen.
    @Test
    public void keptTabInflatesForTheRecreatedScreen() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        DownloadStoryFragment f = new DownloadStoryFragment();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        screen.recreate();
        idle();
        assertSame(screen.get(), f.rootView.getContext());
        screen.pause().stop().destroy();
    }

    // Downloaded sets from the server with the local download counts; after every download is
    // deleted ("check all") the list reloads empty.
    @Test
    public void downloadedSetsWithLocalCounts() throws Exception {
        clearStore();
        download(storiesOf(43).subList(0, 2));
        DownloadCenterActivity a = start(DownloadCenterActivity.class);
        click(a, R.id.favor_set);
        DownloadSetFragment f = a.setFragment;
        waitFor(() -> f.storyList.size() == 1);
        StorySet set = f.storyList.get(0);
        assertEquals(43, set.getId());
        assertEquals(2, set.getDownload_num());
        assertEquals(6, set.getStory_num());
        assertTrue(texts(layout(f.recyclerView)).contains(set.getTitle()));
        clickRow(f.recyclerView, 0);
        Intent detail = nextStarted();
        assertEquals(SetDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(43, detail.getLongExtra("id", 0));

        DownloadDelActivity del = start(DownloadDelActivity.class);
        waitFor(() -> del.storyList.size() == 2);
        click(del, R.id.check_all);
        waitFor(() -> layoutRow(del.recyclerView, 1).itemView.findViewById(R.id.check).isSelected()); // marks drawn
        click(del, R.id.ok);
        waitFor(() -> del.storyList.isEmpty());
        del.onBackPressed();
        waitFor(() -> f.storyList.isEmpty());
        assertEquals(View.VISIBLE, f.noData.getVisibility());
    }

    // Delete the chosen download (file and record); nothing chosen is refused; the download
    // list reloads after the delete.
    @Test
    public void deleteChosenDownloads() throws Exception {
        List<Story> set = storiesOf(42).subList(0, 2);
        download(set);
        DownloadCenterActivity a = start(DownloadCenterActivity.class);
        DownloadStoryFragment list = a.storyFragment;
        waitFor(() -> indexOf(list.storyList, 4201) >= 0);

        DownloadDelActivity del = start(DownloadDelActivity.class);
        waitFor(() -> indexOf(del.storyList, 4201) >= 0);
        click(del, R.id.ok);
        assertEquals("请选择要删除的故事", lastToast());

        RecyclerView.ViewHolder row = layoutRow(del.recyclerView, indexOf(del.storyList, 4201));
        row.itemView.findViewById(R.id.check).performClick();
        idle();
        click(del, R.id.ok);
        waitFor(() -> indexOf(del.storyList, 4201) < 0);
        assertNull(LocalStoryBox.findByStoryId(4201));
        assertFalse(new File(ClipboardUtil.getStoryFilePath(app, 42, 4201)).exists());
        assertNotNull(LocalStoryBox.findByStoryId(4202));
        assertTrue(ClipboardUtil.isStoryDownloaded(app, 42, 4202, set.get(1).getSize()));

        del.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(del).getResultCode());
        waitFor(() -> indexOf(list.storyList, 4201) < 0);
        assertTrue(indexOf(list.storyList, 4202) >= 0);
    }

    // After sign-in the history service pulls the play records saved at the server into the store.
    @Test
    public void historyServicePullsPlayRecords() throws Exception {
        signIn();
        StoryRecord record = new StoryRecord();
        record.setId(41);
        record.setTitle("拔萝卜");
        record.setStory_id(4102);
        record.setStory_name("拔萝卜 第2集");
        record.setPlay_duration(77);
        ApiClient.getInstance().getApiService().saveStoryRecord(record).blockingFirst(); // as playHistory does

        HistoryService service = Robolectric.buildService(HistoryService.class, new Intent(app, HistoryService.class)).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification().getSmallIcon());
        waitFor(() -> LocalStoryBox.getStoryRecord(41) != null && LocalStoryBox.getStoryRecord(41).getPlay_duration() == 77);
        assertEquals(4102, LocalStoryBox.getStoryRecord(41).getStory_id());
        assertEquals("拔萝卜 第2集", LocalStoryBox.getStoryRecord(41).getStory_name());
    }

    private static int indexOf(List<Story> list, long storyId) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).getId() == storyId) return i;
        return -1;
    }

    private static View layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    private static RecyclerView.ViewHolder layoutRow(RecyclerView rv, int position) {
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position);
    }

    private static void clickRow(RecyclerView rv, int position) {
        layoutRow(rv, position).itemView.performClick();
        idle();
    }

    private Intent startedService(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(cls.getName())) return intent;
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    /** Removes every download record, so the store is empty. */
    private static void clearStore() {
        for (StoryDownload d : LocalStoryBox.loadStories(0, Integer.MAX_VALUE).blockingFirst()) {
            LocalStoryBox.remove(d.getSeries_id(), d.getId());
        }
    }
}
