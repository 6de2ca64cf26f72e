/*
 * Runs the full-screen player for the current story. It reads and writes the shared static
 * PlayerState (history queue, position, mode, repeatMode, player) and sends commands to
 * StoryPlayService as intents. init builds the cover pager and seek bar, subscribes to RxBus
 * events, then paints the title, favour, download, progress and arrow state. The event handlers,
 * initView and onNewIntent repaint the same widgets when the service reports changes. Clicks never
 * touch the player themselves: they start StoryPlayService, DownloadService or TimeService, or
 * call the presenter. A 16 ms ticker spins the current cover while audio plays and the screen is
 * not stopped.
 */
package lemi.top.babybooks.mvp.ui;

import util.ClipboardUtil;
import download.DownloadManager;
import app.prefs.DensityUtils;
import app.prefs.FormatUtils;
import app.prefs.Logger;
import app.prefs.SpUtils;
import app.remote.ImageLoader;
import app.remote.RxBus;
import util.ToastUtil;
import app.view.ImagePagerAdapter;
import app.view.SpacingItemDecoration;

import listeners.StoryPageChangeListener;
import listeners.StoryProgressListener;

import mvp.view.FavorStoryView;

import player.PlayerState;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.adapter.TimeAdapter;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.event.DownloadEvent;
import lemi.top.babybooks.bean.event.PlayCountEvent;
import lemi.top.babybooks.bean.event.PlayStatusChangeEvent;
import lemi.top.babybooks.bean.event.StoryProgressEvent;
import lemi.top.babybooks.bean.event.TimeEvent;
import lemi.top.babybooks.bean.event.TimeReminderEvent;
import lemi.top.babybooks.mvp.base.CommonMvpActivity;
import lemi.top.babybooks.mvp.presenter.StoryPlayPresenter;
import lemi.top.babybooks.service.DownloadService;
import lemi.top.babybooks.service.StoryPlayService;
import lemi.top.babybooks.service.TimeService;

/**
 * 音频播放界面接口
 */
public class StoryPlayActivity extends CommonMvpActivity<StoryPlayPresenter> implements FavorStoryView {

    /**
     * Request code passed to startActivityForResult when goLogin opens LoginActivity.
     */
    public static final int LOGIN = 1;

    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    /**
     * Works in seconds: its max is the story duration and its progress the play position, and
     * timeDeal shows each of them as text.
     */
    @BindView(R.id.play_progress)
    public SeekBar seekBar;

    @BindView(R.id.play_progress_tv)
    public TextView textViewProgress;

    @BindView(R.id.play_progress_all)
    public TextView textViewAll;

    @BindView(R.id.play_mode)
    public TextView textViewMode;

    /**
     * Shows the sleep-timer countdown as mm:ss from TimeReminderEvent, and is hidden once the
     * remaining seconds reach 0.
     */
    @BindView(R.id.time_tv)
    public TextView textViewTime;

    @BindView(R.id.story_name)
    public TextView textViewName;

    @BindView(R.id.play_mode_icon)
    public ImageView imageViewMode;

    @BindView(R.id.play)
    public ImageView imageViewPlay;

    @BindView(R.id.favor)
    public ImageView imageViewFavor;

    @BindView(R.id.download)
    public ImageView imageViewDownload;

    @BindView(R.id.play_pre_img)
    public ImageView imgPre;

    @BindView(R.id.play_next_img)
    public ImageView imgNext;

    @BindView(R.id.time)
    public ImageView imageViewTime;

    /**
     * 定时器dialog
     */
    public Dialog timeDialog;

    /**
     * True from onStop until the next onResume. While it is set, the 16 ms ticker in initEvent
     * skips the cover rotation, so the spin halts while the screen is not visible.
     */
    public boolean pause;

    /**
     * viewPager适配器
     */
    public ImagePagerAdapter playPagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_story_play;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.drawable.story_play_bg);
        setStatusBg(0, 48, true);
        // getCurrentView on this adapter supplies the view that the rotation ticker in initEvent
        // turns.
        playPagerAdapter = new ImagePagerAdapter( this);
        viewPager.setAdapter(playPagerAdapter);
        viewPager.addOnPageChangeListener(new StoryPageChangeListener(this));
        // The bounds check keeps setCurrentItem away from positions outside the queue, such as a
        // negative position or any position while history is empty.
        if (PlayerState.position >= 0 && PlayerState.position < PlayerState.history.size()) {
            viewPager.setCurrentItem(PlayerState.position);
        }
       // 播放事件框架
        initEvent();
        //滑动进度条
        seekBar.setOnSeekBarChangeListener(new StoryProgressListener(this));
        //显示当前故事
        Story story = PlayerState.currentStory();
        // With no current story, the title, favour, download and duration widgets keep their
        // layout defaults.
        if (null != story) {
            //设置头部标题
            textViewName.setText(story.getTitle());
            initDownload();
            // A non-zero coll_id marks the story as favoured; favor() writes the presenter's
            // result back into this field.
            if (story.getColl_id() != 0) {
                imageViewFavor.setImageResource(R.drawable.story_play_favor_selected);
            } else {
                imageViewFavor.setImageResource(R.drawable.story_play_favor_normal);
            }
            seekBar.setMax(story.getDuration());
            //设置总播放时间
            timeDeal(textViewAll, story.getDuration());
        }

        if (PlayerState.isPlaying()) {
            imageViewPlay.setImageResource(R.drawable.story_playing_icon);
            // While playing, mode is 1. When not playing, a stale 1 becomes 4 (stopped), as in
            // BottomMvpActivity.onResume; the repeat mode is left alone.
            PlayerState.mode = 1;
        } else {
            if (PlayerState.mode == 1) {
                PlayerState.mode = PlayerState.MODE_STOPPED;
            }
            imageViewPlay.setImageResource(R.drawable.story_pause_icon);
            // When not playing, the seek bar is restored from the history_duration preference,
            // kept as "id:seconds". For example, "42:90" gives 90 for story 42. Any other story,
            // or a string that does not split into exactly two parts, gives 0.
            int progress = 0;
            String history = SpUtils.getString(StoryApp.context, "config", "history_duration","");
            if (!"".equals(history) && null != story){
                String[] list = history.split(":");
                if (list.length == 2) {
                    progress = story.getId() == Integer.valueOf(list[0]) ? Integer.valueOf(list[1]) : 0;
                }
            }

            // A negative saved value is clamped so the seek bar never starts below 0.
            if (progress < 0) {
                progress = 0;
            }
            seekBar.setProgress(progress);
            timeDeal(textViewProgress, progress);
        }

        // Only repeatMode 2 is shown as list loop; every other value, including 1, is labelled as
        // sequential play.
        if (PlayerState.repeatMode == 2) {
            textViewMode.setText("列表循环");
            imageViewMode.setImageResource(R.drawable.story_play_loop_icon);
        } else {
            imageViewMode.setImageResource(R.drawable.story_play_mode_seq);
            textViewMode.setText("顺序播放");
        }
        //顺序播放时，第一个故事的上一个图标不可用；最后一个故事的下一个图标不可用。
        if (PlayerState.repeatMode == 1){
            if (PlayerState.position == 0) {
                imgPre.setAlpha(0.5f);
            }
            // With an empty history, size() - 1 is -1, so a position of -1 also dims the next
            // icon.
            if (PlayerState.position == PlayerState.history.size() - 1) {
                imgNext.setAlpha(0.5f);
            }
        }
    }

    /**
     * Nothing in this class retries the favour request after login; onActivityResult only passes
     * the result to the superclass.
     */
    private void goLogin() {
        startActivityForResult(new Intent(this, LoginActivity.class), LOGIN);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 初始化下载状态
     */
    private void initDownload() {
        Story story = PlayerState.currentStory();
        if (story == null) {
            return;
        }
        // Checks in priority order: a finished download beats an in-progress one, which beats the
        // plain icon. DownloadEvent reruns this method, so the icon follows the download service.
        if (ClipboardUtil.isStoryDownloaded(StoryApp.context, story.getSeries_id(), story.getId(), story.getSize())) {
            imageViewDownload.setImageResource(R.drawable.story_play_download_selected);
        } else if (DownloadManager.getInstance(StoryApp.context).isDownloading(story.getId())){
            // An animated gif is shown while DownloadManager reports this story id as in progress.
            ImageLoader.getInstance().loadGifResource(imageViewDownload, R.drawable.downloading_icon);
        } else {
            imageViewDownload.setImageResource(R.drawable.story_play_download_icon);
        }
    }

    /**
     * 初始化播放事件框架
     */
    private void initEvent() {
        // Each PlayCountEvent re-syncs the pager with the queue. The error branch does the same
        // refresh once, after which RxJava ends this subscription.
        addSubscribe(RxBus.getInstance().observeType(PlayCountEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    playPagerAdapter.notifyDataSetChanged();
                    if (PlayerState.position >= 0 && PlayerState.position < PlayerState.history.size()) {
                        viewPager.setCurrentItem(PlayerState.position);
                    }
                }, e -> {
                    playPagerAdapter.notifyDataSetChanged();
                    if (PlayerState.position >= 0 && PlayerState.position < PlayerState.history.size()) {
                        viewPager.setCurrentItem(PlayerState.position);
                    }
                }));
        addSubscribe(RxBus.getInstance().observeType(TimeReminderEvent.class).subscribe(timeEvent -> {
            if (textViewTime != null) {
                if (timeEvent.seconds == 0) {
                    textViewTime.setVisibility(View.GONE);
                } else {
                    textViewTime.setVisibility(View.VISIBLE);
                    // The seconds are split into minutes and seconds; for example, 125 shows as
                    // 02:05, and minutes above 99 simply print more digits.
                    int minute = timeEvent.seconds / 60;
                    int second = timeEvent.seconds % 60;
                    textViewTime.setText(String.format(Locale.CHINA, "%02d:%02d", minute, second));
                }
            }
        }));

        addSubscribe(RxBus.getInstance().observeType(PlayStatusChangeEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    // Only a statusChange repaints the play icon, and it sets mode to 1 while
                    // playing, matching init.
                    if (value.statusChange) {
                        if (PlayerState.isPlaying()) {
                            PlayerState.mode = 1;
                            imageViewPlay.setImageResource( R.drawable.story_playing_icon);
                        } else {
                            imageViewPlay.setImageResource(R.drawable.story_pause_icon);
                        }
                    }

                    if (value.storyChange) {
                        // The queue may have been replaced meanwhile; the pager must learn its new size first.
                        playPagerAdapter.notifyDataSetChanged();
                        if (PlayerState.position >= 0 && PlayerState.position < PlayerState.history.size()) {
                            viewPager.setCurrentItem(PlayerState.position);
                        }
                        // initView repaints the title, favour, download, progress and arrow alpha
                        // for whichever story PlayerState now points at.
                        initView();
                    }
                }));

        // The TimeEvent listener is registered only if timerMode is 1 when init runs. Otherwise
        // the timer dialog's events reach no subscription in this class.
        if (StoryApp.context.timerMode  == 1) {
            addSubscribe(RxBus.getInstance().observeType(TimeEvent.class).subscribe(event -> {
                //通过服务运行播放定时器
                Intent intent = new Intent(this, TimeService.class);
                // The minute count chosen in the timer dialog is handed to TimeService as the
                // minute extra.
                intent.putExtra("minute", event.minute);

                startService(intent);
            }));
        }

        addSubscribe(RxBus.getInstance().observeType(DownloadEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    initDownload();
                }));

        // Progress pushed by the service overrides the seek bar range and both time labels. The
        // preference-based values set in init or initView last only until the first such event.
        addSubscribe(RxBus.getInstance().observeType(StoryProgressEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    seekBar.setMax(event.max);
                    seekBar.setProgress(event.progress);
                    timeDeal(textViewProgress, event.progress);
                    timeDeal(textViewAll, event.max);

                }));

        // A 16 ms interval gives about 62.5 ticks a second; at 0.576 degrees per tick that is
        // about 36 degrees a second, or one turn in about 10 s. The ticker keeps running while
        // paused but then changes nothing.
        addSubscribe(Observable.interval(16L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    if (PlayerState.isPlaying() && null != playPagerAdapter && null != playPagerAdapter.getCurrentView() && !pause) {
                        playPagerAdapter.getCurrentView().setRotation(playPagerAdapter.getCurrentView().getRotation() + 0.576f);
                    }
                })
        );

    }

    /**
     * 初始化控件
     */
    public final void initView() {
        // Repeats init's per-story painting for the story that is now current. Unlike init, it
        // reads the saved progress whether or not audio is playing.
        Story story = PlayerState.currentStory();
        if (null != story) {
            textViewName.setText(story.getTitle());
            initDownload();
            if (story.getColl_id() != 0) {
                imageViewFavor.setImageResource(R.drawable.story_play_favor_selected);
            } else {
                imageViewFavor.setImageResource(R.drawable.story_play_favor_normal);
            }
            seekBar.setMax(story.getDuration());
            timeDeal(textViewAll, story.getDuration());

            int progress = 0;
            String history = SpUtils.getString(StoryApp.context, "config", "history_duration","");
            String[] list;
            if (!"".equals(history)){
                // Logs the raw preference next to the current id, which helps when the saved id
                // does not match.
                Logger.log(history + "  " + story.getId());
                list = history.split(":");
                if (list.length == 2) {
                    progress = story.getId() == Integer.valueOf(list[0]) ? Integer.valueOf(list[1]) : 0;
                }
            }


            // Zero or negative means there is no usable saved position. For a free story that is
            // playing, the live player position is used instead; for example, 83500 / 1000 gives
            // 83 s. Non-free stories stay at 0.
            if (progress < 0  || progress == 0) {
                progress = 0;
                //没有保存的进度时，取播放器当前位置
                if (null != PlayerState.player && story.getIs_free() == 1 && PlayerState.player.isPlaying()) {
                    progress = PlayerState.player.getCurrentPosition() / 1000;
                }
            }
            seekBar.setProgress(progress);
            timeDeal(textViewProgress, progress);
        }
        // 顺序播放且是第一个故事时，上一个不可用
        if (PlayerState.position == 0 && PlayerState.repeatMode == 1) {
            imgPre.setAlpha(0.5f);
        } else {
            // Alpha is reset to 1 in every other case, because the previous story or mode may have
            // dimmed it.
            imgPre.setAlpha(1.0f);
        }
        // 顺序播放且是最后一个故事时，下一个不可用
        if (PlayerState.position == PlayerState.history.size() - 1 && PlayerState.repeatMode == 1) {
            imgNext.setAlpha(0.5f);
        } else {
            imgNext.setAlpha(1.0f);
        }
    }

    /**
     * @param view 时间view
     * @param time 时间 单位：秒
     */
    public final void timeDeal(TextView view, int time) {
        // Takes a value in seconds and formats it through FormatUtils.formatDuration; every time
        // label in this class passes through here.
        view.setText(FormatUtils.formatDuration(time));
    }

    /**
     * One handler serves all buttons; text and icon ids share a case, so tapping either runs the
     * same action.
     */
    @OnClick({R.id.back, R.id.play_next,  R.id.play_next_img, R.id.play_list,R.id.play_list_icon, R.id.download, R.id.favor,
            R.id.play_pre, R.id.play_pre_img, R.id.play_mode, R.id.play, R.id.time, R.id.play_mode_icon})
    public void onPlay(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back: {
                //返回键处理
                onBackPressed();
                break;
            }
            case R.id.play_next:
            case R.id.play_next_img: {
                // In sequential mode the last story has no next one, so nothing is sent. In loop
                // mode OPTION_NEXT is sent even at the end of the list.
                if (PlayerState.repeatMode == 1 && PlayerState.position == PlayerState.history.size() - 1) {
                    ToastUtil.showToast(this, "没有下一个故事");
                    break;
                }
                intent = new Intent(this, StoryPlayService.class);
                intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_NEXT);
                startService(intent);
                break;
            }
            case R.id.play_list:
            case R.id.play_list_icon:{
                startActivity(new Intent(this, PlayListActivity.class));
                overridePendingTransition(R.anim.dialog_enter_from_bottom, 0);
                break;
            }
            case R.id.download: {
                Story story = PlayerState.currentStory();
                if (null != story) {
                    // Each break inside this case leaves the switch, so exactly one of the two
                    // toasts or the service start happens.
                    if (ClipboardUtil.isStoryDownloaded(StoryApp.context, story.getSeries_id(), story.getId(), story.getSize())) {
                        ToastUtil.showToast(StoryApp.context, "该故事已下载");
                        break;
                    }
                    if (!DownloadManager.getInstance(this).isDownloading(story.getId())) {
                        intent = new Intent(this, DownloadService.class);
                        // DownloadService receives the whole Story together with TYPE_SINGLE.
                        intent.putExtra(DownloadService.EXTRA_DATA, story);
                        intent.putExtra(DownloadService.EXTRA_TYPE, DownloadService.TYPE_SINGLE);
                        startService(intent);
                        break;
                    }
                    ToastUtil.showToast(StoryApp.context, "该故事正在下载");
                }
                break;
            }
            case R.id.time:
            {
                showTime();
                break;
            }
            case R.id.favor: {
                //收藏接口,先判断是否已经登录
                if (isLogin()) {
                    if (null != PlayerState.currentStory()) {
                        // The presenter gets the current coll_id and id, and its answer comes back
                        // through favor().
                        presenter.favorStory(PlayerState.currentStory().getColl_id(), PlayerState.currentStory().getId());
                    }
                } else {
                    goLogin();
                }
                break;
            }
            case R.id.play_pre:
            case R.id.play_pre_img:{
                // In sequential mode (1) the first story has no previous one, so no OPTION_PREVIOUS
                // request is sent.
                if (PlayerState.repeatMode == 1 && PlayerState.position == 0) {
                    ToastUtil.showToast(this, "没有上一个故事");
                    break;
                }
                intent = new Intent(this, StoryPlayService.class);
                intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_PREVIOUS);
                startService(intent);
                break;
            }
            case R.id.play:{
                // 当前是播放状态
                if (PlayerState.isPlaying()) {
                    imageViewPlay.setImageResource(R.drawable.story_pause_icon);
                    intent = new Intent(this, StoryPlayService.class);
                    intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_PAUSE);
                    startService(intent);
                } else {
                    // 暂停状态
                    if (PlayerState.mode == 2) {
                        intent = new Intent(this, StoryPlayService.class);
                        intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_RESUME);
                        imageViewPlay.setImageResource(R.drawable.story_playing_icon);
                        startService(intent);
                    } else {
                        // 初始状态
                        intent = new Intent(this, StoryPlayService.class);
                        intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
                        startService(intent);
                        imageViewPlay.setImageResource(R.drawable.story_playing_icon);
                    }
                }
                break;
            }
            case R.id.play_mode:
            case R.id.play_mode_icon: {
                intent = new Intent(this, StoryPlayService.class);
                intent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_MODE);
                // Toggles between 1 (sequential) and 2 (loop). The new value is saved as play_mode
                // and sent as the mode extra; this method never assigns PlayerState.repeatMode.
                if (PlayerState.repeatMode == 2) {
                    //播放列表，不循环，禁用第一个故事的上一个图标，或者最后一个故事的下一个图标
                    if (PlayerState.position == 0) {
                        imgPre.setAlpha(0.5f);
                    }
                    if (PlayerState.position == PlayerState.history.size() - 1) {
                        imgNext.setAlpha(0.5f);
                    }
                    intent.putExtra("mode", 1);
                    SpUtils.put(this, "config", "play_mode", 1);
                    textViewMode.setText("顺序播放");
                    imageViewMode.setImageResource(R.drawable.story_play_mode_seq);
                } else {
                    //播放列表，循环，启用两个图标
                    imgPre.setAlpha(1.0f);
                    imgNext.setAlpha(1.0f);
                    intent.putExtra("mode", 2);
                    SpUtils.put(this, "config", "play_mode", 2);
                    textViewMode.setText("列表循环");
                    imageViewMode.setImageResource(R.drawable.story_play_loop_icon);
                }
                startService(intent);
                break;
            }
        }
    }

    @Override
    public StoryPlayPresenter createPresenter() {
        return new StoryPlayPresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 收藏结果回调
     */
    @Override
    public void favor(Story story) {
        // The toast and icon follow the returned coll_id: non-zero means the story is now
        // favoured, and 0 means the favour was removed.
        if (story != null) {
            if (story.getColl_id() != 0L) {
                ToastUtil.showToast(StoryApp.context, "收藏成功");
                imageViewFavor.setImageResource(R.drawable.story_play_favor_selected);
            } else {
                ToastUtil.showToast(StoryApp.context, "取消收藏成功");
                imageViewFavor.setImageResource(R.drawable.story_play_favor_normal);
            }

            // The result is copied only when the ids match, so a reply about another story does
            // not alter the current story's coll_id. init, initView and onNewIntent read that
            // coll_id for the icon.
            if (null != PlayerState.currentStory() && PlayerState.currentStory().getId() == story.getId()) {
                PlayerState.currentStory().setColl_id(story.getColl_id());
            }
        }
    }

    /**
     * 设置播放定时器
     */
    private void showTime() {
        // An existing hidden dialog is shown again as it is; otherwise a new dialog is built
        // below.
        if (null != timeDialog && !timeDialog.isShowing()) {
            timeDialog.show();
            return;
        }
        timeDialog = new Dialog(this, R.style.dialogBottom);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_time_view, null);
        ImageView imageView = view.findViewById(R.id.cancel);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        TimeAdapter adapter = new TimeAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(this, 1)));
        recyclerView.setAdapter(adapter);
        // The clicked row index picks a minute count from R.array.time_minute at the same index
        // and posts it as a TimeEvent. The subscription in initEvent turns that event into a
        // TimeService start when timerMode is 1.
        adapter.setOnItemClickListener(position -> {
            timeDialog.dismiss();
            RxBus.getInstance().post(new TimeEvent(getResources().getIntArray(R.array.time_minute)[position]));
        });
        imageView.setOnClickListener(v -> timeDialog.dismiss());
        // The window is made full width, anchored to the bottom with zero decor padding, and the
        // content is 490 dp tall.
        Window window = timeDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        timeDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(this, 490)));
        timeDialog.show();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Runs when the activity is brought back with a new intent. It repaints from PlayerState
        // without reading the intent's extras and leaves seek bar progress to StoryProgressEvent.
        if (PlayerState.position >= 0 && PlayerState.position < PlayerState.history.size()) {
            viewPager.setCurrentItem(PlayerState.position);
        }

        Story story = PlayerState.currentStory();
        if (null != story) {
            textViewName.setText(story.getTitle());
            initDownload();
            seekBar.setMax(story.getDuration());

            timeDeal(textViewAll, story.getDuration());
            if (story.getColl_id() != 0) {
                imageViewFavor.setImageResource(R.drawable.story_play_favor_selected);
            } else {
                imageViewFavor.setImageResource(R.drawable.story_play_favor_normal);
            }
        }

        // Here the play icon follows mode == 1 rather than isPlaying(), unlike init.
        if (PlayerState.mode == 1) {
            imageViewPlay.setImageResource(R.drawable.story_playing_icon);
        } else {
            imageViewPlay.setImageResource(R.drawable.story_pause_icon);
        }

        // 顺序播放且是第一个故事时，上一个不可用
        if (PlayerState.position == 0 && PlayerState.repeatMode == 1) {
            imgPre.setAlpha(0.5f);
        } else {
            // Alpha is reset to 1 because an earlier story or mode may have dimmed it.
            imgPre.setAlpha(1.0f);
        }
        // 顺序播放且是最后一个故事时，下一个不可用
        if (PlayerState.position == PlayerState.history.size() - 1 && PlayerState.repeatMode == 1) {
            imgNext.setAlpha(0.5f);
        } else {
            imgNext.setAlpha(1.0f);
        }
    }

    @Override
    public void onResume() {
        // Clearing the flag lets the cover rotation resume on the next tick.
        pause = false;
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        pause = true;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (timeDialog != null) {
            timeDialog.dismiss();
        }
        super.onDestroy();
    }
}
