/*
 * Binds the title text, cover image and check-mark view of a download-selection row into
 * StoryDownloadAdapter.ViewHolder, and nulls them in unbind. checkBox is looked up as an
 * ImageView, so the check id in the layout must be an ImageView or a subclass.
 */
package lemi.top.babybooks.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lemi.top.babybooks.R;

public class StoryDownloadAdapter$ViewHolder_ViewBinding implements Unbinder {
    public StoryDownloadAdapter.ViewHolder target;

    @UiThread
    public StoryDownloadAdapter$ViewHolder_ViewBinding(StoryDownloadAdapter.ViewHolder target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.tv, "field 'textView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoryDownloadAdapter.ViewHolder target = this.target;
        // A cleared binding throws on a second unbind instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
        target.imageView = null;
        target.checkBox = null;
    }
}
