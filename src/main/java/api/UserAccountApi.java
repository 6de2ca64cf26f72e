/*
 * Changes account details: renames the user, binds a phone number, sends a bind code and binds a
 * WeChat account. Both bind calls check the bind reply for success and then fetch the profile
 * again. The subscriber thus receives a fresh User instead of the bind reply. Every path ends in
 * RxHelper's main-thread result transformer.
 */
package api;

import app.prefs.RequestSigner;
import app.remote.RxHelper;

import androidx.collection.ArrayMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.User;

public class UserAccountApi extends ApiBase {

    public Disposable updateUsername(String name, ResultSubscribe<User> subscribe) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("username", name);

        return getService().rename(params)
                .compose(RxHelper.<User>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);

    }

    public Disposable bindPhone(String phone, String code, ResultSubscribe<User> subscribe) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("phone", phone);
        params.put("code", code);

        return getService().bindPhone(params)
                .flatMap(result -> {
                    // The bind reply is checked here. On failure its own code and message become
                    // an ApiException, which ends the chain, so getProfile is never called.
                    if (!result.success) {
                        throw new ApiException(result.code, result.message);
                    }
                    return getService().getProfile();
                })
                .compose(RxHelper.<User>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);

    }

    public Disposable sendBindCode(String phone, ResultSubscribe<User> subscribe) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("phone", phone);
        params.put("type", "bind");
        // The request is signed after both entries are placed; type bind separates it from the
        // login code of LoginApi.sendLoginCode.
        RequestSigner.sign(params);

        return getService().sendCode(params)
                .compose(RxHelper.<User>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);

    }

    public Disposable bindWechatAccount(String code, ResultSubscribe<User> subscribe) {
        // Exchange the WeChat auth code for a token, fetch the WeChat profile, bind it, then reload the user
        return getService().getWechatAccessToken("YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET", code, "authorization_code")
                .flatMap(auth -> getService().getWechatUserInfo(auth.getAccess_token(), auth.getOpenid()))
                .flatMap(userInfo -> {
                    ArrayMap<String, Object> signIn = new ArrayMap<>();
                    // Unlike LoginApi.loginWithWechat, the user info goes under profile without a
                    // grant_type, and to bindWechat instead of signIn.
                    signIn.put("profile", userInfo);
                    return getService().bindWechat(signIn);
                })
                .flatMap(result -> {
                    // Same success check as in bindPhone: a failed bind raises its code and
                    // message, and the profile is not loaded again.
                    if (!result.success) {
                        throw new ApiException(result.code, result.message);
                    }
                    return getService().getProfile();
                })
                .compose(RxHelper.<User>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);

    }
}
