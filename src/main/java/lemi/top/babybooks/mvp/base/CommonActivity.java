/*
 * Base activity that sets the layout the subclass names, binds its annotated views, then calls the
 * subclass's init. onDestroy releases the binding.
 */
package lemi.top.babybooks.mvp.base;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.annotations.Nullable;

public abstract class CommonActivity extends BaseActivity {

    public Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);
        init(savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void init(@Nullable Bundle savedInstanceState);

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        unbinder = null;
    }
}
