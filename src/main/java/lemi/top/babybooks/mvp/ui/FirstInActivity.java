/*
 * Welcome screen that marks the first launch as done, shows the version line and runs three
 * looping animations, then sends the user to the main screen or to login. The animations are built
 * once in init, started in onResume and cleared in onStop, where the scrolling background is also
 * paused.
 */
package lemi.top.babybooks.mvp.ui;

import app.prefs.DensityUtils;
import app.prefs.SpUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.mvp.base.CommonActivity;
import lemi.top.babybooks.widget.BgScrollView;

public class FirstInActivity extends CommonActivity {

    @BindView(R.id.moon)
    public ImageView imageViewMoon;
    @BindView(R.id.light)
    public ImageView imageViewLight;
    @BindView(R.id.people)
    public ImageView imageViewPeople;
    @BindView(R.id.version)
    public TextView textViewVersion;
    @BindView(R.id.scroll_view)
    public BgScrollView bgView;
    public Animation lightAnimation;
    public Animation peopleAnimation;
    public Animation moonAnimation;

    @Override
    public void init(Bundle savedInstanceState) {
        fullScreenNotch();
        // Stores false under the key first in the config preferences as soon as this screen opens,
        // before the user chooses anything.
        SpUtils.put(StoryApp.context, "config", "first", Boolean.valueOf(false));
        textViewVersion.setText(String.format(getString(R.string.version_copy_txt), "1.1.0"));

        // Fades the light between full and half opacity; REVERSE combined with INFINITE makes each
        // 1000 ms pass run back the other way, without end.
        lightAnimation = new AlphaAnimation(1f, 0.5f);
        lightAnimation.setDuration(1000);
        lightAnimation.setRepeatMode(Animation.REVERSE);
        lightAnimation.setRepeatCount(Animation.INFINITE);

        // The people image drifts 15 dp up and back every 2000 ms, and the moon 10 dp down and
        // back, in pixels computed for this screen's density.
        peopleAnimation = new TranslateAnimation(0, 0, 0, -DensityUtils.dpToPx(getApplicationContext(), 15.0F));
        peopleAnimation.setDuration(2000);
        peopleAnimation.setRepeatMode(Animation.REVERSE);
        peopleAnimation.setRepeatCount(Animation.INFINITE);

        moonAnimation = new TranslateAnimation(0, 0, 0, DensityUtils.dpToPx(getApplicationContext(), 10.0F));
        moonAnimation.setDuration(2000);
        moonAnimation.setRepeatMode(Animation.REVERSE);
        moonAnimation.setRepeatCount(Animation.INFINITE);
    }

    @OnClick({R.id.go_main, R.id.go_login})
    public void onClick(View view) {
        // Only the two bound ids reach this method, so intent is always set before startActivity.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.go_main:
                intent = new Intent(this, MainActivity.class);
                break;
            case R.id.go_login:
                intent = new Intent(this, LoginActivity.class);
                // Adds the extra from with the value first for the login screen.
                intent.putExtra("from", "first");
                break;
        }
        startActivity(intent);

        // This screen finishes so that back does not return to it, and a fade replaces the default
        // transition.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bgView = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_first_in;
    }

    @Override
    public void onResume() {
        super.onResume();
        imageViewLight.startAnimation(lightAnimation);
        imageViewPeople.startAnimation(peopleAnimation);
        imageViewMoon.startAnimation(moonAnimation);
        bgView.setPause(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        imageViewLight.clearAnimation();
        imageViewPeople.clearAnimation();
        imageViewMoon.clearAnimation();
        // Pausing the background here pairs with resuming it in onResume, so it does not animate
        // while the screen is hidden.
        bgView.setPause(true);
    }
}
