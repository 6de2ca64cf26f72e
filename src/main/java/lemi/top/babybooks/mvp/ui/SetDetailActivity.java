/*
 * Shows one story set: a header with cover, title, favour state, author, publisher and brief, and
 * a list of the set's stories, with taps routed to login, VIP, download and playback. init reads
 * the set id from the intent, shows a cover placeholder and asks the presenter for the local
 * record and the set, which comes back through showSetDetail and fills storySet and storyList.
 * Playback runs through the shared PlayerState statics and StoryPlayService intents. When this set
 * is already the queue (seriesId matches and historyFrom is 3), taps send pause, resume or switch;
 * otherwise resetPlayList rebuilds the queue from storyList. Play-status and download events from
 * RxBus refresh the list.
 */
package lemi.top.babybooks.mvp.ui;

import app.prefs.DensityUtils;
import app.remote.AppConstants;
import app.remote.ImageLoader;
import app.remote.RxBus;
import listeners.SetDetailItemListener;
import mvp.view.SetDetailView;
import player.PlayerState;
import util.ClipboardUtil;
import download.DownloadManager;
import local.LocalStoryBox;
import files.StorageUtils;
import util.ToastUtil;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.adapter.StoryAdapter;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StoryRecord;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.bean.event.DownloadEvent;
import lemi.top.babybooks.bean.event.PlayStatusChangeEvent;
import lemi.top.babybooks.mvp.base.BottomMvpActivity;
import lemi.top.babybooks.mvp.presenter.StorySetPresenter;
import lemi.top.babybooks.service.DownloadService;
import lemi.top.babybooks.service.StoryPlayService;
import lemi.top.babybooks.widget.SpringNestedScrollView;

public class SetDetailActivity extends BottomMvpActivity<StorySetPresenter> implements SetDetailView {

    @BindView(R.id.scrollView)
    public SpringNestedScrollView scrollView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.top_fl)
    public FrameLayout frameLayoutTop;
    @BindView(R.id.cover)
    public ImageView imageViewCover;
    @BindView(R.id.set_name)
    public TextView textViewName;
    @BindView(R.id.play_all)
    public TextView textViewAll;
    @BindView(R.id.favor_set)
    public ImageView imageViewFavor;
    @BindView(R.id.download_all)
    public ImageView imageViewAll;
    @BindView(R.id.author)
    public TextView textViewAuthor;
    @BindView(R.id.publisher)
    public TextView textViewPublisher;
    @BindView(R.id.brief)
    public TextView textViewBrief;

    /**
     * Request codes for startActivityForResult; onActivityResult acts only on LOGIN and DOWNLOAD,
     * so a VIP result is ignored.
     */
    public static final int LOGIN = 1;
    public static final int DOWNLOAD = 2;
    public static final int VIP = 3;
    /**
     * Set before the background download scan starts and cleared when it delivers or fails, so a
     * second tap on download-all during the scan is turned away.
     */
    public boolean downloadClick = false;

    /**
     * Local record looked up in init; while it stays null, every showSetDetail call passes the
     * detail to LocalStoryBox.updateSetRecord, because this field is never reassigned afterwards.
     */
    public StoryRecord record;

    public StorySet storySet;
    public StoryAdapter storyAdapter;
    /**
     * Filled in place by clear and addAll, never replaced. Item positions from the adapter index
     * into this list, and resetPlayList and resetList copy it into PlayerState.history in the same
     * order.
     */
    public ArrayList<Story> storyList;

    @Override
    public void init(Bundle savedInstanceState) {
        setStatusBg(0, 0, false);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFF1F1F1));
        ViewGroup.LayoutParams params = frameLayoutTop.getLayoutParams();
        if (params != null) {
            // Top bar height is the status bar plus 48dp; e.g. a 72px status bar at density 3
            // gives 72 + 144 = 216px.
            params.height = getStatusBarHeight() + DensityUtils.dpToPx(this, 48.0F);
            frameLayoutTop.setLayoutParams(params);
        }
        scrollView.setHeadView(imageViewCover);
        // With nested scrolling off, the list scrolls as part of the outer SpringNestedScrollView
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        storyList = new ArrayList<>();
        storyAdapter = new StoryAdapter(this, storyList);
        storyAdapter.setHasStableIds(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The 1dp base is scaled inside the decoration: 8dp above the first row, 1dp between rows
        // and 20dp below the last.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(this, 1.0F)));
        // Change animations are off and take no time, so the frequent full refreshes from bus
        // events redraw rows in place.
        if (recyclerView.getItemAnimator() != null && recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
        recyclerView.setAdapter(storyAdapter);
        storyAdapter.setOnItemClickListener(new SetDetailItemListener(this));
        // A play-status change redraws the list only when the series being played is this set.
        addSubscribe(
                RxBus.getInstance()
                        .observeType(PlayStatusChangeEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(event -> {
                            // Opened with an id alone, the set is null until its detail arrives.
                            if (storySet != null && PlayerState.seriesId == storySet.getId()) {
                                storyAdapter.notifyDataSetChanged();
                            }
                        })
        );
        // Any download event redraws the whole list, whatever set the story belongs to.
        addSubscribe(
                RxBus.getInstance()
                        .observeType(DownloadEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(event -> storyAdapter.notifyDataSetChanged())
        );
        // 0 is the default when the "id" extra is absent; the screen closes before any presenter
        // call.
        long setId = getIntent().getLongExtra("id", 0);
        if (setId == 0) {
            finish();
            return;
        }
        // Placeholder cover built from the id shifted left 32 bits, e.g. id 7 gives 30064771072.
        // initSet replaces it with storySet.getPath() once the detail arrives.
        ImageLoader.getInstance().loadUrl(imageViewCover, String.format("%s/101/image/%s", AppConstants.cdnBaseUrl, setId << 32));
        // record is assigned before the set is requested, so showSetDetail can test it.
        record = presenter.getStoryRecordById(setId);
        presenter.getStorySet(setId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. After a login the set is fetched again with
        // the same intent id; after the download chooser the rows are redrawn.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LOGIN:
                    presenter.getStorySet(getIntent().getLongExtra("id", 0));
                    break;
                case DOWNLOAD:
                    storyAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_detail;
    }

    @Override
    public StorySetPresenter createPresenter() {
        return new StorySetPresenter();
    }

    @OnClick({R.id.back, R.id.play_all, R.id.favor_set, R.id.download_all, R.id.buy})
    public void onClick(View view) {
        // Back and buy work without a login; any other button opens LoginActivity, whose result
        // reloads the set.
        if (!isLogin() && view.getId() != R.id.back && view.getId() != R.id.buy) {
            startActivityForResult(new Intent(this, LoginActivity.class), LOGIN);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.play_all:
                if (storySet != null) {
                    playAll();
                }
                break;
            case R.id.favor_set:
                if (storySet != null) {
                    presenter.favorSet(storySet.getColl_id(), storySet.getId());
                }
                break;
            case R.id.download_all:
                // No storySet check here, because download() rejects an empty storyList on its
                // own.
                download();
                break;
            case R.id.buy:
                // Until the set's detail has arrived there is no set to buy for.
                if (storySet == null) {
                    break;
                }
                Intent intent = new Intent(this, BookActivity.class);
                intent.putExtra("id", storySet.getId());
                intent.putExtra("name", storySet.getTitle());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void showSetList(List<StorySet> list) {
    }

    @Override
    public void showSetDetail(StorySet detail) {
        // The field is assigned even when detail is null; the list and header then keep their
        // earlier contents.
        storySet = detail;
        if (storySet == null) {
            return;
        }
        storyList.clear();
        if (record == null) {
            LocalStoryBox.updateSetRecord(detail);
        }
        // Stories are added only when the list is non-null and non-empty; otherwise the list is
        // shown empty.
        if (detail.getStories() != null && detail.getStories().size() > 0) {
            storyList.addAll(detail.getStories());
        }
        storyAdapter.notifyDataSetChanged();
        // The order matters: storyList must be refilled before resetList, which matches the
        // current story against it by index.
        initSet();
        resetList();
    }

    @Override
    public void favor(StorySet set) {
        // A nonzero coll_id marks the set as favoured. It is copied into storySet so the next
        // favorSet call sends the updated id.
        if (storySet != null && set != null) {
            storySet.setColl_id(set.getColl_id());
            if (set.getColl_id() != 0) {
                imageViewFavor.setImageResource(R.drawable.story_favor_set_selectd);
            } else {
                imageViewFavor.setImageResource(R.drawable.story_favor_set_normal);
            }
        }
    }

    /**
     * Expects storySet to be non-null; showSetDetail calls it only after its null check.
     */
    private void initSet() {
        ImageLoader.getInstance().loadUrl(imageViewCover, storySet.getPath());
        textViewName.setText(storySet.getTitle());
        if (storySet.getColl_id() != 0) {
            imageViewFavor.setImageResource(R.drawable.story_favor_set_selectd);
        } else {
            imageViewFavor.setImageResource(R.drawable.story_favor_set_normal);
        }
        textViewAuthor.setText(String.format("作者:%s", storySet.getAuthor()));
        textViewPublisher.setText(String.format("出版:%s", storySet.getPublisher()));
        textViewBrief.setText(String.format("%s", storySet.getBrief()));
    }

    // When this set is already the active play queue, re-sync the queue with the loaded stories
    private void resetList() {
        // Example: the current story has id 42 and sits at index 3 of the reloaded list, so
        // position becomes 3 and history is replaced by the new list.
        if (PlayerState.seriesId == storySet.getId() && PlayerState.historyFrom == 3) {
            Story story = PlayerState.currentStory();
            if (story != null) {
                addSubscribe(
                        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                            // This runs on the calling (main) thread, where storyList is also
                            // reloaded. If the current story is not in the list, position and
                            // history stay untouched. The position is an index into
                            // storyList, which is copied into history in the same order.
                            for (int i = 0; i < storyList.size(); i++) {
                                if (storyList.get(i).getId() == story.getId()) {
                                    PlayerState.position = i;
                                    PlayerState.history.clear();
                                    PlayerState.history.addAll(storyList);
                                    PlayerState.saveHistoryList();
                                    break;
                                }
                            }
                            emitter.onNext(1);
                            emitter.onComplete();
                        }).subscribeOn(Schedulers.trampoline())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(integer -> {
                                }, throwable -> {
                                })
                );
            }
        }
    }

    /**
     * When this set is already the queue: playing pauses, mode 2 resumes, and a current story that
     * fails canPlay opens VipActivity. Anything else, including no current story, sends a switch.
     * Otherwise the queue is rebuilt from the first story.
     */
    private void playAll() {
        if (PlayerState.seriesId == storySet.getId() && PlayerState.historyFrom == 3) {
            Intent intent = new Intent(this, StoryPlayService.class);
            if (PlayerState.isPlaying()) {
                intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_PAUSE);
                startService(intent);
            } else if (PlayerState.mode == 2) {
                intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_RESUME);
                startService(intent);
            } else if (PlayerState.currentStory() != null && !PlayerState.currentStory().canPlay()) {
                startActivityForResult(new Intent(this, VipActivity.class), VIP);
                overridePendingTransition(0, 0);
            } else {
                intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
                startService(intent);
            }
        } else {
            resetPlayList(0);
        }
    }

    /**
     * Needs a non-empty storyList; the same toast is also shown while an earlier scan is still
     * running.
     */
    private void download() {
        if (storyList == null || storyList.size() <= 0 || downloadClick) {
            ToastUtil.showToast(StoryApp.context, "该合集暂无故事");
            return;
        }
        // Require at least 200 MB of free storage
        if (StorageUtils.getAvailableSpace() / (1024 * 1024) < 200) {
            ToastUtil.showToast(StoryApp.context, "存储空间不足");
            return;
        }
        downloadClick = true;
        addSubscribe(
                Observable.create((ObservableOnSubscribe<ArrayList<Story>>) emitter -> {
                    ArrayList<Story> list = new ArrayList<>();
                    for (Story story : storyList) {
                        try {
                            if (!ClipboardUtil.isStoryDownloaded(StoryApp.context, story.getSeries_id(),
                                    story.getId(), story.getSize()) &&
                                    !DownloadManager.getInstance(StoryApp.context).isDownloading(story.getId())) {
                                list.add(story);
                            }
                        } catch (Exception ignore) {
                        }
                    }
                    emitter.onNext(list);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(list -> {
                            downloadClick = false;
                            Intent intent = new Intent(this, DownloadChooseActivity.class);
                            intent.putExtra("data", list);
                            startActivityForResult(intent, DOWNLOAD);
                            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        }, throwable -> downloadClick = false)
        );
    }

    /**
     * Works like play, except that tapping the current story while it is playing sends OPTION_PAUSE.
     * play does nothing in that case.
     */
    public final void playItem(int position) {
        // Login is checked before the position is used. storyList.get throws if position is
        // outside the list.
        if (!isLogin()) {
            startActivityForResult(new Intent(this, LoginActivity.class), LOGIN);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            return;
        }
        if (!storyList.get(position).canPlay()) {
            startActivityForResult(new Intent(this, VipActivity.class), VIP);
            overridePendingTransition(0, 0);
            return;
        }
        // Same-queue test as in playAll. A different row updates PlayerState.position before the
        // switch request is sent.
        if (PlayerState.seriesId == storySet.getId() && PlayerState.historyFrom == 3) {
            Intent intent = new Intent(this, StoryPlayService.class);
            if (PlayerState.position == position) {
                if (PlayerState.isPlaying()) {
                    intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_PAUSE);
                    startService(intent);
                } else {
                    if (PlayerState.mode == 2) {
                        intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_RESUME);
                        startService(intent);
                    } else {
                        intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
                        startService(intent);
                    }
                }
            } else {
                PlayerState.position = position;
                intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
                startService(intent);
            }
        } else {
            resetPlayList(position);
        }
    }

    /**
     * Same gates as playItem: login, then canPlay on the tapped story. Then the tapped position is
     * compared with PlayerState.position to choose resume or switch, or the queue is rebuilt.
     */
    public final void play(int position) {
        if (!isLogin()) {
            startActivityForResult(new Intent(this, LoginActivity.class), LOGIN);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            return;
        }
        if (!storyList.get(position).canPlay()) {
            startActivityForResult(new Intent(this, VipActivity.class), VIP);
            overridePendingTransition(0, 0);
            return;
        }
        if (PlayerState.seriesId == storySet.getId() && PlayerState.historyFrom == 3) {
            Intent intent = new Intent(this, StoryPlayService.class);
            if (PlayerState.position == position) {
                if (!PlayerState.isPlaying()) {
                    if (PlayerState.mode == 2) {
                        intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_RESUME);
                        startService(intent);
                    } else {
                        intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
                        startService(intent);
                    }
                }
            } else {
                PlayerState.position = position;
                intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
                startService(intent);
            }
        } else {
            resetPlayList(position);
        }
    }

    /**
     * No login or canPlay check here. position must be a valid index into storyList.
     */
    public final void downloadItem(int position) {
        Story story = storyList.get(position);
        // Only a story that is neither downloaded nor downloading starts DownloadService, with
        // TYPE_SINGLE.
        if (ClipboardUtil.isStoryDownloaded(StoryApp.context, story.getSeries_id(), story.getId(), story.getSize())) {
            ToastUtil.showToast(StoryApp.context, "该故事已下载");
            return;
        }
        // DownloadManager is asked by story id, so a story already queued elsewhere is not started
        // twice from here.
        if (!DownloadManager.getInstance(this).isDownloading(story.getId())) {
            Intent intent = new Intent(this, DownloadService.class);
            intent.putExtra(DownloadService.EXTRA_DATA, story);
            intent.putExtra(DownloadService.EXTRA_TYPE, DownloadService.TYPE_SINGLE);
            startService(intent);
        } else {
            ToastUtil.showToast(StoryApp.context, "该故事正在下载");
        }
    }

    /**
     * Runs when this set is not yet the queue. A story that is still playing is first saved
     * through presenter.playHistory and stopped.
     */
    private void resetPlayList(int position) {
        if (PlayerState.isPlaying() && PlayerState.player != null && PlayerState.player.isPlaying()) {
            presenter.playHistory(PlayerState.saveStoryRecord());
            PlayerState.player.stop();
        }
        // These values are what playAll, play, playItem and resetList compare against to treat
        // this set as the active queue. history is a copy in storyList order, and position indexes
        // it.
        PlayerState.historyFrom = 3;
        PlayerState.position = position;
        PlayerState.seriesId = storySet.getId();
        PlayerState.history.clear();
        PlayerState.history.addAll(storyList);
        PlayerState.saveHistoryList();
        Intent intent = new Intent(this, StoryPlayService.class);
        intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
        startService(intent);
    }

    /**
     * Inner class that sizes row gaps from one spacing value in pixels. E.g. spacing 3px gives
     * 24px above row 0, 3px below each middle row and 60px below the last. A single row gets both
     * 24 top and 60 bottom.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        public int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Without an adapter, or for a view with no adapter position (such as one being
            // removed), the offsets stay as set by super.
            if (parent.getAdapter() == null) {
                return;
            }
            int pos = parent.getChildAdapterPosition(view);
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (pos == 0) {
                outRect.top = spacing * 8;
            }
            // getItemCount() - 1 is the last index, so only the last row gets the 20× bottom gap.
            if (pos < parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = spacing;
            } else {
                outRect.bottom = spacing * 20;
            }
        }
    }
}
