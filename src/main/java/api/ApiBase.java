/*
 * Builds the shared remote calls that every API class inherits. Each method fills a parameter map
 * where needed and calls one ApiService endpoint. It then runs the Flowable through RxHelper's
 * result transformer with the Android main-thread scheduler and subscribes the caller's
 * ResultSubscribe. subscribeWith returns that same subscriber, so the Disposable a caller gets
 * back is its own subscriber. Subclasses reach the network only through getService.
 */
package api;

import app.prefs.RequestSigner;
import app.remote.ApiClient;
import app.remote.ApiService;
import app.remote.RxHelper;

import androidx.collection.ArrayMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.PayInfo;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StoryRecord;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.bean.User;

/**
 * Shared base for business APIs.
 */
public class ApiBase {

    /**
     * Looks the service up from the ApiClient singleton on every call instead of keeping a field
     * of its own.
     */
    public ApiService getService() {
        return ApiClient.getInstance().getApiService();
    }

    /**
     * Both ids go as longs under story_id and coll_id, and the typed reply of deleteFavorStory
     * reaches subscribe.
     */
    public Disposable deleteFavorStory(long collId, long storyId, ResultSubscribe<Story> subscribe) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("story_id", storyId);
        params.put("coll_id", collId);

        return getService().deleteFavorStory(params)
                .compose(RxHelper.<Story>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);
    }

    public Disposable getProfile(ResultSubscribe<User> subscribe) {
        return getService().getProfile()
                .compose(RxHelper.<User>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);
    }

    /**
     * Same shape as deleteFavorStory but for a story set: the set id goes under series_id and the
     * request goes to deleteFavorSeries.
     */
    public Disposable deleteFavorSet(long collId, long setId, ResultSubscribe<StorySet> subscribe) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("series_id", setId);
        params.put("coll_id", collId);

        return getService().deleteFavorSeries(params)
                .compose(RxHelper.<StorySet>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);
    }

    /**
     * The StoryRecord object itself is the endpoint argument instead of a parameter map.
     */
    public Disposable saveStoryRecord(StoryRecord record, ResultSubscribe<StoryRecord> subscribe) {
        return getService().saveStoryRecord(record)
                .compose(RxHelper.<StoryRecord>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);
    }

    /**
     * Each value is turned into a String by concatenation, so payWay 2 becomes "2", and scene is
     * always the fixed "4". RequestSigner.sign is given the map only after the last put, so an
     * entry added after it would not be seen by the signer.
     */
    public Disposable createPayOrder(int payWay, int goodsId, int extParams, ResultSubscribe<PayInfo> subscribe) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("pay_way", "" + payWay);
        params.put("goods_id", "" + goodsId);
        params.put("scene", "4");
        params.put("ext_params", "" + extParams);
        RequestSigner.sign(params);

        return getService().createPayOrder(params)
                .compose(RxHelper.<PayInfo>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);
    }

}
