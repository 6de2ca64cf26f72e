/*
 * Loads what is stored on the device. loadLocalStories reads stories from LocalStoryBox.
 * loadLocalStorySets reads the local series download entries, fetches those series from the server
 * by id, and copies each local download count into the returned sets. Both report through a
 * BoxResultCallback, and a null callback turns every outcome into a no-op.
 */
package api;

import local.LocalStoryBox;
import app.remote.RxHelper;

import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.bean.SeriesDownload;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StoryResult;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.box.BoxResultCallback;

public class StoryDownloadApi extends ApiBase {


    /**
     * Loads downloaded stories from the local box and hands them to the callback on the main thread.
     */
    public Disposable loadLocalStories(int offset, int count, final BoxResultCallback<List<Story>> callback) {
        // subscribeOn puts the box read on Schedulers.io, and observeOn moves both the success and
        // the error lambda to the main thread.
        return LocalStoryBox.loadStories(offset, count)
                .map(stories -> {
                    // Serialising the loaded objects to JSON and parsing them back yields Story
                    // instances, whatever type the box returns.
                    String json = JSON.toJSONString(stories);
                    return JSON.parseArray(json, Story.class);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(stories -> {
                            if (callback != null) {
                                callback.onSuccess(stories);
                            }
                        },
                        throwable -> {
                            if (callback != null) {
                                // Every failure is wrapped with code -1, so callers cannot tell
                                // read errors apart by code.
                                callback.onFail(new ApiException(throwable, -1));
                            }
                        });

    }


    /**
     * Loads the downloaded story sets: reads the local download entries, then fetches their details
     * from the server. An empty local list is reported as a successful null result.
     */
    public Disposable loadLocalStorySets(int offset, int count, final BoxResultCallback<List<StorySet>> callback) {
        // Order matters: the local read and the server call run on io, StorySetDownloadMapper then
        // merges the download counts, and RxHelper's transformer is handed the main-thread
        // scheduler.
        return LocalStoryBox.loadSeriesDownloads(offset, count)
                .subscribeOn(Schedulers.io())
                .flatMap(downloads -> {
                    // Only a non-empty list leads to a request; a null or empty list falls through
                    // to the throw below.
                    if (downloads != null && downloads.size() > 0) {
                        ArrayMap<String, Object> map = new ArrayMap<>();
                        List<Long> ids = new ArrayList<>();
                        for (SeriesDownload download : downloads) {
                            ids.add(download.getId());
                        }
                        // All ids go in one request as a list under id, so downloads with ids 3
                        // and 7 send id=[3, 7].
                        map.put("id", ids);
                        return getService().downloadSeries(map);
                    }
                    // Code 200 here is a marker, not a server reply; onError checks for exactly
                    // this code.
                    throw new ApiException(200, "无数据");
                })
                .map(StorySetDownloadMapper.INSTANCE)
                .compose(RxHelper.<List<StorySet>>observableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(new ResourceObserver<List<StorySet>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any other error, including server and network failures, is reported as a
                        // new ApiException with code -1 and the same fixed message, so the
                        // original cause is not passed on.
                        if (e instanceof ApiException && ((ApiException) e).getCode() == 200) {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(new ApiException(-1, "无数据"));
                            }
                        }
                    }

                    @Override
                    public void onNext(List<StorySet> value) {
                        if (callback != null) {
                            callback.onSuccess(value);
                        }
                    }
                });
    }

    /**
     * Takes a raw StoryResult, so data is cast to a list of StorySet. The sets are changed in
     * place and the same object is returned. A set without a local SeriesDownload keeps its server
     * download_num.
     */
    public static StoryResult fillDownloadCounts(StoryResult result) throws Exception {
        if (result.data != null && ((List) result.data).size() > 0) {
            for (StorySet set : (List<StorySet>) result.data) {
                SeriesDownload download = LocalStoryBox.getSeriesDownload(set.getId());
                if (download != null) {
                    set.setDownload_num(download.getDownload_num());
                }
            }
        }
        return result;
    }
}
