/*
 * Keeps the story pager and the player in step. Scrolling sets the activity's pause flag, and
 * settling on a different page moves PlayerState.position and tells StoryPlayService to switch.
 */
package listeners;

import player.PlayerState;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import lemi.top.babybooks.R;
import lemi.top.babybooks.mvp.ui.StoryPlayActivity;
import lemi.top.babybooks.service.StoryPlayService;

public class StoryPageChangeListener implements ViewPager.OnPageChangeListener {
    public final StoryPlayActivity activity;
    public StoryPageChangeListener(StoryPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pause flag is true while the page sits at any pixel offset and is false again only
        // at an exact offset of 0.
        if (positionOffsetPixels != 0) {
            activity.pause = true;
        } else {
            activity.pause = false;
        }
    }


    @Override
    public void onPageSelected(int position) {
        // Selecting the page that already equals PlayerState.position does nothing, so no second
        // switch request goes out. Otherwise position is stored first, then initView, the
        // OPTION_SWITCH intent and the playing icon follow.
        if (PlayerState.position != position) {
            PlayerState.position = position;
            activity.initView();
            Intent playIntent = new Intent(activity, StoryPlayService.class);
            playIntent.putExtra(PlayerState.EXTRA_OPTION, PlayerState.OPTION_SWITCH);
            activity.startService(playIntent);
            activity.imageViewPlay.setImageResource(R.drawable.story_playing_icon);
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
