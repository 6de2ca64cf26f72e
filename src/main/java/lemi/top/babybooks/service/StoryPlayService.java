/*
 * Plays story audio from the shared PlayerState queue in a started foreground service, steered by
 * intents whose option extra picks previous, next, switch, resume, pause, stop, repeat mode, seek
 * or play. onCreate creates one MediaPlayer and publishes it as PlayerState.player. play() resets
 * it and prepares it asynchronously; the prepared listener starts it and applies any saved
 * position, and completion or an unhandled error moves on to the next story. Changes are posted as
 * RxBus events and shown in the foreground notification, while a one-second timer counts listening
 * time per user per day.
 */
package lemi.top.babybooks.service;

import local.LocalStoryBox;

import player.AudioFocusListener;
import player.PlayNotification;
import player.PlayerState;

import app.prefs.CurrentUser;
import app.prefs.Logger;
import app.prefs.MusicPlayer;
import app.prefs.SpUtils;

import app.remote.ApiClient;
import app.remote.RxBus;

import util.ToastUtil;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StoryDownload;
import lemi.top.babybooks.bean.StoryRecord;
import lemi.top.babybooks.bean.event.PlayDurationEvent;
import lemi.top.babybooks.bean.event.PlayStatusChangeEvent;
import lemi.top.babybooks.bean.event.StoryProgressEvent;
import lemi.top.babybooks.mvp.ui.DurationActivity;
import lemi.top.babybooks.mvp.ui.StoryPlayActivity;
import lemi.top.babybooks.mvp.ui.VipActivity;

public class StoryPlayService extends Service {

    /**
     * Created once in onCreate and reused for every story; releasePlayer sets it to null.
     */
    public MediaPlayer mediaPlayer;

    public PlayNotification playNotification;

    public Disposable recordSubscription,countSubscription;
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
    public Disposable progressTimer;

    /**
     * When true, the next prepared callback seeks to the position saved under history_duration;
     * that callback clears it, and seekTo sets it again.
     */
    public boolean seekToHistory = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.log(StoryPlayService.class.getSimpleName() + " onCreate");

        try {
            // Reset the user's preference file but keep the accumulated play counter
            int count = SpUtils.getInt(getApplicationContext(), CurrentUser.getUserId(getApplicationContext()), CurrentUser.getDate(), 0);

            SpUtils.clear(getApplicationContext(), CurrentUser.getUserId(getApplicationContext()));
            SpUtils.put(getApplicationContext(), CurrentUser.getUserId(getApplicationContext()),CurrentUser.getDate(),count);

            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            requestAudioFocus();
            playNotification = PlayNotification.getInstance(getApplicationContext());

            // A player left in PlayerState by an earlier service instance is paused, reset and
            // released before this one replaces it.
            if (PlayerState.player != null) {
                if (PlayerState.player.isPlaying()) {
                    PlayerState.player.pause();
                }
                PlayerState.player.reset();
                PlayerState.player.release();
                PlayerState.player = null;
            }
            mediaPlayer = null;

            mediaPlayer = new MediaPlayer();
            PlayerState.player = mediaPlayer;

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setOnPreparedListener(player -> {

                // autoPlay true marks the player as prepared; seekTo checks it to decide whether
                // it can seek directly.
                PlayerState.autoPlay = true;

                // Saved as "storyId:seconds"
                String historyDuration = SpUtils.getString(StoryApp.instance, "config", "history_duration", "");

                Story story = PlayerState.currentStory();

                // Example: history_duration "42:90", current story id 42 and a 300-second track
                // give parts {"42","90"}, so playback seeks to 90000 ms; a position of 0, or one
                // at or past the duration, is ignored and the story starts from the beginning.
                if (!"".equals(historyDuration) && story != null && seekToHistory) {

                    String[] parts = historyDuration.split(":");

                    if (parts.length == 2) {
                        int id = Integer.valueOf(parts[0]);
                        if (id == story.getId()) {
                            int position = Integer.valueOf(parts[1]);
                            if (position > 0 && position < mediaPlayer.getDuration()/1000) {
                                mediaPlayer.seekTo(position*1000);
                            }
                        }
                    }
                }
                // Cleared after this preparation so later stories start at zero unless seekTo sets
                // it again.
                seekToHistory = false;
                mediaPlayer.start();
                PlayerState.mode = 1;
                updateNotification();
                RxBus.getInstance().post(new PlayStatusChangeEvent(true,true));
                countPlay();
            });

            mediaPlayer.setOnCompletionListener(player -> {

                Logger.log("onCompletion");

                playNext();
            });

            // Returning false makes MediaPlayer call the completion listener afterwards, so a
            // failed story also moves on through playNext.
            mediaPlayer.setOnErrorListener((player, what, extra) -> {


                Story story = PlayerState.currentStory();

                if (story != null) {
                    CrashReport.postCatchedException(new Exception("播放失败: "+ JSON.toJSONString(story)+"   "+what+"  "+extra));

                    Logger.log("error " + PlayerState.position + "  " + PlayerState.history.size() + "  " + Thread.currentThread().getName());
                }
                return false;
            });

            startProgressTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playNext() {
        Logger.log(PlayerState.position + " next " + PlayerState.currentStoryUrl());
        // With repeatMode 1 the queue plays once: finishing the last entry stops playback, removes
        // the notification and stops the service. Otherwise the position wraps; with three
        // stories, position 2 becomes 3 and then 0.
        if (PlayerState.repeatMode == 1 && PlayerState.position == PlayerState.history.size() - 1) {
            PlayerState.mode = PlayerState.MODE_STOPPED;
            PlayerState.saveHistoryPosition();
            RxBus.getInstance().post(new PlayStatusChangeEvent(true,false));
            if (playNotification != null) {
                playNotification.cancelNotification();
            }
            stopSelf();
        } else {
            ++PlayerState.position;
            if (PlayerState.position > PlayerState.history.size() - 1) {
                PlayerState.position = 0;
            }
            // A story that fails canPlay ends the session through PlayerState.onExit and opens the
            // member screen instead of playing.
            if (PlayerState.currentStory() != null && !PlayerState.currentStory().canPlay()) {
                PlayerState.onExit(true);
                showVipRequired();
            } else play(PlayerState.currentStoryUrl());
        }
    }

    private void countPlay() {
        Story story = PlayerState.currentStory();

        if (story != null) {

            // Any earlier play-count request is disposed first, so at most one is pending.
            if (countSubscription !=null && !countSubscription.isDisposed()) {
                countSubscription.dispose();
            }

            // Held in a local so the callback updates the story that was counted, even if the
            // current story changes before the reply.
            long storyId = story.getId();

            countSubscription = ApiClient.getInstance().getApiService().addPlayCount(story.getSeries_id(),storyId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(result -> {

                        // Only a story with a local download record gets its play_num raised; a
                        // failed request changes nothing.
                        StoryDownload download = LocalStoryBox.findByStoryId(storyId);
                        if (download != null) {
                            download.setPlay_num(download.getPlay_num()+1);
                            LocalStoryBox.saveDownload(download);
                        }

                    }, throwable -> {});
        }
    }

    private void updateNotification() {
        if (playNotification != null) {
           // Calling startForeground again with the same id 2000 replaces the shown notification
           // with the current one.
           startForeground(2000, playNotification.getNotification());
        }
    }

    private void startProgressTimer() {

        // Emits at once and then every second; ticks are handled on the main thread, where the
        // player and the activities are checked.
        progressTimer = Observable.interval(0L,1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(index -> {

                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                        // While audio plays, each tick adds one second to the counter stored under
                        // today's date in the user's preference file, the value onCreate keeps
                        // across its clear.
                        int seconds = SpUtils.getInt(getApplicationContext(), CurrentUser.getUserId(getApplicationContext()), CurrentUser.getDate(), 0);
                        seconds = seconds + 1;
                        SpUtils.put(getApplicationContext(), CurrentUser.getUserId(getApplicationContext()), CurrentUser.getDate(), seconds);

                        if (StoryApp.instance.activityCount > 0 && StoryPlayActivity.class.getName().equals(StoryApp.instance.getTopActivityName())) {
                            // Positions go out in whole seconds: 65432 ms of a 300000 ms track
                            // gives 65 and 300. Nothing is posted when no activity is visible or
                            // another screen is on top.
                            RxBus.getInstance().post(new StoryProgressEvent(mediaPlayer.getCurrentPosition()/1000, mediaPlayer.getDuration()/1000));
                        } else if (StoryApp.instance.activityCount > 0 && DurationActivity.class.getName().equals(StoryApp.instance.getTopActivityName())) {
                            RxBus.getInstance().post(new PlayDurationEvent());
                        }
                    }

                } , throwable -> {});


    }

    private void saveProgress() {
        Story story = PlayerState.currentStory();
        long seriesId = PlayerState.seriesId;
        // Nothing is saved without a series id, a player and a current story, or when no
        // StoryRecord exists yet for the series.
        if (seriesId != 0 && mediaPlayer != null && story != null) {

            StoryRecord record = LocalStoryBox.getStoryRecord(seriesId);
            if (record != null) {
                record.setPlay_duration(mediaPlayer.getCurrentPosition() / 1000);
                record.setStory_id(story.getId());
                record.setStory_name(story.getTitle());
                LocalStoryBox.save(record);

                // The record is uploaded only in mode 2 or when stopped; togglePause sets mode 2
                // before calling here, so a pause uploads it.
                if (PlayerState.mode == 2 || PlayerState.mode == PlayerState.MODE_STOPPED) {
                    saveHistory(record);
                }
            }
        }
    }

    /**
     * Pauses only; it never restarts playback, which goes through resume.
     */
    public void togglePause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();

            PlayerState.mode = 2;
            saveProgress();
            PlayerState.saveHistoryPosition();
        } else {
            // When not playing, the state becomes paused unless playback is stopped (mode 4).
            if (PlayerState.mode != PlayerState.MODE_STOPPED) {
                PlayerState.mode = 2;
                PlayerState.saveHistoryPosition();
            }
        }


        RxBus.getInstance().post(new PlayStatusChangeEvent(true,false));

        updateNotification();
    }

    public void releasePlayer() {
        try {

            // The queue position is saved first, and the story progress is saved only while audio
            // is still playing, before stop.
            PlayerState.saveHistoryPosition();
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    saveProgress();
                    mediaPlayer.stop();
                }
                // reset then release frees the native player, and the null field makes the checks
                // in resume, seekTo and the timer skip it.
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            PlayerState.mode = PlayerState.MODE_STOPPED;
            PlayerState.autoPlay = false;

            PlayerState.release();

            RxBus.getInstance().post(new PlayStatusChangeEvent(true,false));

            if (playNotification != null) {
                playNotification.cancelNotification();
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.log(StoryPlayService.class.getSimpleName() + " onDestroy");

        // The timer and the pending play-count request are disposed before the player is released;
        // the history upload, notification, foreground state and audio focus follow.
        if (progressTimer != null && !progressTimer.isDisposed()) {
            progressTimer.dispose();
        }

        if (countSubscription != null && !countSubscription.isDisposed()) {
            countSubscription.dispose();
        }


        releasePlayer();

        if (recordSubscription != null && !recordSubscription.isDisposed()) {
            recordSubscription.dispose();
        }

        if (playNotification != null) {
            playNotification.cancelNotification();
        }

        stopForeground(true);
        abandonAudioFocus();
    }

    public boolean requestAudioFocus() {
        // True only when a listener exists and the system grants long-term focus on the music
        // stream; onCreate ignores the result.
        return audioFocusListener != null && AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.requestAudioFocus(audioFocusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
    }

    // 释放焦点
    public boolean abandonAudioFocus() {
        return audioFocusListener != null && AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(audioFocusListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {

            // The foreground notification is refreshed on every command before the option is
            // handled.
            updateNotification();

            int option = intent.getIntExtra("option", 0);

            Logger.log("option = " + option);

            switch (option) {
                case PlayerState.OPTION_PREVIOUS:

                    // With repeatMode 1 the ends of the queue stop the move and show a toast.
                    // Otherwise, moving back from 0 wraps to the last entry; with three stories it
                    // goes to position 2.
                    if (PlayerState.repeatMode == 1) {
                        if (PlayerState.position == 0) {
                            ToastUtil.showToast(StoryApp.instance,"已经到顶了");
                        } else {
                            --PlayerState.position;
                            play(PlayerState.currentStoryUrl());
                        }
                    } else {
                        --PlayerState.position;
                        if (PlayerState.position < 0) {
                            PlayerState.position = PlayerState.history.size() - 1;
                        }
                        play(PlayerState.currentStoryUrl());
                    }
                    break;
                case PlayerState.OPTION_NEXT:

                    // Mirror of the previous case: repeatMode 1 stops at the last entry with a
                    // toast, and any other mode wraps from the last entry to 0.
                    if (PlayerState.repeatMode == 1) {
                         if (PlayerState.position == PlayerState.history.size() - 1) {
                             ToastUtil.showToast(StoryApp.instance,"已经到底了");
                        } else {
                            PlayerState.position++;
                            play(PlayerState.currentStoryUrl());
                        }
                    } else {
                        PlayerState.position++;
                        if (PlayerState.position > PlayerState.history.size() - 1) {
                            PlayerState.position = 0;
                        }
                        play(PlayerState.currentStoryUrl());
                    }
                    break;
                case PlayerState.OPTION_SWITCH:

                    play(PlayerState.currentStoryUrl());

                    break;
                case PlayerState.OPTION_RESUME:
                    resume();
                    break;
                case PlayerState.OPTION_PAUSE:
                    togglePause();
                    break;

                case PlayerState.OPTION_STOP:
                    finishService();
                    break;
                case PlayerState.OPTION_MODE:

                    // Without a mode extra the repeat mode becomes 2; any value other than 1 makes
                    // next, previous and completion wrap.
                    PlayerState.repeatMode = intent.getIntExtra("mode",2);

                    break;
                case PlayerState.OPTION_SEEK:
                    seekTo(intent.getIntExtra("seek",0));

                    break;
                case PlayerState.OPTION_PLAY:

                    // Mode 2 (paused) continues the prepared story; any other mode restarts the
                    // current story with a fresh preparation.
                    if (PlayerState.mode == 2 ) {
                        resume();
                    } else {
                        play(PlayerState.currentStoryUrl());
                    }

                    break;

            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void finishService() {
        stopSelf();
    }

    public void resume() {
        MusicPlayer.getInstance().stop();

        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            PlayerState.mode = 1;
        }
        RxBus.getInstance().post(new PlayStatusChangeEvent(true,false));

        updateNotification();
    }

    public void play(String url) {
        // A null url leaves the player and the state untouched.
        if (url == null) {
            return;
        }
        try {

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            // MediaPlayer accepts setDataSource only in its idle state, and reset returns it there
            // from any state.
            mediaPlayer.reset();

            // autoPlay stays false until the prepared listener runs, so seekTo stores positions
            // instead of seeking an unprepared player.
            PlayerState.autoPlay = false;

            // A story that fails canPlay is not loaded; the player stays reset.
            if (PlayerState.currentStory() != null && !PlayerState.currentStory().canPlay()) {
                showVipRequired();
            } else {

                MusicPlayer.getInstance().stop();

                if (url.startsWith("http")) {
                    // Remote http(s) URLs are played through the URL returned by the app's proxy;
                    // anything else, such as a local file path, is given to the player as is.
                    String proxyUrl = StoryApp.getProxy(StoryApp.instance).getProxyUrl(url);

                    Logger.log(proxyUrl);
                    mediaPlayer.setDataSource(proxyUrl);
                } else {
                    mediaPlayer.setDataSource(url);
                }

                PlayerState.autoPlay = false;

                // The prepared listener starts playback when preparation finishes. Mode 1 and the
                // event are set now, so screens show the story as playing while it loads.
                mediaPlayer.prepareAsync();
                PlayerState.mode = 1;
                RxBus.getInstance().post(new PlayStatusChangeEvent(true,true));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The story can't be opened: playback is stopped, and the screens are told.
            PlayerState.mode = PlayerState.MODE_STOPPED;
            RxBus.getInstance().post(new PlayStatusChangeEvent(true, true));
            updateNotification();
        }
    }

    public void seekTo(int position) {

        Logger.log("prepare = " + PlayerState.autoPlay);

        MusicPlayer.getInstance().stop();

        if (PlayerState.currentStory() != null && !PlayerState.currentStory().canPlay()) {
            showVipRequired();
        } else if (mediaPlayer != null ) {

            // Example: seekTo(90) on story 42 while stopped writes "42:90", sets seekToHistory and
            // replays the story, so the prepared listener seeks to 90000 ms.
            if (PlayerState.mode == PlayerState.MODE_STOPPED) {

                Story story = PlayerState.currentStory();

                if (mediaPlayer != null && story != null) {
                    try {


                        SpUtils.putString(StoryApp.instance, "config", "history_duration", story.getId() + ":" + position);

                        seekToHistory = true;

                    } catch (Exception e) {

                    }
                }

                play(PlayerState.currentStoryUrl());

            } else {
                // A prepared player seeks at once and starts again if it was paused.
                if (PlayerState.autoPlay) {
                    mediaPlayer.seekTo(position*1000);

                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        PlayerState.mode = 1;
                    }
                    RxBus.getInstance().post(new PlayStatusChangeEvent(true,false));
                } else {

                    // Not prepared yet: remember the position, it is applied once prepared
                    Story story = PlayerState.currentStory();

                    if (mediaPlayer != null && story != null) {
                        try {


                            SpUtils.putString(StoryApp.instance, "config", "history_duration", story.getId() + ":" + position);

                            seekToHistory = true;

                        } catch (Exception e) {

                        }
                    }


                }
            }
        }
    }

    private void showVipRequired() {
        MusicPlayer.getInstance().play(R.raw.member);
        Intent intent = new Intent(getApplicationContext(), VipActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Playback is marked stopped, so a later play or seek starts a fresh preparation.
        PlayerState.mode = PlayerState.MODE_STOPPED;
        RxBus.getInstance().post(new PlayStatusChangeEvent(true,true));
        updateNotification();
    }

    private void saveHistory(StoryRecord record) {

        if (PlayerState.currentStory() != null) {

            // Any earlier upload is disposed first, so only the latest record upload stays
            // pending; its result is not used.
            if (recordSubscription != null && !recordSubscription.isDisposed()) {
                recordSubscription.dispose();
            }

            recordSubscription = ApiClient.getInstance().getApiService().uploadHistory(record)
                    .subscribeOn(Schedulers.io())
                    .subscribe(recordStoryResult -> {

                    }, throwable -> {

                    });

        }
    }
}
