/*
 * Handles invite codes. redeemInviteCode sends the code to useInviteCode and delivers a User.
 * getInviteInfo passes lastId straight to its endpoint and delivers InviteInfo. Both run through
 * RxHelper's main-thread result transformer.
 */
package api;

import app.remote.RxHelper;

import androidx.collection.ArrayMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.InviteInfo;
import lemi.top.babybooks.bean.User;

public class InviteApi extends ApiBase {

    public Disposable redeemInviteCode(String code, ResultSubscribe<User> subscribe) {
        Map<String, Object> params = new ArrayMap<>();
        // The code is sent exactly as given; null or blank values are not checked here.
        params.put("code", code);

        return getService().useInviteCode(params)
                .compose(RxHelper.<User>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);
    }

    public Disposable getInviteInfo(final long lastId, final ResultSubscribe<InviteInfo> subscribe) {
        return getService().getInviteInfo(lastId)
                .compose(RxHelper.<InviteInfo>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);

    }
}
