/*
 * Shows today's listening time in minutes, a history list of Duration records from the presenter,
 * and a button that claims points once at least 300 seconds have been heard. Today's seconds are
 * read from SpUtils, keyed by the user id and CurrentUser.getDate(). The header is refreshed on
 * resume and on every PlayDurationEvent. getDurationRecord leads to showDuration, which sets
 * gained and fills the list. A claim calls gainScore, and gainSuccess then updates the stored
 * user's points and puts today's row at the top.
 */
package lemi.top.babybooks.mvp.ui;

import app.remote.RxBus;

import mvp.view.DurationView;

import app.prefs.DensityUtils;
import app.prefs.SpUtils;
import app.prefs.CurrentUser;

import app.widget.CommonDialog;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.adapter.DurationAdapter;
import lemi.top.babybooks.bean.Duration;
import lemi.top.babybooks.bean.DurationRecord;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.bean.event.PlayDurationEvent;
import lemi.top.babybooks.mvp.base.BottomMvpActivity;
import lemi.top.babybooks.mvp.presenter.DurationPresenter;

/**
 * 收听时长列表，和积分领取页面
 */

public class DurationActivity extends BottomMvpActivity<DurationPresenter> implements DurationView {

    @BindView(R.id.duration_score)
    public TextView textViewDuration;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.get_score)
    public ImageView imageViewScore;

    public List<Duration> durationList;
    public DurationAdapter durationAdapter;
    /**
     * Copied from the record's isGained and set to true after a successful claim. It blocks a
     * second claim from this screen.
     */
    public boolean gained = false;


    @Override
    public DurationPresenter createPresenter() {
        return new DurationPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_duration;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setStatusBg(R.drawable.top_header_bg, 270, true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xfff1f1f1));

        durationList = new ArrayList<>();

        durationAdapter = new DurationAdapter(this, durationList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(this, 1.0F)));
        recyclerView.setAdapter(durationAdapter);


        // Every PlayDurationEvent rereads the stored seconds and shows whole minutes. For example,
        // 359 seconds shows as 5.
        addSubscribe(RxBus.getInstance().observeType(PlayDurationEvent.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(durationEvent -> {
                    int duration = SpUtils.getInt(getApplicationContext(), CurrentUser.getUserId(getApplicationContext()), CurrentUser.getDate(), 0);
                    textViewDuration.setText(String.format(getString(R.string.play_duration_score_tip), duration / 60));
                }));


        presenter.getDurationRecord();
    }

    @OnClick({R.id.back, R.id.get_score})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.get_score:
                if (!gained) {
                    // The value is in seconds: 300 is the five minutes named in the dialog. For
                    // example, 299 is refused, while 300 is sent to gainScore.
                    int duration = SpUtils.getInt(this, CurrentUser.getUserId(getApplicationContext()), CurrentUser.getDate(), 0);
                    if (duration >= 300) {
                        presenter.gainScore(duration);
                    } else {
                        new CommonDialog(this).setTitle("请先收听五分钟故事哦").setOkText("确定").show();
                    }
                } else{
                    new CommonDialog(this).setTitle("已经领取过了哦，请明天继续").setOkText("确定").show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rereads on every resume, so time heard on other screens shows up here.
        int duration = SpUtils.getInt(this, CurrentUser.getUserId(getApplicationContext()), CurrentUser.getDate(), 0);
        textViewDuration.setText(String.format(this.getString(R.string.play_duration_score_tip), duration / 60));
    }

    @Override
    public void showDuration(DurationRecord data) {
        if (data != null) {
            // The button image shows whether today's points have been taken.
            gained = data.isGained();

            if (data.isGained()){
                imageViewScore.setImageResource(R.drawable.score_got_bg);
            } else {
                imageViewScore.setImageResource(R.drawable.score_get_bg);
            }

            // Records are appended. A null or empty record list leaves the list unchanged and
            // skips the restore below.
            if (data.getRecord()!= null && data.getRecord().size()>0) {
                durationList.addAll(data.getRecord());
                durationAdapter.notifyDataSetChanged();

                //已经领取，且sp存有的时间已经被清除
                if (gained){
                    int duration = SpUtils.getInt(getApplicationContext(), CurrentUser.getUserId(getApplicationContext()), CurrentUser.getDate(), 0);
                    String today = CurrentUser.getDate();
                    if (duration==0&&today.equals(durationList.get(0).getDate())){//sp中时间是否丢失
                        // The first record is used only when its date equals today. Its seconds
                        // are shown and written back under today's key. For example, a stored
                        // value of 0 and a record of 1800 shows 30 and stores 1800.
                        int value = durationList.get(0).getDuration();
                        textViewDuration.setText(String.format(this.getString(R.string.play_duration_score_tip), value / 60));
                        SpUtils.put(getApplicationContext(), CurrentUser.getUserId(getApplicationContext()), CurrentUser.getDate(), value);
                    }
                }
            }
        }
    }

    @Override
    public void gainSuccess(User user) {
        gained = true;
        imageViewScore.setImageResource(R.drawable.score_got_bg);
        if (user!=null){
            //更新积分
            User savedUser = new Gson().fromJson(SpUtils.getString(this, "user_info", "{}"), User.class);
            savedUser.setIntegral(user.getIntegral());
            SpUtils.putValue(StoryApp.instance, "user_info", new Gson().toJson(savedUser));

            //更新页面
            Duration duration = new Duration();
            duration.setDate(CurrentUser.getDate());
            duration.setDuration(SpUtils.getInt(this, CurrentUser.getUserId(getApplicationContext()), CurrentUser.getDate(), 0));
            // Today's row is put at index 0 with a fixed 10 points and the stored seconds.
            duration.setIntegral(10);
            durationList.add(0, duration);
            durationAdapter.notifyDataSetChanged();
        }
        // Shown even when the server returns no user.
        new CommonDialog(this).setTitle("领取成功").setOkText("确定").show();
    }

    @Override
    public void onError(int code, String msg) {
        // The server message becomes the dialog title.
        new CommonDialog(this).setTitle(msg).setOkText("确定").show();
    }

    /**
     * No gap above the first row; 1 unit below each row and 20 units below the last. For example,
     * with 3 items, positions 0 and 1 get 1 unit and position 2 gets 20.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            if (parent.getAdapter() == null)
                return;

            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION)
                return;

            if (position < parent.getAdapter().getItemCount() - 1)
                outRect.bottom = space;
            else if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space * 20;
            }

        }
    }
}
