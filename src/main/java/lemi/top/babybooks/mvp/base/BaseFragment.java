package lemi.top.babybooks.mvp.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A retained base fragment. Each view it gets is inflated anew and bound in place of the last, so
 * no view outlives the activity it was made for; the binding is released in onDestroy.
 */
public abstract class BaseFragment extends Fragment {

    public Context context;

    /**
     * ButterKnife解绑
     */
    @Nullable
    public Unbinder unbinder;
    /**
     * fragment根视图
     */
    public View rootView;
    /**
     * 订阅处理
     */
    public CompositeDisposable compositeDisposable;

    @CallSuper
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onAttach normally sets context already. This covers the case where getActivity() was null
        // at attach time.
        if (context == null) {
            this.context = getActivity();
        }
        // Runs every time the activity is created, including when a retained rootView is reused,
        // so initView must tolerate repeat calls.
        initView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            this.context = getActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment outlives configuration changes; its views are made again for each activity.
        setRetainInstance(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with a null parent, so the layout root's XML layout params are not applied
            // against the container.
            rootView = inflater.inflate(layoutId(), null);
            // The binding to an earlier activity's views gives way to one to these.
            if (unbinder != null) {
                unbinder.unbind();
                unbinder = null;
            }
        }
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, rootView);
        }
        // 从保存的状态中恢复 arguments
        if (savedInstanceState != null && savedInstanceState.getBundle("arguments") != null) {
            // Arguments come from the "arguments" entry only when the saved state has one.
            setArguments(savedInstanceState.getBundle("arguments"));
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        // The root is detached from its parent and dropped, so the next view is inflated for the
        // activity that shows it; its binding stays until that one is bound.
        if (null != rootView) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
            rootView = null;
        }
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        onUnSubscribe();
        // Unbinding happens here rather than in onDestroyView, so the bound views stay until new
        // ones are bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.onDestroy();
        context = null;
    }

    public abstract void initView();

    @LayoutRes
    public abstract int layoutId();

    //===取消订阅和清除事件===========================================================
    public void addSubscribe(Disposable subscription) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(subscription);
    }

    public void onUnSubscribe() {
        if (null != compositeDisposable) {
            compositeDisposable.clear();
        }
        compositeDisposable = null;
    }

    /**
     * remove also disposes the item. It does nothing when the container is null or empty.
     */
    public void removeDisposable(Disposable subscription) {
        if (compositeDisposable != null && compositeDisposable.size() > 0) {
            compositeDisposable.remove(subscription);
        }
    }

    /**
     * 提示toast
     */
    public void showToastCenter(Context context, String info) {
        // Uses the application context. The system "message" view is centered only when it is
        // found; a text toast from Android 11 on has no view at all.
        Toast toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        toast.setText(info);
        int id = Resources.getSystem().getIdentifier("message", "id", "android");
        TextView textView = toast.getView() == null ? null : toast.getView().findViewById(id);
        if (textView != null) {
            textView.setGravity(Gravity.CENTER);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
