/*
 * Routes taps on the main screen's home header. Score shortcuts open the prize, code, invite,
 * duration or VIP screens, and label taps open the matching story set. A logged-out user is sent
 * to login for every shortcut except the prize one.
 */
package listeners;

import android.content.Intent;

import lemi.top.babybooks.R;
import lemi.top.babybooks.adapter.MainHomeAdapter;
import lemi.top.babybooks.mvp.ui.CodeActivity;
import lemi.top.babybooks.mvp.ui.DurationActivity;
import lemi.top.babybooks.mvp.ui.InviteFriendActivity;
import lemi.top.babybooks.mvp.ui.LoginActivity;
import lemi.top.babybooks.mvp.ui.MainActivity;
import lemi.top.babybooks.mvp.ui.PrizeActivity;
import lemi.top.babybooks.mvp.ui.StorySetActivity;
import lemi.top.babybooks.mvp.ui.VipActivity;

public class MainHomeClickListener implements MainHomeAdapter.OnHomeLabelListener {

    private final MainActivity activity;

    public MainHomeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScoreClick(int position) {
        // Position 0 is the only shortcut open without login; any other position while logged out
        // opens LoginActivity with the slide transition and returns.
        if (!this.activity.isLogin() && position != 0) {
            Intent intent = new Intent(this.activity, LoginActivity.class);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            return;
        }

        Intent intent = null;
        switch (position) {
            case 0:
                intent = new Intent(this.activity, PrizeActivity.class);
                break;
            case 1:
                intent = new Intent(this.activity, CodeActivity.class);
                break;
            case 2:
                intent = new Intent(this.activity, InviteFriendActivity.class);
                break;
            case 3:
                intent = new Intent(this.activity, DurationActivity.class);
                break;
            case 4:
                // The VIP screen opens with no animation (0, 0) and returns early, skipping the
                // slide used for the others.
                Intent vipIntent = new Intent(this.activity, VipActivity.class);
                this.activity.startActivity(vipIntent);
                this.activity.overridePendingTransition(0, 0);
                return;
        }
        // A position outside 0 to 4 leaves intent null, so nothing opens.
        if (intent != null) {
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    @Override
    public void onLabelClick(int position) {
        // Label position 0 is not a label: the labelList index is position - 1, so position 3
        // opens the set at labelList[2] and passes its id and name.
        if (position > 0) {
            Intent intent = new Intent(this.activity, StorySetActivity.class);
            intent.putExtra("id", this.activity.labelList.get(position - 1).getId());
            intent.putExtra("name", this.activity.labelList.get(position - 1).getName());
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
