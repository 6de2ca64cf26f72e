/*
 * Lists the user's story records in pages of pageSize items inside a pull-to-refresh container,
 * with a no-data label shown when the list is empty. init sets up the list, the refresh header and
 * the footer, then asks the presenter for page 0. The refresh listener receives this activity.
 * showRecord merges each response into recordList according to page, updates the footer's has-more
 * state and the empty label, and ends the container's refresh or load state. Tapping a record
 * opens its detail screen with the record's id.
 */
package lemi.top.babybooks.mvp.ui;

import spring.DefaultFooter;
import spring.RefreshHeader;

import app.view.SpacingItemDecoration;

import listeners.RecordRefreshListener;

import mvp.view.RecordView;

import app.prefs.DensityUtils;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tiger.spring.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

import lemi.top.babybooks.R;
import lemi.top.babybooks.adapter.RecordAdapter;
import lemi.top.babybooks.bean.StoryRecord;
import lemi.top.babybooks.mvp.base.BottomMvpActivity;
import lemi.top.babybooks.mvp.presenter.RecordPresenter;

public class RecordActivity extends BottomMvpActivity<RecordPresenter> implements
  RecordView {
  @BindView(R.id.recyclerView) public RecyclerView recyclerView;
  @BindView(R.id.springView) public SpringView springView;

  @BindView(R.id.no_data) public TextView noData;

  public List<StoryRecord> recordList;
  public RecordAdapter recordAdapter;

  /**
   * Zero-based page index checked by showRecord; it starts at 0 and is rolled back by one when a
   * later page comes back empty.
   */
  public int page;
  public int pageSize = 20;

  public DefaultFooter defaultFooter;

  @OnClick(R.id.back)
  public void onClick(View view){
    onBackPressed();
  }
  @Override public int getLayoutId() {
    return R.layout.activity_record;
  }

  @Override public void init(Bundle savedInstanceState) {
    setStatusBg(R.drawable.top_header_bg, 48, true);
    getWindow().setBackgroundDrawable(new ColorDrawable(0xFFF1F1F1));
    recordList = new ArrayList<>();
    recordAdapter = new RecordAdapter(this, recordList);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(
        new SpacingItemDecoration(DensityUtils.dpToPx(this, 1.0F)));
    recyclerView.setAdapter(recordAdapter);
    recordAdapter.setOnItemClickListener(position -> {
      Intent intent = new Intent(this,
          SetDetailActivity.class);
      intent.putExtra("id", recordList.get(position).getId());
      startActivity(intent);
      overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    });
    springView.setHeader(new RefreshHeader(this));
    defaultFooter = new DefaultFooter(this);
    springView.setFooter(defaultFooter);
    springView.setListener(new RecordRefreshListener(this));
    presenter.getRecordList(0, pageSize);
  }

  @Override public RecordPresenter createPresenter() {
    return new RecordPresenter();
  }

  /**
   * Page 0 always replaces the list, so an empty page 0 leaves it empty and shows the no-data
   * label. For later pages, a short page (e.g. 7 items with pageSize 20) is appended and switches
   * the footer to no more. An empty later page rolls page back and also switches the footer to no
   * more.
   */
  @Override public void showRecord(List<StoryRecord> data) {
    if(data == null)return;
    if(page == 0){
      recordList.clear();
      if(data.size() > 0){
        defaultFooter.setHasMore(true);
        recordList.addAll(data);
      }
    }else {
      if(data.size() > 0){
        recordList.addAll(data);
        if(data.size() < pageSize){
          defaultFooter.setHasMore(false);
        }
      }else {
        page--;
        defaultFooter.setHasMore(false);
      }
    }
    if(recordList.size() > 0){
      noData.setVisibility(View.GONE);
    }else {
      noData.setVisibility(View.VISIBLE);
    }
    recordAdapter.notifyDataSetChanged();
    springView.onFinishFreshAndLoad();
  }
}
