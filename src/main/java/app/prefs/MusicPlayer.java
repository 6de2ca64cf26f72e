package app.prefs;

import android.media.MediaPlayer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import lemi.top.babybooks.StoryApp;

/**
 * Plays short raw sounds (intro, membership prompt) on one MediaPlayer, separate from the story
 * player.
 */
public class MusicPlayer {

    private static MusicPlayer instance;

    private MediaPlayer player;
    private Disposable pending;

    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    /**
     * Stops any current sound, loads the raw resource off the main thread and starts it.
     * Disposing the result (or stop()) before it has loaded cancels the start.
     */
    public Disposable play(int rawRes) {
        stop();
        pending = Observable.fromCallable(() -> MediaPlayer.create(StoryApp.context, rawRes))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mediaPlayer -> {
                    player = mediaPlayer;
                    mediaPlayer.setOnCompletionListener(mp -> {
                        if (player == mp) {
                            player = null;
                        }
                        mp.release();
                    });
                    mediaPlayer.start();
                }, throwable -> {});
        return pending;
    }

    public void stop() {
        if (pending != null) {
            pending.dispose();
            pending = null;
        }
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignore) {
            }
            player.release();
            player = null;
        }
    }

    public void release() {
        stop();
    }
}
