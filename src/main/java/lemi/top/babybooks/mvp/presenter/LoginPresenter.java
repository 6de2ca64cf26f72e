/*
 * Runs sign-in through LoginApi: sending an SMS code, and logging in with a phone code or a WeChat
 * authorization code. The dialog is driven through the view directly rather than through the base
 * helpers, so a view must be attached before each call. Logins end in loginSuccess or onError.
 */
package lemi.top.babybooks.mvp.presenter;

import api.LoginApi;

import mvp.view.LoginView;

import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.User;

public class LoginPresenter extends BasePresenter<LoginApi, LoginView> {

    /**
     * The same sendCode callback reports both outcomes: 200 with an empty message on success, the
     * error code and message on failure. The returned user is ignored.
     */
    public void sendCode(String phone) {
        view.showLoadDialog();
        addDisposable(module.sendLoginCode(phone, new ResultSubscribe<User>() {
            @Override
            public void onSuccess(User user) {
                view.dismissDialog();
                view.sendCode(200, "");
            }

            @Override
            public void onFail(ApiException e) {
                view.dismissDialog();
                view.sendCode(e.getCode(), e.getMsg());
            }
        }));
    }

    @Override
    public LoginApi createModule() {
        return new LoginApi();
    }

    public void loginPhone(String phone, String code) {
        view.showLoadDialog();
        addDisposable(module.loginWithPhoneCode(phone, code, new ResultSubscribe<User>() {
            @Override
            public void onSuccess(User user) {
                view.dismissDialog();
                view.loginSuccess(user);
            }

            @Override
            public void onFail(ApiException e) {
                view.dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    /**
     * The WeChat code goes to loginWithWechat, and the result follows the same path as loginPhone.
     */
    public void loginWx(String code) {
        view.showLoadDialog();
        addDisposable(module.loginWithWechat(code, new ResultSubscribe<User>() {
            @Override
            public void onSuccess(User user) {
                view.dismissDialog();
                view.loginSuccess(user);
            }

            @Override
            public void onFail(ApiException e) {
                view.dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

}
