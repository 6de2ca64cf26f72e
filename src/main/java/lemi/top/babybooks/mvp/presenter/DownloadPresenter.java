/*
 * Manages downloads kept on the device. It pages through locally stored story sets and stories via
 * StoryDownloadApi with BoxResultCallback, and deletes the checked stories from disk and from
 * LocalStoryBox. Load results are logged as JSON before reaching the view. Deletion runs on an io
 * thread and reports back on the main thread.
 */
package lemi.top.babybooks.mvp.presenter;

import util.ClipboardUtil;

import api.StoryDownloadApi;

import app.prefs.Logger;

import mvp.view.StorySetView;

import local.LocalStoryBox;

import util.ToastUtil;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StorySet;
import lemi.top.babybooks.box.BoxResultCallback;

public class DownloadPresenter extends BasePresenter<StoryDownloadApi, StorySetView> {

    /**
     * Unlike deleteStory, no dialog is shown here, but both callbacks still call dismissDialog.
     * offset and pageSize are passed to the box unchanged.
     */
    public void getStorySetList(int offset, int pageSize) {
        addDisposable(module.loadLocalStorySets(offset, pageSize, new BoxResultCallback<List<StorySet>>() {
            @Override
            public void onSuccess(List<StorySet> sets) {
                dismissDialog();
                Logger.log(JSON.toJSONString(sets));
                view.showSeries(sets);
            }

            @Override
            public void onFail(ApiException e) {
                dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    public void getStoryList(int offset, int pageSize) {
        addDisposable(module.loadLocalStories(offset, pageSize, new BoxResultCallback<List<Story>>() {
            @Override
            public void onSuccess(List<Story> stories) {
                dismissDialog();
                Logger.log(JSON.toJSONString(stories));
                view.showStories(stories);
            }

            @Override
            public void onFail(ApiException e) {
                dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    /**
     * The caller's list is changed in place on the io thread: checked stories are removed from it.
     * For example, [A checked, B, C checked] deletes the files of A and C and leaves [B] by the
     * time deleteSuccess runs.
     */
    public void deleteStory(List<Story> stories) {
        showDialog();
        addDisposable(Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            Iterator<Story> iterator = stories.iterator();
            while (iterator.hasNext()) {
                Story story = iterator.next();
                if (story.isChecked()) {
                    // 删除文件
                    try {
                        File file = new File(ClipboardUtil.getStoryFilePath(StoryApp.context, story.getSeries_id(), story.getId()));
                        // A file that is already gone is skipped, and any exception from building
                        // the path or deleting is ignored, so the box entry is still removed.
                        if (file.exists()) file.delete();
                    } catch (Exception e) { }
                    // 删除对象
                    LocalStoryBox.remove(story.getSeries_id(), story.getId());

                    iterator.remove();
                }
            }

            // One value is emitted only to trigger the success callback, which ignores it. An
            // exception thrown earlier skips this and shows the failure toast instead, and stories
            // handled before it stay deleted.
            emitter.onNext(1);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            dismissDialog();
            view.deleteSuccess();
        }, (Throwable throwable) -> {
            dismissDialog();
            ToastUtil.showToast(StoryApp.context, "删除失败");
        }));
    }

    @Override
    public StoryDownloadApi createModule() {
        return new StoryDownloadApi();
    }

}
