/*
 * Base for the presenters here, holding the API module, the attached view and a
 * CompositeDisposable of pending requests. Subclasses supply the module through createModule,
 * which runs in this constructor. A view must be attached before requests whose callbacks use it.
 * detachView cancels everything pending and drops the view. showDialog and dismissDialog do
 * nothing when no view is attached.
 */
package lemi.top.babybooks.mvp.presenter;

import api.ApiBase;

import mvp.view.BaseView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import lemi.top.babybooks.api.ApiException;
import lemi.top.babybooks.api.ResultSubscribe;
import lemi.top.babybooks.bean.StoryRecord;
import lemi.top.babybooks.bean.User;

public abstract class BasePresenter<M extends ApiBase, V extends BaseView> {

    public M module;

    public V view;

    public CompositeDisposable compositeDisposable;

    public abstract M createModule();

    /**
     * createModule is called from this constructor, before any subclass field initializers run. An
     * override must therefore not rely on its own fields; the ones shown simply return a new API
     * object.
     */
    public BasePresenter() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        if (module == null) {
            module = createModule();
        }
    }

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public void detachView() {
        // clear disposes every registered request, so their callbacks no longer run. The composite
        // is then nulled, so addDisposable needs a call made before detachView.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            compositeDisposable = null;
        }
        view = null;
    }

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void showDialog() {
        if (view != null) {
            view.showLoadDialog();
        }
    }

    public void dismissDialog() {
        if (view != null) {
            view.dismissDialog();
        }
    }

    // 保存播放记录
    public void playHistory(StoryRecord record) {
        if (record == null) return;

        addDisposable(module.saveStoryRecord(record, new ResultSubscribe<StoryRecord>() {
            @Override
            public void onFail(ApiException apiException) {

            }

            @Override
            public void onSuccess(StoryRecord storyRecord) {

            }
        }));
    }

    /**
     * With showLoading false no dialog is shown, but dismissDialog still runs on the result; both
     * callbacks check the view so a detached one is skipped.
     */
    public void getUser(boolean showLoading) {
        if (showLoading) showDialog();
        if (module != null) {
            addDisposable(module.getProfile(new ResultSubscribe<User>() {
                @Override
                public void onFail(ApiException apiException) {
                    dismissDialog();
                    if (view != null) {
                        view.onError(apiException.getCode(), apiException.getMsg());
                    }
                }

                @Override
                public void onSuccess(User user) {
                    // A null user also hides the dialog and reaches the view, whose onUser
                    // stores only a user that is there.
                    dismissDialog();
                    if (view != null) {
                        view.onUser(user);
                    }
                }
            }));
        }
    }

}
