/*
 * Loads the home screen's labels and story sets through HomeApi and passes the results to the
 * LabelSetView. Label loading also saves the audio host that the server returns. Each request's
 * subscription is registered with addDisposable. Play records are updated locally through
 * LocalStoryBox, with no network call.
 */
package lemi.top.babybooks.mvp.presenter;

import app.prefs.SpUtils;

import app.remote.AppConstants;

import local.LocalStoryBox;

import api.HomeApi;

import mvp.view.LabelSetView;

import android.text.TextUtils;

import java.util.List;

import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.HostLabel;
import lemi.top.babybooks.bean.StorySet;

public class MainPresenter extends BasePresenter<HomeApi, LabelSetView> {

    public void getLabels() {
        addDisposable(module.getHostLabel(new ResultSubscribe<HostLabel>() {
            @Override
            public void onSuccess(HostLabel data) {
                if (data != null){
                    // If the audio host is empty or missing, the saved preference and
                    // AppConstants.cdnBaseUrl stay as they were. A non-empty host is written both
                    // to the config preferences and to the static field, so later code in the same
                    // process reads the new value.
                    if (!TextUtils.isEmpty(data.getAudio_host())){
                        SpUtils.putString(StoryApp.context, "config", AppConstants.AUDIO_HOST, data.getAudio_host());
                        AppConstants.cdnBaseUrl = data.getAudio_host();
                    }
                    view.showLabel(data.getLabel());
                }
            }

            // A failure is dropped here, so the view gets neither an error nor labels.
            @Override
            public void onFail(ApiException e) {

            }
        }));
    }

    public void getStorySetList(int page) {
        addDisposable(module.getStorySets(page, new ResultSubscribe<List<StorySet>>() {

            @Override
            public void onFail(ApiException e) {
                view.onError(e.getCode(), e.getMsg());
            }

            @Override
            public void onSuccess(List<StorySet> storySets) {
                view.showSets(storySets);
            }
        }));
    }

    public void updateRecord(StorySet set) {
        LocalStoryBox.updateSetRecord(set);
    }
    @Override
    public HomeApi createModule() {
        return new HomeApi();
    }
}
