/*
 * Shows the downloaded story sets in a pull-to-refresh list, 20 per page. initView wires the
 * adapter, a tap that opens the set's detail screen, the refresh listener and a subscription to
 * download-delete events, then asks the presenter for the first page. The presenter answers
 * through showSeries, which replaces or appends rows according to the refresh flag. It turns the
 * footer's load more off once a short, empty or null page arrives. In this file refresh is set to
 * true before each reload.
 */
package lemi.top.babybooks.mvp.fragment;

import spring.DefaultFooter;
import spring.RefreshHeader;

import app.view.SpacingItemDecoration;

import app.remote.RxBus;

import app.ui.listener.DownloadSetRefreshListener;

import mvp.view.StorySetView;

import app.prefs.DensityUtils;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tiger.spring.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import lemi.top.babybooks.R;
import lemi.top.babybooks.adapter.DownloadSetAdapter;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.bean.event.DownloadDeleteSuccess;
import lemi.top.babybooks.mvp.base.BaseMvpFragment;
import lemi.top.babybooks.mvp.presenter.DownloadPresenter;
import lemi.top.babybooks.mvp.ui.SetDetailActivity;

public class DownloadSetFragment extends BaseMvpFragment<DownloadPresenter> implements StorySetView {
    @BindView(R.id.springView)
    public SpringView springView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.no_data)
    public TextView noData;

    public List<StorySet> storyList;
    public DownloadSetAdapter storyAdapter;
    public boolean refresh;
    /**
     * A returned page shorter than this is treated as the last one.
     */
    public int pageSize = 20;
    public DefaultFooter defaultFooter;

    @Override
    public int layoutId() {
        return R.layout.fragment_download_set;
    }

    @Override
    public void initView() {
        storyList = new ArrayList<>();
        storyAdapter = new DownloadSetAdapter(getActivity(), storyList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(getActivity(), 1.0F)));
        recyclerView.setAdapter(storyAdapter);
        storyAdapter.setOnItemClickListener(position -> {
            // A tap that arrives after the fragment has lost its activity is dropped.
            if (getActivity() == null)
                return;
            Intent intent = new Intent(getActivity(), SetDetailActivity.class);
            intent.putExtra("id", storyList.get(position).getId());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        });
        springView.setHeader(new RefreshHeader(getActivity()));
        defaultFooter = new DefaultFooter(getActivity());
        springView.setFooter(defaultFooter);
        springView.setListener(new DownloadSetRefreshListener(this));
        addSubscribe(
                RxBus.getInstance().observeType(DownloadDeleteSuccess.class)
                .subscribe(downloadDeleteSuccess -> {
                    refresh = true;
                    // After a delete, the list reloads from offset 0 with a count equal to the
                    // rows shown, so it keeps about its length instead of shrinking to one page.
                    // For example, 45 rows shown gives the request (0, 45).
                    presenter.getStorySetList(0, storyList.size());
                })
        );
        // The first load counts as a refresh, so showSeries replaces the empty list.
        refresh = true;
        showLoadDialog();
        presenter.getStorySetList(0, pageSize);
    }

    @Override
    public void showStories(List<Story> stories) {

    }

    @Override
    public void showSeries(List<StorySet> storySets) {
        if (storySets != null) {
            // On refresh the list is replaced. A refresh that returns 12 sets turns load more off
            // because 12 < 20, and one that returns 20 leaves it on.
            if (refresh) {
                storyList.clear();
                if (storySets.size() > 0) {
                    defaultFooter.setHasMore(true);
                    storyList.addAll(storySets);
                    if (storyList.size() < pageSize)
                        defaultFooter.setHasMore(false);
                }
            } else {
                if (storySets.size() > 0) {
                    storyList.addAll(storySets);
                    if (storySets.size() < pageSize)
                        defaultFooter.setHasMore(false);
                } else {
                    defaultFooter.setHasMore(false);
                }
            }
        } else {
            // A null result empties the list only on refresh, and in both cases no further pages
            // are offered.
            if (refresh) {
                storyList.clear();
                defaultFooter.setHasMore(false);
            } else {
                defaultFooter.setHasMore(false);
            }
        }
        // The empty view follows the final list size, whichever branch ran.
        if (storyList.size() > 0)
            noData.setVisibility(View.GONE);
        else
            noData.setVisibility(View.VISIBLE);
        storyAdapter.notifyDataSetChanged();
        // Ends the header or footer spinner, whichever gesture started this load.
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void deleteSuccess() {

    }

    @Override
    public void onError(int errorCode, String error) {
        // On error the rows already shown are kept, and only the empty view and the spinner are
        // updated.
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
