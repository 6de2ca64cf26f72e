/*
 * Activity base for the presenter pattern. onCreate sets the layout, binds views, creates a
 * presenter and attaches this activity to it as its view, then calls init, so init can already use
 * the presenter. onDestroy undoes this in reverse: it detaches the presenter, dismisses and drops
 * the loading dialog, and unbinds the views. It also supplies the view callbacks: a lazily built
 * loading dialog, errors shown as a toast, and a user written to shared preferences.
 */
package lemi.top.babybooks.mvp.base;

import mvp.view.BaseView;

import util.ToastUtil;

import app.prefs.SpUtils;

import app.widget.LoadingDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;

import io.reactivex.annotations.Nullable;

import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.bean.User;
import lemi.top.babybooks.mvp.presenter.BasePresenter;

public abstract class CommonMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {
    public Unbinder unbinder;

    public Dialog dialog;
    public P presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        // createPresenter may return null, and the activity then runs without a presenter.
        if (presenter != null)
            presenter.attachView(this);
        init(savedInstanceState);
    }

    public abstract P createPresenter();

    public abstract int getLayoutId();

    public abstract void init(@Nullable Bundle savedInstanceState);

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();
        dismissDialog();
        dialog = null;
        if (unbinder != null)
            unbinder.unbind();
        unbinder = null;
    }

    @Override
    public void showLoadDialog() {
        // The dialog is built once and reused, and it is shown only when it is not already
        // visible.
        if (dialog == null)
            dialog = new LoadingDialog(this);
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    @Override
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(int errorCode, String error) {
        ToastUtil.showToast(StoryApp.app, error);
    }

    @Override
    public void onUser(User user) {
        if (user != null) {
            // A null user is ignored. The token is stored only when it is non-empty, so an empty
            // token leaves any earlier saved token in place.
            SpUtils.putValue(StoryApp.app, "uid", Long.valueOf(user.getId()));
            SpUtils.putValue(StoryApp.app, "user_info", new Gson().toJson(user));
            if (!TextUtils.isEmpty(user.getToken()))
                SpUtils.putValue(StoryApp.app, "token", user.getToken());
        }
    }
}
