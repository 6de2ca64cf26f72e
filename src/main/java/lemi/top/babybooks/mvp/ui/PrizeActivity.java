/*
 * Shows a paged list of prizes that can be exchanged for points. The point balance is read from
 * the user record cached as JSON in shared preferences under "user_info". init builds the list and
 * asks the presenter for page 1, and showPrizes merges each returned page and clears the loading
 * flag. Tapping a prize checks login and the cached balance, then opens a confirmation dialog
 * whose listener receives this activity and the prize. exchangeSuccess updates the cached balance
 * and the tapped item's sale count, using mPos, the position stored at tap time.
 */
package lemi.top.babybooks.mvp.ui;

import listeners.PrizeConfirmListener;
import listeners.PrizeScrollListener;

import mvp.view.ExchangePrizeView;

import app.prefs.DensityUtils;
import app.prefs.SpUtils;

import app.widget.CommonDialog;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.adapter.PrizeAdapter;
import lemi.top.babybooks.bean.ExchangeInfo;
import lemi.top.babybooks.bean.Prize;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.mvp.base.CommonMvpActivity;
import lemi.top.babybooks.mvp.presenter.PrizePresenter;

public class PrizeActivity extends CommonMvpActivity<PrizePresenter>
  implements ExchangePrizeView {
  @BindView(R.id.score) public TextView textViewScore;
  @BindView(R.id.recyclerView) public RecyclerView recyclerView;
  
  public List<Prize> prizeList;
  public PrizeAdapter prizeAdapter;
  public LinearLayoutManager layoutManager;

  /**
   * Current page number, set to 1 in init; showPrizes steps it back by one when a later page comes
   * back empty, so it stays on the last page that held data.
   */
  public int page;
  
  /**
   * Reset to false by showPrizes whenever a response arrives, even a null one.
   */
  public boolean loading;

  /**
   * Set false once a page returns no items, and true again when a page has items.
   */
  public boolean hasMore = true;

  /**
   * Position of the last prize tapped by a logged-in user, or -1 before any tap; exchangeSuccess
   * indexes prizeList with it, so it must hold a valid position when that callback runs.
   */
  public int mPos = -1;
  
  @OnClick({R.id.back, R.id.ok})
  public void onClick(View v){
    switch (v.getId()){
      case R.id.back:{
        onBackPressed();
        break;
      }
      case R.id.ok:{
        // Users who are not logged in go to the login screen instead of the exchange screen.
        Intent intent = isLogin() ? new Intent(this,
            ExchangeActivity.class) : new Intent(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        break;
      }
    }
  }
  @Override public int getLayoutId() {
    return R.layout.activity_prize;
  }

  @Override public void init(Bundle savedInstanceState) {
    setStatusBg(R.drawable.top_header_bg, 130, true);
    getWindow().setBackgroundDrawable(new ColorDrawable(0xFFF1F1F1));
    prizeList = new ArrayList<>();
    prizeAdapter = new PrizeAdapter(this, prizeList);
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(
        new SpacingDecoration(DensityUtils.dpToPx(this, 1.0F)));
    recyclerView.setAdapter(prizeAdapter);
    // The listener receives the clicked view, not a position, so the adapter position is resolved
    // here and bounds-checked, since a view not bound to an item reports NO_POSITION (-1).
    prizeAdapter.setOnItemClickListener(view -> {
      if(!isLogin()){
        Intent intent = new Intent(this, LoginActivity.class);
          startActivity(intent);
          overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
          return;
      }
      int position = recyclerView.getChildAdapterPosition(view);
      if(position < 0 || position >= prizeList.size())return;
      mPos = position;
      Prize prize = prizeList.get(position);
      // With no cached user, the "{}" default parses to a User with default field values.
      User user = new Gson().fromJson(SpUtils.getString(this, "user_info", "{}"), User.class);
      long score = user.getIntegral();
      // Example: 80 points against a 100-point prize shows the insufficient-points notice; 100 or
      // more points opens the confirmation showing the prize name and cost.
      if(score < prize.getPrice()){
        new CommonDialog(this).setTitle("当前积分不足").setOkText("确定").show();
      }else {
        new CommonDialog(this)
            .setTitle(String.format(Locale.CHINA,"确认兑换%s\n消耗%d积分", prize.getName(), prize.getPrice()))
            .setOkText("确定")
            .setCancelText("取消")
            .setListener(new PrizeConfirmListener(this, prize)).show();
      }
    });
    recyclerView.addOnScrollListener(new PrizeScrollListener(this));
    page = 1;
    presenter.getPrizes(true, page);
  }

  @Override public PrizePresenter createPresenter() {
    return new PrizePresenter();
  }

  /**
   * Page 1 replaces the list only when it has items, so an empty first response keeps what was
   * shown, while later pages append. An empty later page sets hasMore to false and rolls page back
   * by one, e.g. an empty page 3 leaves page at 2. A null response changes nothing except clearing
   * loading.
   */
  @Override public void showPrizes(List<Prize> data) {
    if (data != null) {
      if (page == 1) {
        if (data.size() > 0) {
          prizeList.clear();
          prizeList.addAll(data);
          hasMore = true;
        } else {
          hasMore = false;
        }
      } else {
        if (data.size() > 0) {
          prizeList.addAll(data);
          hasMore = true;
        } else {
          hasMore = false;
          page--;
        }
      }
      // The adapter is refreshed only when items were added; an empty page leaves the list as it
      // was.
      if (data.size() > 0) {
        prizeAdapter.notifyDataSetChanged();
      }
    }
    loading = false;
  }

  /**
   * The balance is reread on every resume so the label follows the cached user record after
   * returning from other screens.
   */
  @Override public void onResume() {
    super.onResume();
    if (isLogin()){
      User user = new Gson().fromJson(SpUtils.getString(this, "user_info", "{}"), User.class);
      textViewScore.setText(String.format(Locale.CHINA,"%d", user.getIntegral()));
    }else {
      textViewScore.setText("0");
    }
  }

  /**
   * When server info is present, the balance comes from the response, and VIP status and expiry
   * are set only when the expiry is positive. Without info, the price of the prize at mPos is
   * subtracted locally, e.g. 500 minus 120 leaves 380. The user is written back to the cache
   * before the label and the item's sale count are refreshed.
   */
  @Override public void exchangeSuccess(ExchangeInfo info) {
    User user = new Gson().fromJson(SpUtils.getString(this, "user_info", "{}"), User.class);
    if(info != null){
      user.setIntegral(info.getIntegral());
      if(info.getVip_exp_time() > 0){
        user.setIs_vip(true);
        user.setVip_exp_time(info.getVip_exp_time());
      }
    }else {
      user.setIntegral(user.getIntegral() - prizeList.get(mPos).getPrice());
    }
    SpUtils.putValue(StoryApp.context, "user_info", new Gson().toJson(user));
    textViewScore.setText(String.format(Locale.CHINA,"%d", user.getIntegral()));
    prizeList.get(mPos).setSale_num(prizeList.get(mPos).getSale_num() + 1);
    prizeAdapter.notifyItemChanged(mPos);
    new CommonDialog(this).setTitle("兑换成功").setOkText("确定").show();
  }

  @Override public void onError(int code, String message) {
    // Code 40120 is shown as the insufficient-points notice, and every other code goes to the base
    // error handling.
    if(code == 40120){
      new CommonDialog(this).setTitle("当前积分不足").setOkText("确定").show();
    }else {
      super.onError(code, message);
    }
  }

  // Adds spacing below each item; the last item gets twenty times as much.
  public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacingDecoration(int spacing) {
      this.spacing = spacing;
    }

    /**
     * Example: with spacing 3 px and 10 items, positions 0 to 8 get 3 px below and position 9 gets
     * 60 px; a view without an adapter, or without an adapter position, keeps the default offsets.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
        RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      if (parent.getAdapter() == null) return;
      int pos = parent.getChildAdapterPosition(view);
      if (pos == RecyclerView.NO_POSITION) return;
      if (pos < parent.getAdapter().getItemCount() - 1) {
        outRect.bottom = spacing;
      } else if (pos == parent.getAdapter().getItemCount() - 1) {
        outRect.bottom = spacing * 20;
      }
    }
  }
}
