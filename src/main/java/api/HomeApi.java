/*
 * Fetches home-screen data: a page of story sets and the host labels. Each call goes through
 * getService(), RxHelper's result transformer with the Android main-thread scheduler, and the
 * caller's ResultSubscribe, and its Disposable is returned.
 */
package api;

import app.remote.RxHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.HostLabel;
import lemi.top.babybooks.bean.StorySet;

public class HomeApi extends ApiBase {

    public Disposable getStorySets(int page, ResultSubscribe<List<StorySet>> subscribe) {
        // page goes to fetchStorySets unchanged; this class keeps no paging state of its own.
        return getService()
                .fetchStorySets(page)
                .compose(RxHelper.flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);
    }

    /**
     * Same pipeline as getStorySets, but takes no page.
     */
    public Disposable getHostLabel(ResultSubscribe<HostLabel> subscribe) {
        return getService()
                .fetchHostLabel()
                .compose(RxHelper.flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);
    }
}
