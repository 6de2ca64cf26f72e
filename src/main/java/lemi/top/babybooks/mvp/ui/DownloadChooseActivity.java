/*
 * Lets the user tick stories from a list passed in through the "data" intent extra, then sends the
 * ticked ones to DownloadService as one batch download and closes the screen. checkCount follows
 * the number of ticked rows and is updated by row clicks and by the check-all toggle. The
 * check-all icon is selected once every row is ticked and cleared when any row is unticked. The ok
 * button filters the ticked stories on the io thread and starts the service on the main thread.
 * downloadClick blocks a second run until the first one ends in success or error.
 */
package lemi.top.babybooks.mvp.ui;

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
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.adapter.StoryDownloadAdapter;
import app.prefs.DensityUtils;
import util.ToastUtil;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.mvp.base.BottomMvpActivity;
import lemi.top.babybooks.mvp.presenter.DownloadPresenter;
import lemi.top.babybooks.service.DownloadService;

/**
 * 离线下载章节
 */

public class DownloadChooseActivity extends BottomMvpActivity<DownloadPresenter> implements StorySetView {

    /**
     * Set by DownloadChooseActivity_ViewBinding when the layout is bound, and set back to null by
     * its unbind.
     */
    @BindView(R.id.springView)
    public SpringView springView;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.check_all)
    public ImageView checkAll;

    /**
     * When true, going back reports RESULT_OK to the caller.
     */
    public boolean change;

    /**
     * The ok button uses this count to refuse an empty selection.
     */
    public int checkCount = 0;//已经选中的章节数目
    public StoryDownloadAdapter downloadAdapter;
    public List<Story> storyList;
    /**
     * Set when filtering starts and cleared on success or on error, so a failed run can be
     * retried.
     */
    public boolean downloadClick;//防多次点击

    @Override
    public void init(Bundle savedInstanceState) {
        setStatusBg(R.drawable.top_header_bg, 48, true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xfff1f1f1));

        // A missing extra gives an empty list, so the adapter and the counts work with zero rows.
        storyList = getIntent().getParcelableArrayListExtra("data");
        if (storyList == null)
            storyList = new ArrayList<>();

        downloadAdapter = new StoryDownloadAdapter(this, storyList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // One dp, converted to pixels, is the spacing unit that SpaceItemDecoration multiplies.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(this, 1.0F)));
        recyclerView.setAdapter(downloadAdapter);

        // Example with 3 rows, 2 of them ticked (checkCount 2): ticking the third makes the count
        // 3, which equals the size, so check-all is selected. Unticking any row always clears
        // check-all. Only the clicked row is redrawn.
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


    }

    @Override
    public void onBackPressed() {
        // Without change the caller gets the default result.
        if (change)
            setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    @Override
    public DownloadPresenter createPresenter() {
        return new DownloadPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_choose;
    }

    @OnClick({R.id.back, R.id.ok, R.id.check_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.ok:
                // The else branch also runs while an earlier run is still pending, so that case
                // shows the same toast.
                if (checkCount>0&&!downloadClick) {
                    downloadClick = true;
                    // Collects the ticked stories in list order into one ArrayList, emits it once
                    // and completes.
                    addSubscribe(Observable.create(e -> {
                        List<Story> downloadData = new ArrayList<>();
                        for (Story story : storyList){
                            if (story.isChecked())
                                downloadData.add(story);
                        }
                        e.onNext(downloadData);
                        e.onComplete();
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(o ->{
                                // Cleared before the service starts.
                                downloadClick = false;
                                Intent intent = new Intent(this, DownloadService.class);
                                // The cast holds because the emitter above only emits the
                                // ArrayList it builds. The service reads it as the data of a
                                // batch download.
                                intent.putExtra(DownloadService.EXTRA_DATA, (ArrayList<Story>) o);
                                intent.putExtra(DownloadService.EXTRA_TYPE, DownloadService.TYPE_BATCH);
                                startService(intent);
                                // The service is started before the screen closes, and the slide
                                // animation replaces the default exit transition.
                                finish();
                                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                            },e-> downloadClick = false));

                } else{
                    ToastUtil.showToast(StoryApp.instance, "请选择故事");
                }

                break;
            case R.id.check_all:
                // Flips the icon first, then applies its new state to every row.
                checkAll.setSelected(!checkAll.isSelected());
                optChecked(checkAll.isSelected());

                break;
        }
    }

    /**
     * 选中全部、全部不选
     */
    private void optChecked(boolean checked) {
        // The count and the stories are set at once, on the main thread where rows are also
        // toggled. The list is redrawn once, after the loop.
        if (checked)
            checkCount = storyList.size();
        else
            checkCount = 0;


        // Observable.just(1) carries a placeholder value that only chains the loop to the redraw.
        addSubscribe(Observable.just(1).map(integer -> {
            for (Story story: storyList){
                story.setChecked(checked);
            }
            return integer;
        }).subscribeOn(Schedulers.trampoline()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> downloadAdapter.notifyDataSetChanged()));
    }

    /**
     * All three StorySetView callbacks are left empty, because this screen gets its list only from
     * the intent.
     */
    @Override
    public void showStories(List<Story> stories) {

    }

    @Override
    public void showSeries(List<StorySet> storySets) {

    }

    @Override
    public void deleteSuccess() {

    }

    /**
     * 列表item之间的Space
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Spacing unit in pixels: the first row gets 8 units above it, each row gets 1 unit below
         * it, and the last row gets 20 units below it.
         */
        public int space;
        public SpaceItemDecoration(int space){
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getAdapter()==null)
                return;
            // NO_POSITION is returned for a view whose adapter position is not known, for example
            // while it is being removed, so no offset is set.
            int position = parent.getChildAdapterPosition(view);
            if (position==RecyclerView.NO_POSITION)
                return;

            if (position==0)
                outRect.top = space*8;

            // Example with 5 items: positions 0 to 3 get space below them and position 4 gets
            // space*20. A single item gets a top of 8 units and a bottom of 20 units.
            if (position<parent.getAdapter().getItemCount()-1)
                outRect.bottom = space;
            else
                outRect.bottom = space*20;

        }
    }

}
