/*
 * Changes account data through UserAccountApi: it updates the nickname, sends a bind code, binds a
 * phone number and binds a WeChat account. Each request opens the view's loading dialog with
 * showLoadDialog. Both callbacks close it with dismissDialog before notifying the view. The
 * account changes end in updateSuccess with the returned User, while the code request reports
 * through sendCode.
 */
package lemi.top.babybooks.mvp.presenter;

import api.UserAccountApi;

import mvp.view.UpdateUserView;

import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.User;

public class UserPresenter extends BasePresenter<UserAccountApi, UpdateUserView>{

    /**
     * The new name is sent through updateUsername. On failure the dialog closes and the view
     * receives the error.
     */
    public void updateNick(String name){
        view.showLoadDialog();
        addDisposable(module.updateUsername(name, new ResultSubscribe<User>() {

            @Override
            public void onSuccess(User data) {
                view.dismissDialog();
                view.updateSuccess(data);
            }

            @Override
            public void onFail(ApiException e) {
                view.dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    /**
     * Binding goes through bindPhone. A success hands the returned User to updateSuccess,
     * the same path as the other account updates.
     */
    public void bindPhone(String phone, String code) {
        view.showLoadDialog();
        addDisposable(module.bindPhone(phone, code, new ResultSubscribe<User>() {

            @Override
            public void onSuccess(User data) {
                view.dismissDialog();
                view.updateSuccess(data);
            }

            @Override
            public void onFail(ApiException e) {
                view.dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    /**
     * Success and failure both report through the same view method. A success passes code 200 and
     * an empty message, and a failure passes the exception's code and message, so only these
     * values tell the two cases apart. The User in the response is not used.
     */
    public void sendCode(String mobile) {
        view.showLoadDialog();
        addDisposable(module.sendBindCode(mobile, new ResultSubscribe<User>() {

            @Override
            public void onSuccess(User data) {
                view.dismissDialog();
                view.sendCode(200,"");
            }

            @Override
            public void onFail(ApiException e) {
                view.dismissDialog();
                view.sendCode(e.getCode(), e.getMsg());
            }
        }));
    }


    /**
     * The code is forwarded to bindWechatAccount unchanged. On success the returned User goes to
     * updateSuccess, the same path the nickname and phone updates take.
     */
    public void bindWx(String code){
        view.showLoadDialog();
        addDisposable(module.bindWechatAccount(code, new ResultSubscribe<User>() {
            @Override
            public void onFail(ApiException ex) {
                view.dismissDialog();
                view.onError(ex.getCode(), ex.getMsg());
            }

            @Override
            public void onSuccess(User data) {
                view.dismissDialog();
                view.updateSuccess(data);
            }
        }));
    }

    @Override
    public UserAccountApi createModule() {
        return new UserAccountApi();
    }
}
