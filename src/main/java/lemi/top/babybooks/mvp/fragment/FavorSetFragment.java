/*
 * Lists the favourite story sets with pull-to-refresh and load more, and removes a row once the
 * presenter reports the unfavour. initView wires the adapter, an item listener and a refresh
 * listener, each built around this fragment, and asks the presenter for the list with 0L.
 * showSetList replaces the list while refresh is true and appends otherwise. favor removes the row
 * at mPos when that index is in range.
 */
package lemi.top.babybooks.mvp.fragment;

import spring.DefaultFooter;
import spring.RefreshHeader;

import app.view.SpacingItemDecoration;

import app.ui.listener.FavorSetItemListener;
import app.ui.listener.FavorSetRefreshListener;

import mvp.view.FavorStoryListView;

import util.ToastUtil;

import app.prefs.DensityUtils;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tiger.spring.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.adapter.FavorSetAdapter;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.mvp.base.BaseMvpFragment;
import lemi.top.babybooks.mvp.presenter.FavorPresenter;

public class FavorSetFragment extends BaseMvpFragment<FavorPresenter> implements FavorStoryListView {
    @BindView(R.id.springView)
    public SpringView springView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.no_data)
    public TextView noData;

    public List<StorySet> storyList;
    public FavorSetAdapter storyAdapter;
    /**
     * Starts true, so the first answer replaces the empty list. No code in this file changes it.
     */
    public boolean refresh = true;
    /**
     * Row to remove when favor is called. Values outside the list's range remove nothing.
     */
    public int mPos;
    public DefaultFooter defaultFooter;

    @Override
    public int layoutId() {
        return R.layout.fragment_favor_set;
    }

    @Override
    public void initView() {
        storyList = new ArrayList<>();
        storyAdapter = new FavorSetAdapter(getActivity(), storyList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(getActivity(), 1.0F)));
        recyclerView.setAdapter(storyAdapter);
        storyAdapter.setOnItemClickListener(new FavorSetItemListener(this));

        springView.setHeader(new RefreshHeader(getActivity()));
        defaultFooter = new DefaultFooter(getActivity());
        springView.setFooter(defaultFooter);
        springView.setListener(new FavorSetRefreshListener(this));

        presenter.getFavorSetList(0L);
    }

    @Override
    public void showStoryList(List<Story> stories) {

    }

    @Override
    public void showSetList(List<StorySet> storySets) {
        if (refresh) {
            storyList.clear();
            // A refresh re-enables load more even when it returns no sets, and only an empty later
            // page turns it off.
            defaultFooter.setHasMore(true);
            if (storySets.size() > 0) {
                storyList.addAll(storySets);
            }
        } else {
            if (storySets.size() > 0) {
                storyList.addAll(storySets);
            } else {
                defaultFooter.setHasMore(false);
            }
        }
        if (storyList.size() > 0)
            noData.setVisibility(View.GONE);
        else
            noData.setVisibility(View.VISIBLE);
        storyAdapter.notifyDataSetChanged();
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void favor(boolean fav) {
        // The toast and the removal happen whatever value fav has.
        ToastUtil.showToast(StoryApp.app, "删除成功");
        // notifyItemRemoved updates just this row. The bounds check stops a stale index from
        // throwing.
        if (mPos >= 0 && mPos < storyList.size()) {
            storyList.remove(mPos);
            storyAdapter.notifyItemRemoved(mPos);
        }
        // Removing the last row shows the empty view.
        if (storyList.size() > 0)
            noData.setVisibility(View.GONE);
        else
            noData.setVisibility(View.VISIBLE);
    }

    @Override
    public FavorPresenter createPresenter() {
        return new FavorPresenter();
    }
}
