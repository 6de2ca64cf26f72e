/*
 * Shows the user's favorite stories in a pull-to-refresh list and starts playback from it.
 * FavorPresenter's results come in through showStoryList, which replaces or appends rows, and
 * through favor, which drops one row after a delete. RxBus play-status and download events redraw
 * every row. play and playItem set the shared PlayerState fields (source, history, position) and
 * then send StoryPlayService an option telling it to switch, pause or resume.
 */
package lemi.top.babybooks.mvp.fragment;

import spring.DefaultFooter;
import spring.RefreshHeader;

import app.prefs.DensityUtils;
import app.remote.RxBus;
import app.ui.listener.FavorStoryItemListener;
import app.ui.listener.FavorStoryRefreshListener;
import app.view.SpacingItemDecoration;

import mvp.view.FavorStoryListView;

import player.PlayerState;

import util.ToastUtil;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tiger.spring.widget.SpringView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.adapter.FavorStoryAdapter;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.bean.event.DownloadEvent;
import lemi.top.babybooks.bean.event.PlayStatusChangeEvent;
import lemi.top.babybooks.mvp.base.BaseMvpFragment;
import lemi.top.babybooks.mvp.presenter.FavorPresenter;
import lemi.top.babybooks.mvp.ui.VipActivity;
import lemi.top.babybooks.service.StoryPlayService;

public class FavorStoryFragment extends BaseMvpFragment<FavorPresenter> implements FavorStoryListView {

    @BindView(R.id.springView)
    public SpringView springView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.no_data)
    public TextView noData;

    /**
     * Kept as a field so showStoryList can turn the footer's has-more flag on after a refresh and
     * off when an appended page is empty.
     */
    public DefaultFooter defaultFooter;

    /**
     * This same list instance is handed to the adapter in initView, so changing it and then
     * calling a notify method is what updates the screen. play and playItem also copy it into
     * PlayerState's history.
     */
    public List<Story> storyList;
    public FavorStoryAdapter storyAdapter;

    /**
     * When true, the next showStoryList replaces the list; when false, it appends a page. It
     * starts true so that the first load from initView replaces.
     */
    public boolean refresh = true;

    /**
     * Index of the row that favor removes. Any value outside 0..size-1 removes nothing, but the
     * empty-state text is still updated.
     */
    public int mPos;

    @Override
    public int layoutId() {
        return R.layout.fragment_favor_story;
    }

    @Override
    public FavorPresenter createPresenter() {
        return new FavorPresenter();
    }

    @Override
    public void initView() {
        // The list must exist before the adapter is built on it, and the adapter must be set
        // before the event subscriptions and the first load, which notify it.
        storyList = new ArrayList<>();
        storyAdapter = new FavorStoryAdapter(getActivity(), storyList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Items are separated by 1dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(getActivity(), 1.0F)));
        recyclerView.setAdapter(storyAdapter);
        storyAdapter.setOnItemClickListener(new FavorStoryItemListener(this));

        defaultFooter = new DefaultFooter(getActivity());

        springView.setHeader(new RefreshHeader(getActivity()));
        springView.setFooter(defaultFooter);
        springView.setListener(new FavorStoryRefreshListener(this));

        // 播放状态改变
        addSubscribe(RxBus.getInstance().observeType(PlayStatusChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe((PlayStatusChangeEvent event) -> {
                    storyAdapter.notifyDataSetChanged();
                }));

        // 下载事件
        addSubscribe(RxBus.getInstance().observeType(DownloadEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe((DownloadEvent event) -> {
                    storyAdapter.notifyDataSetChanged();
                }));

        // The first page is requested with id 0; the result comes back through showStoryList while
        // refresh is still true.
        presenter.getFavorStoryList(0);
    }

    @Override
    public void favor(boolean isCollect) {
        ToastUtil.showToast(StoryApp.context, "删除成功");

        if (mPos >= 0 && mPos < storyList.size()) {
            storyList.remove(mPos);
            storyAdapter.notifyItemRemoved(mPos);
        }
        if (storyList.size() > 0) {
            noData.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSetList(List<StorySet> setList) {

    }

    @Override
    public void showStoryList(List<Story> storyList) {
        if (refresh) {
            this.storyList.clear();
            defaultFooter.setHasMore(true);
            if (storyList.size() > 0) {
                this.storyList.addAll(storyList);
            }
        } else {
            if (storyList.size() > 0) {
                this.storyList.addAll(storyList);
            } else {
                defaultFooter.setHasMore(false);
            }
        }
        if (this.storyList.size() > 0) {
            noData.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.VISIBLE);
        }
        storyAdapter.notifyDataSetChanged();
        // Runs on both paths, so whichever header or footer animation started the load is
        // finished.
        springView.onFinishFreshAndLoad();
    }

    /**
     * Tapping the story already at PlayerState.position sends OPTION_PAUSE if it is playing. If it
     * is not playing, it sends OPTION_RESUME when mode is 2, otherwise OPTION_SWITCH. Any other story
     * becomes the new position with OPTION_SWITCH. position must be a valid index into storyList.
     */
    public final void play(int position) {
        // A detached fragment has no activity to start the service or activity from, so the tap is
        // dropped.
        if (getActivity() == null) return;

        // A story that cannot be played opens VipActivity with no transition animation, and
        // nothing is sent to the service.
        if (!storyList.get(position).canPlay()) {
            startActivity(new Intent(getActivity(), VipActivity.class));
            getActivity().overridePendingTransition(0, 0);
            return;
        }

        Intent intent;
        // historyFrom other than 1 means the player was fed from another source. Any playing story
        // gets its record saved and is stopped before the source switches to this list.
        if (PlayerState.historyFrom != 1) {
            if (PlayerState.isPlaying()) {
                // saveStoryRecord's result goes to playHistory, which skips a null record.
                presenter.playHistory(PlayerState.saveStoryRecord());
                PlayerState.player.stop();
            }
            PlayerState.historyFrom = 1;
            PlayerState.seriesId = 0;
            PlayerState.history.clear();
            // History receives the current entries of storyList. Later removals or pages here do
            // not change it until the next tap refills it.
            PlayerState.history.addAll(storyList);
            PlayerState.position = position;
            // The history and the new position are persisted before the service is told to switch,
            // so the service starts from index position of this list.
            PlayerState.saveHistoryList();
            intent = new Intent(getActivity(), StoryPlayService.class);
            intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
            getActivity().startService(intent);
        } else {
            PlayerState.seriesId = 0;
            // The source is already this list, so history is only refilled from the current
            // storyList. Removals since the last tap are therefore picked up.
            PlayerState.refillHistory(storyList);
            intent = new Intent(getActivity(), StoryPlayService.class);
            if (PlayerState.position == position) {
                if (PlayerState.isPlaying()) {
                    intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_PAUSE);
                    getActivity().startService(intent);
                } else {
                    if (PlayerState.mode == 2) {
                        intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_RESUME);
                        getActivity().startService(intent);
                    } else {
                        intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
                        getActivity().startService(intent);
                    }
                }
            } else {
                PlayerState.position = position;
                intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
                getActivity().startService(intent);
            }
        }
    }

    /**
     * Same as play except when the tapped story is the current one and playing: play sends
     * OPTION_PAUSE, while playItem sends nothing. For example, tapping index 3 while
     * PlayerState.position is 3 and playing leaves playback running.
     */
    public final void playItem(int position) {
        if (getActivity() == null) return;

        if (!storyList.get(position).canPlay()) {
            startActivity(new Intent(getActivity(), VipActivity.class));
            getActivity().overridePendingTransition(0, 0);
            return;
        }

        Intent intent;
        if (PlayerState.historyFrom != 1) {
            if (PlayerState.isPlaying()) {
                presenter.playHistory(PlayerState.saveStoryRecord());
                PlayerState.player.stop();
            }
            PlayerState.historyFrom = 1;
            PlayerState.seriesId = 0;
            PlayerState.history.clear();
            PlayerState.history.addAll(storyList);
            PlayerState.position = position;
            PlayerState.saveHistoryList();
            intent = new Intent(getActivity(), StoryPlayService.class);
            intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
            getActivity().startService(intent);
        } else {
            PlayerState.seriesId = 0;
            PlayerState.refillHistory(storyList);
            intent = new Intent(getActivity(), StoryPlayService.class);
            if (PlayerState.position == position) {
                // Only a story that is not playing is acted on; if mode is 2 it is resumed,
                // otherwise it is switched to again.
                if (!PlayerState.isPlaying()) {
                    if (PlayerState.mode == 2) {
                        intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_RESUME);
                        getActivity().startService(intent);
                    } else {
                        intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
                        getActivity().startService(intent);
                    }
                }
            } else {
                PlayerState.position = position;
                intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
                getActivity().startService(intent);
            }
        }
    }

}
