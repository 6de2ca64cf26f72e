/*
 * Marks a story as a favorite through StoryPlayApi and tells the FavorStoryView. It then copies
 * the returned favorite id onto the saved download of that story, if one exists.
 */
package lemi.top.babybooks.mvp.presenter;

import local.LocalStoryBox;

import api.StoryPlayApi;

import mvp.view.FavorStoryView;

import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StoryDownload;

public class StoryPlayPresenter extends BasePresenter<StoryPlayApi, FavorStoryView> {

    public void favorStory(long collId, long storyId){
        showDialog();
        addDisposable(module.favorStory(collId, storyId, new ResultSubscribe<Story>() {
            @Override
            public void onSuccess(Story data) {
                dismissDialog();
                // A null response is replaced with an empty Story, so the view and the download
                // update still get an object. The id is then set to storyId, so the story can be
                // identified even when the response has no id of its own.
                if (data == null){
                    data = new Story();
                }
                data.setId(storyId);
                view.favor(data);
                // keep the favorite id of a downloaded copy in sync
                StoryDownload download = LocalStoryBox.findByStoryId(storyId);
                if (download != null){
                   download.setColl_id(data.getColl_id());
                   LocalStoryBox.saveDownload(download);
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
    public StoryPlayApi createModule() {
        return new StoryPlayApi();
    }
}
