/*
 * Builds transformers that turn a stream of StoryResult wrappers into a stream of their data, or
 * fail with an ApiException. The Flowable and Observable versions follow the same rules.
 */
package app.remote;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.bean.StoryResult;

/**
 * Unwraps a StoryResult: data on success, ApiException(200) on success without data (ResultSubscribe
 * turns it into onSuccess(null)), ApiException(code, message) on failure. The request runs on io.
 */
public class RxHelper {

    public static <T> FlowableTransformer<StoryResult<T>, T> flowableResultTransformer(Scheduler scheduler) {
        return upstream -> upstream
                .flatMap(result -> {
                    // Both checks are needed. A result marked successful but carrying null data
                    // still takes the error branch, because RxJava 2 cannot emit a null item.
                    if (result.success && result.data != null) {
                        return Flowable.just(result.data);
                    }
                    return Flowable.<T>error(toException(result));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler);
    }

    public static <T> ObservableTransformer<StoryResult<T>, T> observableResultTransformer(Scheduler scheduler) {
        return upstream -> upstream
                .flatMap(result -> {
                    if (result.success && result.data != null) {
                        return Observable.just(result.data);
                    }
                    return Observable.<T>error(toException(result));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler);
    }

    private static ApiException toException(StoryResult<?> result) {
        // Only the null-data case reaches this point with success set. That case always gets code
        // 200, whatever result.code holds.
        if (result.success) {
            return new ApiException(200, result.message);
        }
        return new ApiException(result.code, result.message);
    }
}
