/*
 * Opens the detail screen for a tapped story set on the main list, recording the choice through
 * the presenter first.
 */
package listeners;

import android.content.Intent;

import lemi.top.babybooks.R;
import lemi.top.babybooks.adapter.OnItemClickListener;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.mvp.ui.MainActivity;
import lemi.top.babybooks.mvp.ui.SetDetailActivity;

public class MainStoryItemClickListener implements OnItemClickListener {

    private final MainActivity activity;

    public MainStoryItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // The first two adapter rows are not story sets, so adapter position 2 maps to setList[0];
        // positions outside the list are ignored. The set is passed both as a whole extra and by
        // its id.
        int pos = position - 2;
        if (pos >= 0 && pos < this.activity.setList.size()) {
            StorySet set = this.activity.setList.get(pos);
            this.activity.presenter.updateRecord(set);
            Intent intent = new Intent(this.activity, SetDetailActivity.class);
            intent.putExtra("storySet", set);
            intent.putExtra("id", set.getId());
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
