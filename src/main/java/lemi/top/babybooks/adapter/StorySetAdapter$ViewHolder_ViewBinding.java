/*
 * Fills StorySetAdapter.ViewHolder with the cover image and three text views of a story-set row,
 * then clears them on unbind. The three text views hold the name, listen count and story count.
 * Every id is required, so a layout missing one of them fails when the holder is built.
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

public class StorySetAdapter$ViewHolder_ViewBinding implements Unbinder {
    public StorySetAdapter.ViewHolder target;

    @UiThread
    public StorySetAdapter$ViewHolder_ViewBinding(StorySetAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
        target.setName = Utils.findRequiredViewAsType(source, R.id.set_name, "field 'setName'", TextView.class);
        target.hearNum = Utils.findRequiredViewAsType(source, R.id.hear_num, "field 'hearNum'", TextView.class);
        target.storyNum = Utils.findRequiredViewAsType(source, R.id.story_num, "field 'storyNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StorySetAdapter.ViewHolder target = this.target;
        // target is nulled before the fields, so the binding cannot be reused and a second unbind
        // throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.setName = null;
        target.hearNum = null;
        target.storyNum = null;
    }
}
