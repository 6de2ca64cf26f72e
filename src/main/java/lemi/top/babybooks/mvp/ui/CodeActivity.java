/*
 * Lets a user enter an invite code and submits it through the presenter. The ok button first
 * checks that the field isn't empty and that the user stored under "user_info" has no inviter yet;
 * only then does it call inviteCode. The back button just leaves. The presenter reports success
 * through onUser, which keeps the base handling and then shows a confirmation dialog.
 */
package lemi.top.babybooks.mvp.ui;

import mvp.view.InviteView;

import util.ToastUtil;

import app.prefs.SpUtils;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.widget.CommonDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.List;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.mvp.base.CommonMvpActivity;
import lemi.top.babybooks.mvp.presenter.CodePresenter;

public class CodeActivity extends CommonMvpActivity<CodePresenter> implements InviteView {
    @BindView(R.id.code)
    public EditText editCode;

    @Override
    public CodePresenter createPresenter() {
        return new CodePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_code;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setStatusBg(R.drawable.top_header_bg, 48, true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFF1F1F1));
    }

    @OnClick({R.id.back, R.id.ok})
    public void onLogin(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.ok:
                if (TextUtils.isEmpty(editCode.getText())) {
                    ToastUtil.showToast(StoryApp.context, R.string.code_not_null);
                    return;
                }
                // The saved user is parsed from JSON with "{}" as the default, so when nothing is
                // stored Gson builds a User with default fields. An inviter id above 0 means a
                // code was already applied, and the request is skipped.
                User user = new Gson().fromJson(SpUtils.getString(this, "user_info", "{}"), User.class);
                if (user.getInviter_id() > 0) {
                    ToastUtil.showToast(StoryApp.context, "您已经输入过邀请码了哦");
                    return;
                }
                presenter.inviteCode(editCode.getText().toString());
                break;
        }
    }

    @Override
    public void onUser(User user) {
        super.onUser(user);
        // The dialog is shown only after the base class has handled the returned user.
        CommonDialog dialog = new CommonDialog(this)
                .setTitle("积分领取成功")
                .setOkText("确定");
        dialog.show();
    }

    @Override
    public void showInvites(List<User> users) {
    }
}
