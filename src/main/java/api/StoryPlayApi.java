/*
 * Sends a story's favourite toggle as form fields and delivers the decoded Story to the caller's
 * subscriber on the main thread.
 */
package api;

import app.remote.RxHelper;

import androidx.collection.ArrayMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.Story;

public class StoryPlayApi extends ApiBase {

    /**
     * Toggles the favourite of a story; the returned Story's coll_id is 0 when it was removed.
     */
    public Disposable favorStory(long collId, long storyId, ResultSubscribe<Story> subscribe) {
        // Both keys become form fields of favor/story/toggle; a collId of 0 still goes as a field.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("story_id", storyId);
        params.put("coll_id", collId);

        return getService().favorStory(params)
                .compose(RxHelper.<Story>flowableResultTransformer(AndroidSchedulers.mainThread()))
                .subscribeWith(subscribe);
    }
}
