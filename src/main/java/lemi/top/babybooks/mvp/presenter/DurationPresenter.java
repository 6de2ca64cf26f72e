/*
 * Fetches the user's duration record and reports a time value to DurationApi in exchange for
 * score. Both calls show the loading dialog, hide it on any result and then pass the outcome to
 * DurationView.
 */
package lemi.top.babybooks.mvp.presenter;

import api.DurationApi;

import mvp.view.DurationView;

import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.DurationRecord;
import lemi.top.babybooks.bean.User;

public class DurationPresenter extends BasePresenter<DurationApi, DurationView> {

    public void getDurationRecord() {
        showDialog();
        addDisposable(module.getDurationRecord(new ResultSubscribe<DurationRecord>() {
            @Override
            public void onSuccess(DurationRecord record) {
                dismissDialog();
                view.showDuration(record);
            }

            @Override
            public void onFail(ApiException e) {
                dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    /**
     * time is forwarded to reportDuration unchanged. The User returned on success goes to
     * gainSuccess so the view can show the new totals.
     */
    public void gainScore(int time) {
        showDialog();
        addDisposable(module.reportDuration(time, new ResultSubscribe<User>() {
            @Override
            public void onSuccess(User user) {
                dismissDialog();
                view.gainSuccess(user);
            }

            @Override
            public void onFail(ApiException e) {
                dismissDialog();
                view.onError(e.getCode(), e.getMsg());
            }
        }));
    }

    @Override
    public DurationApi createModule() {
        return new DurationApi();
    }

}
