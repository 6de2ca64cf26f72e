/*
 * Keeps one SoundPool for the app behind a lazily created singleton. playSound loads the given
 * resource on every call and plays it once loading completes. If release() has cleared the pool,
 * playSound recreates it first.
 */
package app.prefs;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import lemi.top.babybooks.StoryApp;

public class SoundManager {


    public SoundManager() {
        initPool();
    }

    /**
     * The holder class is initialised on the first getInstance call, which gives lazy, thread-safe
     * creation. The public constructor can still build separate pools.
     */
    private static class InstanceHolder {
        public static final SoundManager INSTANCE = new SoundManager();

        public static SoundManager getInstance() {
            return INSTANCE;
        }
    }

    public static SoundManager getInstance() {
        return SoundManager.InstanceHolder.getInstance();
    }

    public SoundPool soundPool;

    private void initPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().build();
        } else {
            // Before Lollipop, this constructor allows up to 5 simultaneous streams on the music
            // stream.
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    //调用
    public void playSound(int soundID) {
        if (soundPool == null) {
            initPool();
        }
        this.soundPool.load(StoryApp.instance, soundID, 1);
        // The pool keeps one listener, so it plays whichever sample finished loading, not the
        // latest one asked for.
        this.soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            // Plays at full left and right volume, priority 0, with no loop and at normal rate.
            pool.play(sampleId, 1, 1, 0, 0, 1.f);
        });
    }


}
