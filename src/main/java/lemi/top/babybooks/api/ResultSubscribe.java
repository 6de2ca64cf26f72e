/*
 * Turns an RxJava subscription into two callbacks. Each emitted item goes to onSuccess, and each
 * error is sorted into onFail as an ApiException. Completion does nothing.
 */
package lemi.top.babybooks.api;

import app.remote.RxBus;

import app.prefs.NetworkUtil;

import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;

import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.bean.event.TokenExpireEvent;

public abstract class ResultSubscribe<T> extends DisposableSubscriber<T> {

    public abstract void onSuccess(T result);

    public abstract void onFail(ApiException e);

    @Override
    public void onComplete() { }

    @Override
    public void onNext(T t) { onSuccess(t); }

    @Override
    public void onError(Throwable t) {
        if (t instanceof ApiException) {
            ApiException exception = (ApiException) t;
            // This code also posts a TokenExpireEvent on RxBus before it reports the failure.
            if (exception.getCode() == 40103) {
                RxBus.getInstance().post(new TokenExpireEvent());
                onFail(exception);
            } else if (exception.getCode() == 200) {
                onSuccess(null);
            } else {
                onFail(exception);
            }
        } else {
            int errorCode = -1;
            // Other errors get code -1, or -200 for a ConnectException or when no network is
            // available.
            boolean isNetError = t instanceof ConnectException || !NetworkUtil.isNetworkAvailable(StoryApp.context);
            if (isNetError) errorCode = -200;
            onFail(new ApiException(t, errorCode));
        }
    }
}
