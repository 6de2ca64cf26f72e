/*
 * Connects the SettingActivity's views and click handling to a source view and takes it all apart
 * again in unbind. The superclass constructor runs first with the same target and source. The
 * constructor then finds each required view by id, assigns it to the activity's public fields, and
 * for ten clickable views keeps the view in one of the view7f fields and sets a
 * DebouncingOnClickListener that forwards to target.onClick. unbind clears the target, the
 * activity's fields and those listeners before calling the superclass unbind, and a second call
 * throws IllegalStateException.
 */
package lemi.top.babybooks.mvp.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;
import lemi.top.babybooks.mvp.base.BottomMvpActivity_ViewBinding;
import lemi.top.babybooks.widget.SpringNestedScrollView;

public class SettingActivity_ViewBinding extends BottomMvpActivity_ViewBinding {
    /**
     * Non-null from construction until unbind; unbind treats null as the sign that the bindings
     * are already cleared.
     */
    public SettingActivity target;

    /**
     * Held only so unbind can detach the click listener; each of these fields holds one clickable
     * view.
     */
    public View view7f0900a4;
    public View view7f0900b4;
    public View view7f0900b5;
    public View view7f090027;
    public View view7f09015f;
    public View view7f090031;
    public View view7f0900d5;
    public View view7f090169;
    public View view7f090049;
    public View view7f090100;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // The one-argument form searches the window's decor view, so ids are looked up across the
        // whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // description string names the field in that error.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", SpringNestedScrollView.class);
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.top_cl, "field 'constraintLayout'", ConstraintLayout.class);
        target.frameLayoutTop = Utils.findRequiredViewAsType(source, R.id.top_fl, "field 'frameLayoutTop'", FrameLayout.class);
        // A view that is both a field and a click target is found once, cast into the field, kept
        // for unbind and then given its listener.
        view = Utils.findRequiredView(source, R.id.login, "field 'textViewLogin' and method 'onClick'");
        target.textViewLogin = Utils.castView(view, R.id.login, "field 'textViewLogin'", TextView.class);
        view7f0900a4 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.name, "field 'textViewName' and method 'onClick'");
        target.textViewName = Utils.castView(view, R.id.name, "field 'textViewName'", TextView.class);
        view7f0900b4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.name_edit, "field 'imageViewEdit' and method 'onClick'");
        target.imageViewEdit = Utils.castView(view, R.id.name_edit, "field 'imageViewEdit'", ImageView.class);
        view7f0900b5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.textViewNo = Utils.findRequiredViewAsType(source, R.id.user_no, "field 'textViewNo'", TextView.class);
        target.textViewVip = Utils.findRequiredViewAsType(source, R.id.vip, "field 'textViewVip'", TextView.class);
        target.textViewSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'textViewSize'", TextView.class);
        target.textViewPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'textViewPhone'", TextView.class);
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", TextView.class);
        target.editWx = Utils.findRequiredViewAsType(source, R.id.edit_wx, "field 'editWx'", TextView.class);
        target.textViewWx = Utils.findRequiredViewAsType(source, R.id.wx, "field 'textViewWx'", TextView.class);
        target.textViewScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'textViewScore'", TextView.class);
        // back and the row containers that follow are click targets only; the activity has no
        // field for them.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        view7f090027 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.vip_fl, "method 'onClick'");
        view7f09015f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.cache_fl, "method 'onClick'");
        view7f090031 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_fl, "method 'onClick'");
        view7f0900d5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.wx_fl, "method 'onClick'");
        view7f090169 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.contact_us, "method 'onClick'");
        view7f090049 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.score_fl, "method 'onClick'");
        view7f090100 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so the check above catches any repeated call.
        this.target = null;

        // Every view field on the activity is nulled, so it holds no views after unbinding.
        target.scrollView = null;
        target.constraintLayout = null;
        target.frameLayoutTop = null;
        target.textViewLogin = null;
        target.textViewName = null;
        target.imageViewEdit = null;
        target.textViewNo = null;
        target.textViewVip = null;
        target.textViewSize = null;
        target.textViewPhone = null;
        target.editPhone = null;
        target.editWx = null;
        target.textViewWx = null;
        target.textViewScore = null;

        // Each kept view loses its listener, which drops that listener's reference to the target,
        // and then the field is cleared.
        view7f0900a4.setOnClickListener(null);
        view7f0900a4 = null;
        view7f0900b4.setOnClickListener(null);
        view7f0900b4 = null;
        view7f0900b5.setOnClickListener(null);
        view7f0900b5 = null;
        view7f090027.setOnClickListener(null);
        view7f090027 = null;
        view7f09015f.setOnClickListener(null);
        view7f09015f = null;
        view7f090031.setOnClickListener(null);
        view7f090031 = null;
        view7f0900d5.setOnClickListener(null);
        view7f0900d5 = null;
        view7f090169.setOnClickListener(null);
        view7f090169 = null;
        view7f090049.setOnClickListener(null);
        view7f090049 = null;
        view7f090100.setOnClickListener(null);
        view7f090100 = null;

        // The superclass unbinding runs last, after this class has cleared its own fields.
        super.unbind();
    }
}
