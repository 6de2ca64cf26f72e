/*
 * Drives the invite screen through InviteApi: it pages through invite records keyed by lastId and
 * redeems an invite code. Results go to InviteView, with failures reported as onError code and
 * message.
 */
package lemi.top.babybooks.mvp.presenter;

import api.InviteApi;

import mvp.view.InviteView;

import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.InviteInfo;
import lemi.top.babybooks.bean.User;

public class CodePresenter extends BasePresenter<InviteApi, InviteView> {

    public void getInvites(boolean isRefresh, long lastId) {
        // isRefresh only decides whether the dialog is shown; the page position comes entirely
        // from lastId. A null InviteInfo closes the dialog but gives the view no records.
        if (isRefresh) showDialog();
        addDisposable(module.getInviteInfo(lastId, new ResultSubscribe<InviteInfo>() {
            @Override
            public void onSuccess(InviteInfo inviteInfo) {
                dismissDialog();
                if (inviteInfo != null) {
                    view.showInvites(inviteInfo.getRecord());
                }
            }

            @Override
            public void onFail(ApiException e) {
                dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }

        }));
    }

    /**
     * A successful redemption returns a User that goes to onUser, so the view can pick up the
     * changed profile.
     */
    public void inviteCode(String code) {
        showDialog();
        addDisposable(module.redeemInviteCode(code, new ResultSubscribe<User>() {
            @Override
            public void onSuccess(User user) {
                dismissDialog();
                view.onUser(user);
            }

            @Override
            public void onFail(ApiException e) {
                dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }

        }));
    }

    @Override
    public InviteApi createModule() {
        return new InviteApi();
    }

}
