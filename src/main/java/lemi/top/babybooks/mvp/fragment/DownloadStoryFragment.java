/*
 * Shows downloaded single stories in a pull-to-refresh list, requested at offset page * 20, and
 * drives playback through StoryPlayService. initView sets up the list, redraws the rows on the
 * main thread for each play-status event, and loads page 0. A download-delete event reloads every
 * row shown. showStories and onError keep page pointing at the last page actually held. play and
 * playItem work on the static PlayerState: they make this list the queue when it came from
 * elsewhere, and otherwise send a pause, resume or switch command for the tapped row.
 */
package lemi.top.babybooks.mvp.fragment;

import spring.DefaultFooter;
import spring.RefreshHeader;

import app.view.SpacingItemDecoration;

import app.remote.RxBus;

import app.ui.listener.DownloadStoryItemListener;
import app.ui.listener.DownloadStoryRefreshListener;

import mvp.view.StorySetView;

import player.PlayerState;

import app.prefs.DensityUtils;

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
import lemi.top.babybooks.adapter.StoryAdapter;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.bean.event.DownloadDeleteSuccess;
import lemi.top.babybooks.bean.event.PlayStatusChangeEvent;
import lemi.top.babybooks.mvp.base.BaseMvpFragment;
import lemi.top.babybooks.mvp.presenter.DownloadPresenter;
import lemi.top.babybooks.mvp.ui.VipActivity;
import lemi.top.babybooks.service.StoryPlayService;

public class DownloadStoryFragment extends BaseMvpFragment<DownloadPresenter> implements StorySetView {
    @BindView(R.id.springView)
    public SpringView springView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.no_data)
    public TextView noData;

    public List<Story> storyList;
    public StoryAdapter storyAdapter;
    /**
     * Index of the last page held. Requests use offset page * pageSize, so page 2 asks for rows 40
     * to 59.
     */
    public int page;
    public int pageSize = 20;
    public DefaultFooter defaultFooter;

    @Override
    public int layoutId() {
        return R.layout.fragment_download_story;
    }

    @Override
    public void initView() {
        storyList = new ArrayList<>();
        storyAdapter = new StoryAdapter(getActivity(), storyList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(getActivity(), 1.0F)));
        recyclerView.setAdapter(storyAdapter);
        storyAdapter.setOnItemClickListener(new DownloadStoryItemListener(this));
        //监听播放状态的改变
        addSubscribe(
                RxBus.getInstance().observeType(PlayStatusChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playStatusChangeEvent -> storyAdapter.notifyDataSetChanged())
        );
        springView.setHeader(new RefreshHeader(getActivity()));
        defaultFooter = new DefaultFooter(getActivity());
        springView.setFooter(defaultFooter);
        springView.setListener(new DownloadStoryRefreshListener(this));
        // The first load uses page 0, so showStories replaces the empty list.
        presenter.getStoryList(page * pageSize, pageSize);
        addSubscribe(
                RxBus.getInstance().observeType(DownloadDeleteSuccess.class)
                .subscribe(downloadDeleteSuccess -> {
                    // Setting page to 0 makes showStories replace the list. The request covers
                    // every story already shown, so the list keeps its length, and showStories
                    // sets page to the last page it holds.
                    page = 0;
                    presenter.getStoryList(0, storyList.size());
                })
        );
    }

    /**
     * A tap on the story that is already current toggles it. While it plays, it is paused. When
     * stopped, it resumes in mode 2 and is switched to afresh in any other mode.
     */
    public final void play(int position) {
        if (getActivity() == null)
            return;
        // A story that canPlay rejects opens the VIP screen with no transition animation and is
        // not played.
        if (!storyList.get(position).canPlay()) {
            startActivity(new Intent(getActivity(), VipActivity.class));
            getActivity().overridePendingTransition(0, 0);
            return;
        }
        // 2 is the value these methods set when they load this list as the queue. Any other value
        // means the queue came from elsewhere, so it is replaced.
        if (PlayerState.historyFrom != 2) {
            if (PlayerState.isPlaying()) {
                // A story still playing from the old queue is recorded through the presenter
                // before it is stopped.
                presenter.playHistory(PlayerState.saveStoryRecord());
                PlayerState.player.stop();
            }
            PlayerState.historyFrom = 2;
            PlayerState.seriesId = 0L;
            PlayerState.history.clear();
            PlayerState.history.addAll(storyList);
            PlayerState.position = position;
            // The new queue and position are saved before the service is started with
            // OPTION_SWITCH.
            PlayerState.saveHistoryList();
            Intent intent = new Intent(getActivity(), StoryPlayService.class);
            intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
            getActivity().startService(intent);
        } else {
            PlayerState.seriesId = 0L;
            // When the queue already comes from this list, it is refilled from the current rows,
            // which may have grown or shrunk since it was loaded.
            PlayerState.refillHistory(storyList);
            Intent intent = new Intent(getActivity(), StoryPlayService.class);
            if (PlayerState.position == position) {
                if (PlayerState.isPlaying()) {
                    intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_PAUSE);
                    getActivity().startService(intent);
                } else {
                    // Mode 2 resumes in place, and any other mode sends a fresh switch to the same
                    // position.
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
     * Works like play, except that a tap on the current story while it plays does nothing, so this
     * path never pauses.
     */
    public final void playItem(int position) {
        if (getActivity() == null)
            return;
        if (!storyList.get(position).canPlay()) {
            startActivity(new Intent(getActivity(), VipActivity.class));
            getActivity().overridePendingTransition(0, 0);
            return;
        }
        if (PlayerState.historyFrom != 2) {
            if (PlayerState.isPlaying()) {
                presenter.playHistory(PlayerState.saveStoryRecord());
                PlayerState.player.stop();
            }
            PlayerState.historyFrom = 2;
            PlayerState.seriesId = 0L;
            PlayerState.history.clear();
            PlayerState.history.addAll(storyList);
            PlayerState.position = position;
            PlayerState.saveHistoryList();
            Intent intent = new Intent(getActivity(), StoryPlayService.class);
            intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
            getActivity().startService(intent);
        } else {
            PlayerState.seriesId = 0L;
            PlayerState.refillHistory(storyList);
            Intent intent = new Intent(getActivity(), StoryPlayService.class);
            if (PlayerState.position == position) {
                // There is no pause branch here, so a playing current story is left as it is.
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

    @Override
    public void showStories(List<Story> stories) {
        if (stories != null) {
            if (page == 0) {
                storyList.clear();
                if (stories.size() > 0) {
                    defaultFooter.setHasMore(true);
                    storyList.addAll(stories);
                    // Fewer than pageSize rows turns load more off. For example, a reload of 45
                    // rows turns it off and sets page to (45 - 1) / 20 = 2.
                    if (stories.size() < pageSize)
                        defaultFooter.setHasMore(false);
                    // A reload can hold several pages; load more goes on after the last of them.
                    page = (storyList.size() - 1) / pageSize;
                }
            } else {
                if (stories.size() > 0) {
                    storyList.addAll(stories);
                    if (stories.size() < pageSize)
                        defaultFooter.setHasMore(false);
                } else {
                    // An empty later page steps page back to the last page held and turns load
                    // more off.
                    page--;
                    defaultFooter.setHasMore(false);
                }
            }
        } else {
            // A null result clears the list only on page 0, and it leaves the footer state
            // unchanged. A later page is stepped back, so the next load more asks for it again.
            if (page == 0) {
                storyList.clear();
            } else {
                page--;
            }
        }
        // The empty view follows the final list size, whichever branch ran.
        if (storyList.size() > 0)
            noData.setVisibility(View.GONE);
        else
            noData.setVisibility(View.VISIBLE);

        storyAdapter.notifyDataSetChanged();
        // Ends whichever spinner, header or footer, started this load.
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void showSeries(List<StorySet> storySets) {

    }

    @Override
    public void deleteSuccess() {

    }

    /**
     * The loaded stories are kept. Only the empty view and the refresh spinner are updated, and a
     * failed later page is stepped back, so the next load more asks for it again.
     */
    @Override
    public void onError(int errorCode, String error) {
        if (page > 0)
            page--;
        if (storyList.size() > 0)
            noData.setVisibility(View.GONE);
        else
            noData.setVisibility(View.VISIBLE);
        springView.onFinishFreshAndLoad();
    }

    @Override
    public DownloadPresenter createPresenter() {
        return new DownloadPresenter();
    }
}
