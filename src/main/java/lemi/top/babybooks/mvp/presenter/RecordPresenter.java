package lemi.top.babybooks.mvp.presenter;

import api.StoryRecordApi;

import mvp.view.RecordView;

import java.util.List;

import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.bean.StoryRecord;
import lemi.top.babybooks.box.BoxResultCallback;

public class RecordPresenter extends BasePresenter<StoryRecordApi, RecordView> {

    /**
     * Uses BoxResultCallback instead of ResultSubscribe. The dialog is always shown, and it is
     * closed on both outcomes; offset and size go through unchanged.
     */
    public void getRecordList(int offset, int size){
        showDialog();
        addDisposable(module.getStoryRecords(offset, size, new BoxResultCallback<List<StoryRecord>>() {
            @Override
            public void onSuccess(List<StoryRecord> data){
                dismissDialog();
                view.showRecord(data);
            }

            @Override
            public void onFail(ApiException e) {
                dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    @Override
    public StoryRecordApi createModule() {
        return new StoryRecordApi();
    }
}
