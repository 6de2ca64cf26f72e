/*
 * Handles sign-in by phone number with an SMS code, or through WeChat authorization. init sets up
 * the terms and privacy text, registers with the WeChat API, and listens on the RxBus for a
 * CodeEvent, whose code goes to the presenter's WeChat login. The presenter reports back through
 * sendCode and loginSuccess, and hasSend with a 60-second countdown keeps a second SMS from being
 * requested while one is pending. On success the user data and token are saved to preferences. The
 * activity then either opens the main screen or returns RESULT_OK to its caller.
 */
package lemi.top.babybooks.mvp.ui;

import app.remote.ApiClient;
import app.remote.RxBus;

import app.push.PushChannelManager;

import listeners.LoginCountDownTimer;

import mvp.view.LoginView;

import util.ToastUtil;

import app.prefs.SpUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;
import java.util.List;
import java.util.regex.Pattern;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.bean.event.CodeEvent;
import lemi.top.babybooks.mvp.base.CommonMvpActivity;
import lemi.top.babybooks.mvp.presenter.LoginPresenter;
import lemi.top.babybooks.service.HistoryService;
import lemi.top.babybooks.widget.BgScrollView;

public class LoginActivity extends CommonMvpActivity<LoginPresenter> implements LoginView {
    @BindView(R.id.phone)
    public EditText editPhone;
    @BindView(R.id.send_code)
    public TextView sendCode;
    @BindView(R.id.code)
    public EditText editCode;
    @BindView(R.id.privacy_service)
    public TextView textViewPrivacy;

    /**
     * Matches 11 digits starting with 1 whose second digit is 3 to 9. For example, 13812345678
     * matches and 12812345678 does not. The pattern is compiled on its first use.
     */
    public String reg = "^(1[3456789][0-9])\\d{8}$";
    public Pattern pattern;
    public IWXAPI api;
    @BindView(R.id.scroll_view)
    public BgScrollView bgView;

    public CountDownTimer timer;
    public boolean hasSend;

    /**
     * from decides where back goes and whether the background bitmap is released in onDestroy.
     */
    public String from;

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        fullScreenNotch();
        from = getIntent().getStringExtra("from");
        initText();
        registerToWx();
        // Each CodeEvent posted on the bus starts a WeChat login with its code, and addSubscribe
        // tracks the subscription.
        addSubscribe(RxBus.getInstance().observeType(CodeEvent.class)
                .subscribe(codeEvent -> {
                    presenter.loginWx(codeEvent.code);
                }));
    }

    private void initText() {
        // Fills the text template with the agreement and privacy-policy addresses, both built from
        // the API base URL.
        String text = String.format(getString(R.string.text_login_service),
                ApiClient.getInstance().getBaseUrl() + "/agreement",
                ApiClient.getInstance().getBaseUrl() + "/privacy-policy");

        textViewPrivacy.setText(Html.fromHtml(text));
        textViewPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence charSequence = textViewPrivacy.getText();
        // Html.fromHtml yields URLSpans. Each one is replaced by an UrlClickableSpan over the same
        // range, so a tap opens ProtocolActivity titled with the link text.
        if (charSequence instanceof Spannable) {
            int end = charSequence.length();
            Spannable spannableInfo = (Spannable) textViewPrivacy.getText();
            //获取到所有URLSpan
            URLSpan[] urlSpans = spannableInfo.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(charSequence);
            //循环遍历并截取
            spannableString.clearSpans();
            for (URLSpan urlSpan : urlSpans) {
                //得到urlSpan的开始和结束位置
                int start = spannableInfo.getSpanStart(urlSpan);
                int spanEnd = spannableInfo.getSpanEnd(urlSpan);
                // Empty ranges are skipped.
                if (start < spanEnd) {
                    String showText = spannableInfo.toString().substring(start, spanEnd);
                    spannableString.setSpan(new UrlClickableSpan(urlSpan.getURL(), showText), start, spanEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            textViewPrivacy.setText(spannableString);

            // Without LinkMovementMethod, taps on ClickableSpan text are not delivered.
            textViewPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Opens ProtocolActivity with the link's url and visible text as its title, and draws the link
     * in a fixed light color with no underline.
     */
    private class UrlClickableSpan extends ClickableSpan {
        public String url;
        public String title;

        public UrlClickableSpan(String url, String title) {
            this.url = url;
            this.title = title;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent(LoginActivity.this, ProtocolActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(0xFFE8E5FF);
        }
    }

    private void countDown() {
        // Counts down 60 seconds, ticking every second, and the timer is given this activity.
        timer = new LoginCountDownTimer(this, 60 * 1000, 1000);
        timer.start();
    }

    @OnClick({R.id.back, R.id.send_code, R.id.login_phone, R.id.login_wx})
    public void onLogin(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.send_code:
                if (pattern == null) {
                    pattern = Pattern.compile(reg);
                }
                if (TextUtils.isEmpty(editPhone.getText())) {
                    ToastUtil.showToast(StoryApp.context, R.string.phone_not_null);
                } else if (!pattern.matcher(editPhone.getText().toString()).matches()) {
                    ToastUtil.showToast(StoryApp.context, R.string.phone_format_err);
                } else {
                    // For the number in the test_phone resource, no SMS is requested. A toast is
                    // shown and the code field is filled directly.
                    if (getString(R.string.test_phone).equals(editPhone.getText().toString())) {
                        ToastUtil.showToast(StoryApp.context, "该账号仅测试用");
                        editCode.setText("1111");
                    } else {
                        // hasSend blocks repeat requests. sendSms sets it before calling the
                        // presenter, and only a failed sendCode clears it.
                        if (!hasSend) {
                            sendSms();
                        }
                    }
                }
                break;
            case R.id.login_phone:
                if (pattern == null) {
                    pattern = Pattern.compile(reg);
                }
                if (TextUtils.isEmpty(editPhone.getText())) {
                    ToastUtil.showToast(StoryApp.context, R.string.phone_not_null);
                } else if (!pattern.matcher(editPhone.getText().toString()).matches()) {
                    ToastUtil.showToast(StoryApp.context, R.string.phone_format_err);
                } else if (TextUtils.isEmpty(editCode.getText())) {
                    ToastUtil.showToast(StoryApp.context, R.string.code_not_null);
                } else {
                    presenter.loginPhone(editPhone.getText().toString(), editCode.getText().toString());
                }
                break;
            case R.id.login_wx:
                // Phone and code validation does not apply to WeChat login.
                sendAuth();
                break;
        }
    }

    private void sendSms() {
        hasSend = true;
        presenter.sendCode(editPhone.getText().toString());
    }

    private void registerToWx() {
        api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onDestroy() {
        if (api != null) {
            api.unregisterApp();
        }
        if (timer != null) timer.cancel();
        // When opened from the first screen, the shared background bitmap is left in place;
        // otherwise it is released.
        if (!"first".equals(from)) BgScrollView.recycleBitmap();
        bgView = null;
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The background animation pauses in onStop and restarts here when the activity comes
        // back.
        bgView.setPause(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        bgView.setPause(true);
    }

    private void sendAuth() {
        if (api.isWXAppInstalled()) {
            // Sends a random state value with the authorization request. The code comes back later
            // as a CodeEvent on the bus.
            int randomNum = new SecureRandom().nextInt();
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "" + randomNum;
            api.sendReq(req);
        } else {
            ToastUtil.showToast(StoryApp.context, R.string.install_wx);
        }
    }

    @Override
    public void sendCode(int code, String message) {
        // Code 200 starts the countdown. Any other code clears hasSend so the user can retry, and
        // shows the server's message.
        if (code == 200) {
            countDown();
            ToastUtil.showToast(StoryApp.context, R.string.send_code_success);
        } else {
            hasSend = false;
            ToastUtil.showToast(StoryApp.context, message);
        }
    }

    @Override
    public void loginSuccess(User user) {
        // A null user changes nothing, and the screen stays open.
        if (null != user) {
            startService(new Intent(this, HistoryService.class));
            ToastUtil.showToast(LoginActivity.this, R.string.login_success);
            // uid, user_info and token are stored here. share in InviteFriendActivity later reads
            // user_info.
            SpUtils.putValue(StoryApp.context, "uid", user.getId());
            CrashReport.setUserId(user.getId() + "");
            SpUtils.putValue(getApplicationContext(), "user_info", new Gson().toJson(user));
            SpUtils.putValue(getApplicationContext(), "token", user.getToken());
            PushChannelManager.subscribePushChannels();
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (null != activityManager) {
                // If this is the only activity in its task, there is no caller to return to, so
                // MainActivity is started. Otherwise the result is returned to the caller.
                List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);
                if (info != null && info.get(0).numActivities == 1) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                } else {
                    loginResult();
                }
            } else {
                loginResult();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from the first screen, back leads to MainActivity instead of closing the
        // app.
        if ("first".equals(from)) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns RESULT_OK with an empty intent so the calling screen knows the login succeeded, then
     * closes with the slide animation.
     */
    private void loginResult() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
