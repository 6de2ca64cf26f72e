/*
 * Reads and favourites story sets: searches by page and query, loads one set by id, and toggles a
 * set's favourite. Each call runs its endpoint through RxHelper's main-thread result transformer
 * into the caller's subscriber.
 */
package api;

import app.remote.RxHelper;

import androidx.collection.ArrayMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.StorySet;

public class StorySetApi extends ApiBase {

    public Disposable searchStorySets(int page, String query, ResultSubscribe<List<StorySet>> subscribe) {
        // page and query go to getSeriesList as given; no paging state is kept here.
        return getService().getSeriesList(page, query)
                .compose(RxHelper.<List<StorySet>>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);

    }

    public Disposable getStorySet(long setId, ResultSubscribe<StorySet> subscribe) {
        return getService().getSeriesDetail(setId)
                .compose(RxHelper.<StorySet>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);
    }

    /**
     * Toggles the favourite of a story set; the returned set's coll_id is 0 when it was removed.
     */
    public Disposable favorStorySet(long collId, long setId, ResultSubscribe<StorySet> subscribe) {
        // Uses the same series_id and coll_id keys as ApiBase.deleteFavorSet but calls
        // favorSeries.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("series_id", setId);
        params.put("coll_id", collId);

        return getService().favorSeries(params)
                .compose(RxHelper.<StorySet>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);
    }
}
