/*
 * Ties a presenter to the fragment's lifecycle: it is created and attached in onCreate and
 * detached in onDestroy. The base fragment sets setRetainInstance(true), so this happens once per
 * retained instance, not on every configuration change. The fragment also serves as the BaseView
 * for that presenter: it shows a lazily created loading dialog, turns errors into toasts and saves
 * the returned user to preferences.
 */
package lemi.top.babybooks.mvp.base;

import mvp.view.BaseView;

import util.ToastUtil;

import app.prefs.SpUtils;

import app.widget.LoadingDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.mvp.presenter.BasePresenter;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment implements BaseView {

    public P presenter;

    public Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (null != presenter) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        // The superclass runs first, disposing subscriptions, unbinding views and clearing
        // context; only then is the presenter detached and the dialog dismissed.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        dismissDialog();
        dialog = null;
    }

    @Override
    public void onError(int error, String msg) {
        ToastUtil.showToast(StoryApp.instance, msg);
    }

    @Override
    public void onUser(User user) {
        if (user != null) {
            SpUtils.putValue(StoryApp.instance, "uid", user.getId());
            SpUtils.putValue(StoryApp.instance, "user_info", (new Gson()).toJson(user));
            if (!TextUtils.isEmpty(user.getToken())) {
                // The token is written only when non-empty, so a user object without a token keeps
                // the previously stored one.
                SpUtils.putValue(StoryApp.instance, "token", user.getToken());
            }
        }
    }

    @Override
    public void showLoadDialog() {
        // When the fragment is not attached, no dialog is created, and nothing is shown if none
        // exists yet.
        if (dialog == null && getActivity() != null) {
            dialog = new LoadingDialog(getActivity());
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public abstract P createPresenter();
}
