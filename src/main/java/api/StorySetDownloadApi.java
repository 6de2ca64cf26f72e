/*
 * Loads the story sets and favourite stories of one collection from the server. For sets,
 * StorySetDownloadCountMapper runs fillDownloadCounts on the raw result before RxHelper's
 * main-thread transformer, so each set carries the device's download count.
 */
package api;

import local.LocalStoryBox;
import app.prefs.Logger;
import app.remote.RxHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.SeriesDownload;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StoryResult;
import lemi.top.babybooks.bean.StorySet;

public class StorySetDownloadApi extends ApiBase {


    /**
     * Loads the story sets and merges the local download counts into them.
     */
    public Disposable getStorySets(long collId, ResultSubscribe<List<StorySet>> subscribe) {
        return getService().getCollectedSeries(collId)
                .map(StorySetDownloadCountMapper.INSTANCE)
                .compose(RxHelper.<List<StorySet>>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);
    }


    public Disposable getFavorStories(long collId, ResultSubscribe<List<Story>> subscribe) {
        // Favourite stories go straight through the transformer without local merging.
        return getService().getCollectedStories(collId)
                .compose(RxHelper.<List<Story>>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);

    }

    public static StoryResult fillDownloadCounts(StoryResult result) throws Exception {
        // Logs the current thread's name first. Then, for each set that has a local SeriesDownload
        // with the same id, download_num is overwritten; other sets and null or empty data pass
        // through unchanged, and the same object is returned.
        Logger.logThread(Thread.currentThread().getName());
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
