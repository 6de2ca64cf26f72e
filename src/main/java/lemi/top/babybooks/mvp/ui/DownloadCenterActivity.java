/*
 * Runs the download center, which has two tabs, downloaded stories and downloaded sets, shown as
 * fragments in one container. init shows the story tab first. Tab clicks restyle the two labels,
 * swap fragments through switchFragment, and show the delete icon only on the story tab.
 * switchFragment hides the old fragment rather than removing it, so each tab's fragment is created
 * once and then kept. The delete icon opens DownloadDelActivity directly only when the player is
 * stopped; otherwise a bottom dialog asks the user to stop playback.
 */
package lemi.top.babybooks.mvp.ui;

import listeners.DownloadCenterDialogListener;

import mvp.view.StorySetView;

import player.PlayerState;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.widget.BottomDialog;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import lemi.top.babybooks.R;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.mvp.base.BaseMvpFragment;
import lemi.top.babybooks.mvp.base.BottomMvpActivity;
import lemi.top.babybooks.mvp.fragment.DownloadSetFragment;
import lemi.top.babybooks.mvp.fragment.DownloadStoryFragment;
import lemi.top.babybooks.mvp.presenter.DownloadPresenter;

public class DownloadCenterActivity extends BottomMvpActivity<DownloadPresenter> implements StorySetView {

    @BindView(R.id.favor_set)
    public TextView favorSet;
    @BindView(R.id.favor_story)
    public TextView favorStory;
    @BindView(R.id.del)
    public ImageView imageViewDel;

    /**
     * The fragment currently shown, null until the first switch. switchFragment and the tab
     * handlers compare against it by reference.
     */
    public BaseMvpFragment mContent;
    /**
     * Created the first time the set tab is clicked.
     */
    public DownloadSetFragment setFragment;
    public DownloadStoryFragment storyFragment;

    private void switchFragment(BaseMvpFragment next) {
        // Switching to the fragment already shown does nothing, so repeated clicks don't stack
        // transactions.
        if (mContent == next) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // On the first switch nothing is shown yet, so the container's content is replaced without
        // animation.
        if (null == mContent) {
            // commitAllowingStateLoss lets the transaction run even after state has been saved; it
            // accepts that the change may be lost if the activity is restored.
            transaction.replace(R.id.favor_content, next).commitAllowingStateLoss();
        } else {
            // The animation direction follows the tab being left. Leaving the story tab slides
            // right-in/left-out; leaving the set tab slides left-in/right-out.
            if (mContent == storyFragment) {
                transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
            } else transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
            // A fragment that is already added is just shown again and keeps its state. A new one
            // is added to the container next to the hidden current one.
            if (next.isAdded()) {
                transaction.hide(mContent).show(next).commitAllowingStateLoss();
            } else {
                transaction.hide(mContent).add(R.id.favor_content, next).commitAllowingStateLoss();
            }
        }
        // Recorded after the commit, so the next switch hides this fragment.
        mContent = next;
    }

    @Override
    public DownloadPresenter createPresenter() {
        return new DownloadPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_center;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setStatusBg(R.drawable.top_header_bg, 48, true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFF1F1F1));
        storyFragment = new DownloadStoryFragment();
        switchFragment(storyFragment);
    }

    @OnClick({R.id.back, R.id.favor_set, R.id.favor_story, R.id.del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.favor_set:
                if (mContent == setFragment) return;
                if (setFragment == null) setFragment = new DownloadSetFragment();
                // The selected tab gets the highlight background and purple text. The other tab
                // loses its background and turns white.
                favorSet.setBackgroundResource(R.drawable.favor_top_txt_bg);
                favorSet.setTextColor(getResources().getColor(R.color.btn_color_purple));
                favorStory.setBackgroundResource(0);
                favorStory.setTextColor(getResources().getColor(R.color.white));
                switchFragment(setFragment);
                // The delete icon is hidden while the set tab is showing and reappears on the
                // story tab.
                imageViewDel.setVisibility(View.GONE);
                break;
            case R.id.favor_story:
                if (mContent == storyFragment) return;
                if (storyFragment == null) storyFragment = new DownloadStoryFragment();
                favorStory.setBackgroundResource(R.drawable.favor_top_txt_bg);
                favorSet.setBackgroundResource(0);
                favorSet.setTextColor(getResources().getColor(R.color.white));
                favorStory.setTextColor(getResources().getColor(R.color.btn_color_purple));
                switchFragment(storyFragment);
                imageViewDel.setVisibility(View.VISIBLE);
                break;
            case R.id.del:
                // deleting downloads requires playback to be stopped first
                if (PlayerState.mode != PlayerState.MODE_STOPPED) {
                    // In any mode but stopped a dialog is shown and its listener takes over. Only in
                    // the stopped mode does the delete screen open directly.
                    BottomDialog dialog = new BottomDialog(this);
                    dialog.setTitle("删除下载的故事需要停止播放故事")
                            .setOkText("确定")
                            .setListener(new DownloadCenterDialogListener(this))
                            .show();
                    break;
                }
                // The delete screen slides in from the right, the same animation pair used when
                // leaving the story tab.
                startActivity(new Intent(this, DownloadDelActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
        }

    }

    @Override
    public void showStories(List<Story> stories) {
    }

    @Override
    public void showSeries(List<StorySet> seriesList) {
    }

    @Override
    public void deleteSuccess() {
    }
}
