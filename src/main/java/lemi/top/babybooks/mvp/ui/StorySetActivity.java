/*
 * Shows a two-column grid of story sets for the id and title passed in the intent, loading pages
 * through StorySetPresenter. A tapped cell opens SetDetailActivity. init builds the list, adapter,
 * spacing and pull-to-refresh controls, then asks the presenter for the first page. Results come
 * back through showSetList and failures through onError. The page field decides whether a result
 * replaces the list or extends it.
 */
package lemi.top.babybooks.mvp.ui;

import listeners.StorySetRefreshListener;

import mvp.view.SetDetailView;

import app.prefs.DensityUtils;

import spring.DefaultFooter;

import spring.RefreshHeader;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tiger.spring.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import lemi.top.babybooks.R;
import lemi.top.babybooks.adapter.StorySetAdapter;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.mvp.base.BottomMvpActivity;
import lemi.top.babybooks.mvp.presenter.StorySetPresenter;

public class StorySetActivity extends BottomMvpActivity<StorySetPresenter> implements SetDetailView {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.springView)
    public SpringView springView;
    @BindView(R.id.no_data)
    public TextView noData;
    @BindView(R.id.title)
    public TextView textViewTitle;
    public StorySetAdapter storySetAdapter;
    public List<StorySet> setList;
    public DefaultFooter defaultFooter;
    /**
     * The page last requested. When it is 1, a result replaces the whole list, and showSetList
     * steps it back by one when a later page comes back empty.
     */
    public int page = 1;

    @Override
    public void init(Bundle savedInstanceState) {
        setStatusBg(R.drawable.top_header_bg, 48, true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        textViewTitle.setText(getIntent().getStringExtra("name"));
        // This list is handed to the adapter, and the click handler indexes it by position.
        // showSetList edits it in place and never replaces it.
        setList = new ArrayList<>();
        storySetAdapter = new StorySetAdapter(this, setList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(this, 16.0F)));
        recyclerView.setAdapter(storySetAdapter);
        // Passes both the whole StorySet and its id as extras, then plays a slide transition.
        storySetAdapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(this, SetDetailActivity.class);
            intent.putExtra("storySet", setList.get(position));
            intent.putExtra("id", setList.get(position).getId());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        });
        springView.setHeader(new RefreshHeader(this));
        defaultFooter = new DefaultFooter(this);
        springView.setFooter(defaultFooter);
        springView.setListener(new StorySetRefreshListener(this));
        // Requests page 1 with the id string taken from the intent. The answer arrives in
        // showSetList or onError.
        presenter.getStorySetList(true, page, getIntent().getStringExtra("id"));

    }

    @OnClick(R.id.back)
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    public StorySetPresenter createPresenter() {
        return new StorySetPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_story_set;
    }

    @Override
    public void onError(int code, String msg) {
        // Only stops the refresh or load indicator, leaving the list, footer and page as they
        // were.
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void showSetList(List<StorySet> setList) {
        // A null result changes no data, but the steps below still end the indicator and update
        // the empty-state text.
        if (setList != null) {
            // Page 1 clears the list first, so a refresh replaces items rather than duplicating
            // them. A non-empty first page turns loading more back on.
            if (page == 1) {
                this.setList.clear();
                if (setList.size() > 0) {
                    this.setList.addAll(setList);
                    defaultFooter.setHasMore(true);
                }
            } else {
                if (setList.size() > 0) {
                    this.setList.addAll(setList);

                } else {
                    // Rolls the page back, so an empty page 3 leaves page at 2, and tells the
                    // footer there is nothing more.
                    page--;
                    defaultFooter.setHasMore(false);
                }
            }


        }
        springView.onFinishFreshAndLoad();
        // The empty-state text depends on the whole list, not just on this result.
        if (this.setList.size() > 0) {
            noData.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.VISIBLE);
        }
        storySetAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSetDetail(StorySet storySet) {

    }

    @Override
    public void favor(StorySet storySet) {

    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int space;


        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getAdapter() == null) {
                return;
            }
            int position = parent.getChildAdapterPosition(view);
            // Views that have no adapter position get no offsets.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Only positions 0 and 1, the first row, get top space. Every item gets bottom space.
            if (position < 2) {
                outRect.top = space;
            }

            outRect.bottom = space;
            // Treats even positions as the left column, which assumes each item fills one cell.
            // With space 32 px, a left cell gets 32 left and 16 right, and a right cell gets 16
            // left and 32 right, so the middle gap is 32. An odd 33 gives 16 + 16 through integer
            // division.
            if (position % 2 == 0) {
                outRect.left = space;
                outRect.right = space / 2;
            } else {
                outRect.left = space / 2;
                outRect.right = space;
            }
        }
    }
}
