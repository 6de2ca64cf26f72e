/*
 * Edits the nickname. init loads the stored user JSON into user and shows its username. The ok
 * button sends a changed, non-empty name to UserPresenter.updateNick. On success, updateSuccess
 * writes the name into the stored user JSON and returns it as the name extra with RESULT_OK before
 * closing. An unchanged name just goes back without a request.
 */
package lemi.top.babybooks.mvp.ui;

import mvp.view.UpdateUserView;

import util.ToastUtil;

import app.prefs.SpUtils;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import lemi.top.babybooks.R;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.mvp.base.BottomMvpActivity;
import lemi.top.babybooks.mvp.presenter.UserPresenter;

public class NickActivity extends BottomMvpActivity<UserPresenter> implements UpdateUserView {

    @BindView(R.id.name)
    public EditText editName;

    public User user;
    @Override
    public UserPresenter createPresenter() {
        return new UserPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nick;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setStatusBg(R.drawable.top_header_bg, 48, true);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFF1F1F1));
        // A missing user_info falls back to "{}", which Gson parses to a User with default fields,
        // so user is non-null here.
        user = new Gson().fromJson(SpUtils.getString(this, "user_info", "{}"), User.class);
        editName.setText(user.getUsername());
    }

    @Override
    public void sendCode(int status, String message) {
        // nothing todo
    }

    @Override
    public void updateSuccess(User newUser) {
        Intent intent = new Intent();
        // With no user from the presenter, the stored one is reread. Either way the username comes
        // from the text field, not from the response.
        if (newUser != null) {
            newUser.setUsername(editName.getText().toString());
        } else {
            newUser = new Gson().fromJson(SpUtils.getString(this, "user_info", "{}"), User.class);
            newUser.setUsername(editName.getText().toString());
        }
        SpUtils.putValue(getApplicationContext(), "user_info", new Gson().toJson(newUser));
        // The caller reads the new nickname from the name extra, and the stored JSON holds the
        // same value.
        intent.putExtra("name", editName.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @OnClick({R.id.back, R.id.ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.ok:
                // Empty input is rejected with a toast before any request is made.
                if (TextUtils.isEmpty(editName.getText())) {
                    ToastUtil.showToast(StoryApp.context, R.string.nick_not_null);
                    return;
                }
                // Only a changed name sends a request, and a null user counts as changed.
                if (user == null || !editName.getText().toString().equals(user.getUsername())) {
                    presenter.updateNick(editName.getText().toString());
                } else {
                    // 没有更新数据
                    onBackPressed();
                }
                break;
        }
    }
}
