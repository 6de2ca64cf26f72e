/*
 * Passes audio focus changes to StoryPlayService: a gain calls resume, and permanent or transient
 * losses call togglePause.
 */
package player;

import android.media.AudioManager;
import android.util.Log;

import lemi.top.babybooks.service.StoryPlayService;

public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final StoryPlayService service;

    public AudioFocusListener(StoryPlayService service) {
        this.service = service;
    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.i("Test", "AUDIOFOCUS_GAIN");
                service.resume();
                break;
            // Permanent and transient losses go the same way, and each calls togglePause, not a
            // separate pause call.
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.i("Test", "AUDIOFOCUS_LOSS");
                service.togglePause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.i("Test", "AUDIOFOCUS_LOSS_TRANSIENT");
                service.togglePause();
                break;
            // Duck-able loss is only logged; nothing is called on the service, so the volume is
            // left unchanged.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.i("Test", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
        }
    }

}
