/*
 * Reads play records from the local LocalStoryBox store rather than the network. The query runs on
 * the io scheduler and the result is delivered on the Android main thread to a BoxResultCallback.
 */
package api;

import local.LocalStoryBox;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.bean.StoryRecord;
import lemi.top.babybooks.box.BoxResultCallback;

public class StoryRecordApi extends ApiBase {

    /**
     * 播放记录
     */
    public Disposable getStoryRecords(int offset, int size, BoxResultCallback<List<StoryRecord>> callback) {
        // A null callback drops the result silently; any error is wrapped as an ApiException with
        // code -1.
        return LocalStoryBox.queryRecords(offset, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(records -> {
                    if (callback != null) {
                        callback.onSuccess(records);
                    }
                }, e -> {
                    if (callback != null) {
                        callback.onFail(new ApiException(e, -1));
                    }
                });
    }

}
