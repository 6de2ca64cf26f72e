/*
 * Shows the play list in a vertical RecyclerView with 1dp spacing through PlayingAdapter. Item
 * clicks go to a PlayListItemListener built with this activity. Back and play_record both finish
 * with the slide-to-bottom exit animation, and play_record first opens RecordActivity. getAdapter
 * gives code that holds the activity access to its adapter.
 */
package lemi.top.babybooks.mvp.ui;

import app.view.SpacingItemDecoration;

import listeners.PlayListItemListener;

import app.prefs.DensityUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import lemi.top.babybooks.R;
import lemi.top.babybooks.adapter.PlayingAdapter;
import lemi.top.babybooks.mvp.base.CommonActivity;

public class PlayListActivity extends CommonActivity {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public PlayingAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setStatusBg(0, 0, false);

        adapter = new PlayingAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(this, 1.0F)));
        recyclerView.setAdapter(adapter);
        adapter.setOnPlayingClickListener(new PlayListItemListener(this));
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back so the exit uses dialog_leave_to_bottom with no enter
        // animation.
        finish();
        overridePendingTransition(0, R.anim.dialog_leave_to_bottom);
    }

    @OnClick({R.id.play_record, R.id.back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_record:
                Intent intent = new Intent(this, RecordActivity.class);
                startActivity(intent);
                // RecordActivity is started before this screen finishes, so this screen leaves the
                // back stack and back from RecordActivity skips it.
                finish();
                overridePendingTransition(0, R.anim.dialog_leave_to_bottom);
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * Returns the adapter created in init, or null if init has not run yet.
     */
    public static PlayingAdapter getAdapter(PlayListActivity activity) {
        return activity.adapter;
    }
}
