/*
 * Hosts two fragments, one for favorite stories and one for favorite story sets, in the
 * favor_content container, and switches between them from two tab labels. init shows the story
 * fragment first. onClick restyles the labels and calls switchFragment, which tracks the visible
 * fragment in mContent. The FavorStoryListView callbacks are empty here.
 */
package lemi.top.babybooks.mvp.ui;

import mvp.view.FavorStoryListView;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import lemi.top.babybooks.R;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.mvp.base.BaseMvpFragment;
import lemi.top.babybooks.mvp.base.BottomMvpActivity;
import lemi.top.babybooks.mvp.fragment.FavorSetFragment;
import lemi.top.babybooks.mvp.fragment.FavorStoryFragment;
import lemi.top.babybooks.mvp.presenter.FavorPresenter;

public class FavorActivity extends BottomMvpActivity<FavorPresenter> implements FavorStoryListView {

    @BindView(R.id.favor_story)
    public TextView favorStory;
    @BindView(R.id.favor_set)
    public TextView favorSet;
    public FavorSetFragment setFragment;
    public FavorStoryFragment storyFragment;
    /**
     * Fragment now shown in favor_content; switchFragment reads it to skip repeats, to choose the
     * animation direction and to know which fragment to hide.
     */
    public BaseMvpFragment mContent;


    @Override
    public FavorPresenter createPresenter() {
        return new FavorPresenter();
    }

    @OnClick({R.id.favor_set, R.id.favor_story, R.id.back})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.favor_set:
                // Tapping the tab already shown does nothing; the set fragment is created on its
                // first selection.
                if(mContent==setFragment){
                    return;
                }
                if(setFragment==null){
                    setFragment = new FavorSetFragment();
                }
                // The selected label gets the highlighted background and purple text, and the
                // other label a cleared background and white text.
                favorSet.setBackgroundResource(R.drawable.favor_top_txt_bg);
                favorSet.setTextColor(getResources().getColor(R.color.btn_color_purple));
                favorStory.setBackgroundResource(0);
                favorStory.setTextColor(getResources().getColor(R.color.white));
                switchFragment(setFragment);
                break;
            case R.id.favor_story:
                if(mContent==storyFragment){
                    return;
                }
                if(storyFragment==null){
                    storyFragment = new FavorStoryFragment();
                }
                favorStory.setBackgroundResource(R.drawable.favor_top_txt_bg);
                favorSet.setBackgroundResource(0);
                favorSet.setTextColor(getResources().getColor(R.color.white));
                favorStory.setTextColor(getResources().getColor(R.color.btn_color_purple));
                switchFragment(storyFragment);
                break;
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setStatusBg(R.drawable.top_header_bg, 48, true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xfff1f1f1));
        storyFragment = new FavorStoryFragment();
        switchFragment(storyFragment);
    }

    /**
     * The first call replaces the container's content. Later calls hide the current fragment and
     * then show or add the target, so fragments that are already added keep their state instead of
     * being recreated.
     */
    private void switchFragment(BaseMvpFragment to){
        if(mContent == to){
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(mContent == null){
            // commitAllowingStateLoss avoids an exception when the state has already been saved,
            // at the cost that the change may be lost on restore.
            transaction.replace(R.id.favor_content, to).commitAllowingStateLoss();
        }else{
            // One animation pair is used when leaving the story fragment, and the opposite pair
            // when leaving the set fragment.
            if(mContent==storyFragment){
                transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
            }else {
                transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
            }
            if(to.isAdded()){
                transaction.hide(mContent).show(to).commitAllowingStateLoss();
            }else{
                transaction.hide(mContent).add(R.id.favor_content, to).commitAllowingStateLoss();
            }
        }
        mContent = to;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_favor;
    }

    @Override
    public void showStoryList(List<Story> stories) {

    }

    @Override
    public void showSetList(List<StorySet> storySets) {

    }

    @Override
    public void favor(boolean success) {

    }
}
