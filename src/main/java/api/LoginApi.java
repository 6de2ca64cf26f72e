/*
 * Signs a user in by phone code or by WeChat, and requests login codes. Both sign-in paths end at
 * the same signIn endpoint, told apart by grant_type, and deliver a User through RxHelper's
 * main-thread result transformer.
 */
package api;

import app.prefs.RequestSigner;
import app.remote.RxHelper;

import androidx.collection.ArrayMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.User;

public class LoginApi extends ApiBase {

    public Disposable loginWithPhoneCode(String phone, String code, ResultSubscribe<User> subscribe) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The phone number goes under profile, the same key the WeChat path fills with the WeChat
        // user info; grant_type PHONE_CODE marks this path.
        params.put("profile", phone);
        params.put("code", code);
        params.put("grant_type", "PHONE_CODE");

        return getService().signIn(params)

                .compose(RxHelper.<User>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);

    }

    public Disposable sendLoginCode(String phone, ResultSubscribe<User> subscribe) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The code request is signed after its two entries are placed; type login separates it
        // from the bind code sent by UserAccountApi.sendBindCode.
        params.put("phone", phone);
        params.put("type", "login");
        RequestSigner.sign(params);

        return getService().sendCode(params)
                .compose(RxHelper.<User>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);

    }


    public Disposable loginWithWechat(String code, ResultSubscribe<User> subscribe) {
        // Exchange the WeChat auth code for a token, fetch the WeChat profile, then sign in with it
        return getService().getWechatAccessToken("YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET", code, "authorization_code")
                .flatMap(auth -> getService().getWechatUserInfo(auth.getAccess_token(), auth.getOpenid()))
                .flatMap(userInfo -> {
                    // The whole WeChat user info object goes under profile with grant_type WX. An
                    // error in the token or user info step ends the chain before this runs.
                    ArrayMap<String, Object> signIn = new ArrayMap<>();
                    signIn.put("profile", userInfo);
                    signIn.put("grant_type", "WX");
                    return getService().signIn(signIn);
                })

                .compose(RxHelper.<User>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);

    }

}
