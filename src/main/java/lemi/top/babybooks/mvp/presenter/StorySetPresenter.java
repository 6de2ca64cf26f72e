/*
 * Searches story sets, loads the detail of one set and marks a set as a favorite through
 * StorySetApi, sending each result to the SetDetailView. Play records for a story are read locally
 * from LocalStoryBox. Every network call is registered with addDisposable and closes the
 * presenter's dialog on both outcomes.
 */
package lemi.top.babybooks.mvp.presenter;

import local.LocalStoryBox;

import api.StorySetApi;

import mvp.view.SetDetailView;

import java.util.List;

import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.StoryRecord;
import lemi.top.babybooks.bean.StorySet;

public class StorySetPresenter extends BasePresenter<StorySetApi, SetDetailView> {

    /**
     * showDialog false gives a silent load, but dismissDialog runs in both callbacks regardless.
     * page and choose are forwarded unchanged to the search.
     */
    public void getStorySetList(boolean showDialog, int page, String choose){
        if (showDialog){
            showDialog();
        }
        addDisposable(module.searchStorySets(page, choose, new ResultSubscribe<List<StorySet>>() {

            @Override
            public void onSuccess(List<StorySet> data) {
                dismissDialog();
                view.showSetList(data);
            }

            @Override
            public void onFail(ApiException e) {
                dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    public void getStorySet(long id){
        showDialog();
        addDisposable(module.getStorySet(id, new ResultSubscribe<StorySet>() {

            @Override
            public void onSuccess(StorySet data) {
                // Unlike the other callbacks in this class, this one hands the detail to the view
                // before it dismisses the dialog.
                view.showSetDetail(data);
                dismissDialog();
            }

            @Override
            public void onFail(ApiException e) {
                dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    /**
     * A synchronous local lookup with no request and no dialog. What it returns for an unknown id
     * is up to LocalStoryBox.getStoryRecord.
     */
    public StoryRecord getStoryRecordById(long id) {
        return LocalStoryBox.getStoryRecord(id);
    }
    /**
     * collId and setId are forwarded unchanged. The returned StorySet goes to favor with no null
     * check, whereas StoryPlayPresenter.favorStory replaces a null response with an empty object.
     */
    public void favorSet(long collId, long setId) {
        showDialog();
        addDisposable(module.favorStorySet(collId, setId, new ResultSubscribe<StorySet>() {

            @Override
            public void onSuccess(StorySet data) {
                dismissDialog();
                view.favor(data);
            }

            @Override
            public void onFail(ApiException e) {
                dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }
    @Override
    public StorySetApi createModule() {
        return new StorySetApi();
    }
}
