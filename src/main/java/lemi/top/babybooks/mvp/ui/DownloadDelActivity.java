/*
 * Loads downloaded stories page by page through the presenter, lets the user tick rows, and asks
 * the presenter to delete them. showStories either replaces or appends a page depending on
 * refresh, and the footer's hasMore decides whether more pages can be loaded. Pull and load-more
 * gestures go to DownloadDelRefreshListener. After deleteSuccess, the selection is reset and the
 * next page may be requested. Going back then posts DownloadDeleteSuccess on RxBus and returns
 * RESULT_OK.
 */
package lemi.top.babybooks.mvp.ui;

import spring.DefaultFooter;

import app.remote.RxBus;

import listeners.DownloadDelRefreshListener;

import mvp.view.StorySetView;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tiger.spring.widget.SpringView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import lemi.top.babybooks.R;
import lemi.top.babybooks.adapter.StoryDownloadAdapter;
import app.prefs.DensityUtils;
import util.ToastUtil;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.bean.event.DownloadDeleteSuccess;
import lemi.top.babybooks.mvp.base.BottomMvpActivity;
import lemi.top.babybooks.mvp.presenter.DownloadPresenter;

/**
 * 离线下载列表，选择要删除的章节
 */

public class DownloadDelActivity extends BottomMvpActivity<DownloadPresenter> implements StorySetView {

    @BindView(R.id.springView)
    public SpringView springView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.check_all)
    public ImageView checkAll;

    /**
     * Set by deleteSuccess and read on back.
     */
    public boolean change;

    public int checkCount = 0;//已经选中的文章数目

    /**
     * Row clicks keep checkCount and the check-all icon in step in the same way as in
     * DownloadChooseActivity.
     */
    public StoryDownloadAdapter downloadAdapter;
    public List<Story> storyList;
    /**
     * Its hasMore state decides whether more pages are requested.
     */
    public DefaultFooter defaultFooter;
    /**
     * Number of rows per page request. Offsets passed to the presenter count rows, not pages.
     */
    public int pageSize = 20;
    /**
     * true means the next showStories replaces the list; false means it appends. It starts as true
     * for the first load.
     */
    public boolean refresh = true;

    @Override
    public void init(Bundle savedInstanceState) {
        setStatusBg(R.drawable.top_header_bg, 48, true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xfff1f1f1));

        storyList = new ArrayList<>();

        downloadAdapter = new StoryDownloadAdapter(this, storyList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(this, 1.0F)));
        recyclerView.setAdapter(downloadAdapter);

        downloadAdapter.setOnItemClickListener(position -> {
            if (storyList.get(position).isChecked()) {
                storyList.get(position).setChecked(false);
                checkAll.setSelected(false);
                checkCount--;
            } else {
                checkCount++;
                storyList.get(position).setChecked(true);
                if (checkCount==storyList.size())
                    checkAll.setSelected(true);
            }

            downloadAdapter.notifyItemChanged(position);
        });

        defaultFooter = new DefaultFooter(this);
        springView.setFooter(defaultFooter);
        // The listener receives this activity.
        springView.setListener(new DownloadDelRefreshListener(this));

        // Asks for the first page, 20 rows from offset 0. Because refresh is true, showStories
        // replaces the empty list.
        presenter.getStoryList(0, pageSize);
    }

    @Override
    public void onBackPressed() {
        // Other screens learn of the deletion through the bus event, and the caller learns of it
        // through the result.
        if (change){
            //删除了离线包
            RxBus.getInstance().post(new DownloadDeleteSuccess());
            setResult(RESULT_OK, new Intent());
        }

        super.onBackPressed();
    }

    @Override
    public DownloadPresenter createPresenter() {
        return new DownloadPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_del;
    }

    @OnClick({R.id.back, R.id.ok, R.id.check_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.ok:
                if (checkCount>0) {
                    // The presenter receives the whole list, with each story's checked flag.
                    presenter.deleteStory(storyList);
                } else{
                    ToastUtil.showToast(this, "请选择要删除的故事");
                }

                break;
            case R.id.check_all:
                checkAll.setSelected(!checkAll.isSelected());
                optChecked(checkAll.isSelected());

                break;
        }
    }

    private void optChecked(boolean checked) {
        // The count and the stories are set at once, on the main thread where the list is also
        // loaded. The list is redrawn afterwards.
        if (checked)
            checkCount = storyList.size();
        else
            checkCount = 0;

        addSubscribe(Observable.just(1).map(integer -> {
            for (Story story: storyList){
                story.setChecked(checked);
            }
            return integer;
        }).subscribeOn(Schedulers.trampoline()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> downloadAdapter.notifyDataSetChanged()));
    }

    @Override
    public void showStories(List<Story> stories) {
        // A null page changes nothing, but the list is still redrawn and the spinner is stopped.
        if (stories != null) {
            if (refresh) {
                storyList.clear();
                // On refresh, hasMore is set only for a non-empty page, and only a full one has
                // more after it. An empty first page leaves it as it was.
                if (stories.size() > 0) {
                    defaultFooter.setHasMore(stories.size() >= pageSize);
                    storyList.addAll(stories);
                }
            } else {
                // Example with pageSize 20: a load-more that returns 7 rows appends them and sets
                // hasMore to false. A full page of 20 leaves hasMore unchanged, and an empty page
                // sets it to false.
                if (stories.size() > 0) {
                    storyList.addAll(stories);

                    if (stories.size()<pageSize)
                        defaultFooter.setHasMore(false);
                } else {
                    defaultFooter.setHasMore(false);
                }
            }
        }
        downloadAdapter.notifyDataSetChanged();
        // Ends both the refresh and the load-more animations in every case.
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void showSeries(List<StorySet> storySets) {

    }

    @Override
    public void deleteSuccess() {
        change = true;

        // Every row counts as unticked again, and check-all is cleared to match.
        checkCount = 0;//重置选中数目
        checkAll.setSelected(false);

        downloadAdapter.notifyDataSetChanged();

        // Example: with 40 rows held, this calls getStoryList(40, 20), and refresh false makes the
        // result append.
        if (defaultFooter.canLoadMore()) {
            refresh = false;
            presenter.getStoryList(storyList.size(), pageSize);
        }
    }

    @Override
    public void onError(int code, String msg) {
        springView.onFinishFreshAndLoad();
        downloadAdapter.notifyDataSetChanged();
    }

    /**
     * Same spacing as in DownloadChooseActivity: 8 units above the first row, 1 unit below each
     * row, and 20 units below the last row.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int space;
        public SpaceItemDecoration(int space){
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getAdapter()==null)
                return;
            int position = parent.getChildAdapterPosition(view);
            if (position==RecyclerView.NO_POSITION)
                return;

            if (position==0)
                outRect.top = space*8;

            if (position<parent.getAdapter().getItemCount()-1)
                outRect.bottom = space;
            else
                outRect.bottom = space*20;

        }
    }


}
