/*
 * Lets the user bind a new phone number. The number is checked against reg, an SMS code is
 * requested through the presenter, and a 60-second countdown starts only after the send reports
 * success; phone and code are then submitted. hasSend blocks further send requests from the moment
 * a send starts until the presenter reports a failure. On success, the returned user is saved to
 * preferences and the phone goes back to the caller in the "phone" extra with RESULT_OK.
 */
package lemi.top.babybooks.mvp.ui;

import app.prefs.SpUtils;

import util.ToastUtil;

import listeners.BindPhoneCountDownTimer;

import mvp.view.UpdateUserView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.regex.Pattern;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.mvp.base.BottomMvpActivity;
import lemi.top.babybooks.mvp.presenter.UserPresenter;

public class BindPhoneActivity extends BottomMvpActivity<UserPresenter> implements UpdateUserView {
    @BindView(R.id.phone)
    public EditText editPhone;
    @BindView(R.id.code)
    public EditText editCode;
    @BindView(R.id.send_code)
    public TextView sendCode;

    public Pattern pattern;
    /**
     * Eleven digits: "1", then a digit from 3 to 9, then nine more digits. For example 13812345678
     * matches, while 12812345678 fails on the second digit.
     */
    public String reg="^(1[3456789][0-9])\\d{8}$";//正则

    public CountDownTimer timer; //短信验证码计时
    public boolean hasSend;    //是否已发送验证码
    public User user;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public UserPresenter createPresenter() {
        return new UserPresenter();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setStatusBg(R.drawable.top_header_bg,48,true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFF1F1F1));
        user = new Gson().fromJson(SpUtils.getString(this,"user_info","{}"),User.class);
        editPhone.setText(user.getPhone());
    }

    @OnClick({R.id.send_code,R.id.back,R.id.ok})
    public void onLogin(View v) {
        switch(v.getId()){
            case R.id.send_code://发送验证码
                // The pattern is compiled on first use and cached for both the send and the ok
                // branches.
                if (pattern==null)pattern=Pattern.compile(reg);
                if (TextUtils.isEmpty(editPhone.getText())){
                    ToastUtil.showToast(StoryApp.context,R.string.phone_not_null);
                }else if (!pattern.matcher(editPhone.getText().toString()).matches()){
                    ToastUtil.showToast(StoryApp.context,R.string.phone_format_err);
                }else if (user!=null&&editPhone.getText().toString().equals(user.getPhone())){
                    ToastUtil.showToast(StoryApp.context,R.string.phone_is_equal);
                }else {
                    // Further taps do nothing while hasSend stays true.
                    if (!hasSend)sendSms();
                }
                break;

            case R.id.back://返回键
                onBackPressed();
                break;

            // The ok branch runs the same phone checks, plus a check that the code is not empty;
            // the code's content is not checked here.
            case R.id.ok://绑定手机
                if (pattern==null)pattern=Pattern.compile(reg);
                if (TextUtils.isEmpty(editPhone.getText())){
                    ToastUtil.showToast(StoryApp.context,R.string.phone_not_null);
                }else if (!pattern.matcher(editPhone.getText().toString()).matches()){
                    ToastUtil.showToast(StoryApp.context,R.string.phone_format_err);
                }else if (TextUtils.isEmpty(editCode.getText())){
                    ToastUtil.showToast(StoryApp.context,R.string.code_not_null);
                }else if (user!=null&&editPhone.getText().toString().equals(user.getPhone())){
                    ToastUtil.showToast(StoryApp.context,R.string.phone_is_equal);
                }else {
                    presenter.bindPhone(editPhone.getText().toString(), editCode.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    private void sendSms(){
        //发送短信验证码
        hasSend=true;//标记已发送验证码
        presenter.sendCode(editPhone.getText().toString());
    }

    private void countDown(){
        // 60000 ms in total, ticking every 1000 ms. The timer receives this activity and is kept
        // in a field so onDestroy can cancel it.
        timer= new BindPhoneCountDownTimer(this,60000,1000);
        timer.start();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from reaching the activity after it is destroyed.
        if (timer!=null)timer.cancel();
        super.onDestroy();
    }

    /**========回调==========*/

    @Override
    public void sendCode(int state,String responseMessage) {
        // Only state 200 starts the countdown; any other state re-enables sending and shows the
        // server's message.
        if (state==200){
            countDown();
            ToastUtil.showToast(StoryApp.context,R.string.send_code_success);
        }else{
            hasSend=false;
            ToastUtil.showToast(StoryApp.context,responseMessage);
        }
    }

    @Override
    public void updateSuccess(User user) {
        if (user!=null){
            // The username is overwritten with the entered phone before saving. The token is
            // written only when non-empty, so an empty token keeps the stored one.
            user.setUsername(editPhone.getText().toString());
            SpUtils.putValue(StoryApp.context, "uid", user.getId());
            SpUtils.putValue(StoryApp.context, "user_info", new Gson().toJson(user));
            if (!TextUtils.isEmpty(user.getToken()))SpUtils.putValue(StoryApp.context,"token",user.getToken());
        }
        // The result is set and the activity finishes even when user is null.
        Intent intent = new Intent();
        intent.putExtra("phone",editPhone.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
