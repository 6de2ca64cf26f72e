/*
 * Handles favorites through StorySetDownloadApi: listing favorite story sets and stories, and
 * deleting a favorite set or story. The list calls show no dialog and pass results straight to the
 * view. Either delete reports favor(false). Deleting a story also clears the collection id on any
 * matching local download record.
 */
package lemi.top.babybooks.mvp.presenter;

import local.LocalStoryBox;

import api.StorySetDownloadApi;

import mvp.view.FavorStoryListView;

import java.util.List;

import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StoryDownload;
import lemi.top.babybooks.bean.StorySet;

public class FavorPresenter extends BasePresenter<StorySetDownloadApi, FavorStoryListView> {

    /**
     * No dialog is used; id goes to getStorySets as given, and the sets arrive in showSetList.
     */
    public void getFavorSetList(long id) {
        addDisposable(module.getStorySets(id, new ResultSubscribe<List<StorySet>>() {
            @Override
            public void onSuccess(List<StorySet> sets) {
                view.showSetList(sets);
            }

            @Override
            public void onFail(ApiException e) {
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    /**
     * id is passed straight to getFavorStories; the fragment's first load uses 0.
     */
    public void getFavorStoryList(long id) {
        addDisposable(module.getFavorStories(id, new ResultSubscribe<List<Story>>() {
            @Override
            public void onSuccess(List<Story> stories) {
                view.showStoryList(stories);
            }

            @Override
            public void onFail(ApiException e) {
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    /**
     * Unlike favorStoryDelete, no local download record is updated after a set is removed.
     */
    public void favorSetDelete(long collId, long set_id) {
        showDialog();
        addDisposable(module.deleteFavorSet(collId, set_id, new ResultSubscribe<StorySet>() {
            @Override
            public void onSuccess(StorySet set) {
                dismissDialog();
                view.favor(false);
            }

            @Override
            public void onFail(ApiException e) {
                dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    /**
     * Removal goes through deleteFavorStory. On success the view is told with favor(false) before
     * the local record is touched.
     */
    public void favorStoryDelete(long collId, long story_id) {
        showDialog();
        addDisposable(module.deleteFavorStory(collId, story_id, new ResultSubscribe<Story>() {
            @Override
            public void onSuccess(Story story) {
                dismissDialog();
                view.favor(false);

                // The lookup uses the story_id argument, not the returned story, so it works
                // whatever the response body holds. A story never downloaded has no record and is
                // skipped.
                StoryDownload storyDownload = LocalStoryBox.findByStoryId(story_id);
                if (storyDownload != null) {
                    storyDownload.setColl_id(0);
                    LocalStoryBox.saveDownload(storyDownload);
                }
            }

            @Override
            public void onFail(ApiException e) {
                dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    @Override
    public StorySetDownloadApi createModule() {
        return new StorySetDownloadApi();
    }

}
