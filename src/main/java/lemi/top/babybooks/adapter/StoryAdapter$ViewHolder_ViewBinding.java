/*
 * Looks up the six views of a story row by id and stores them in StoryAdapter.ViewHolder, then
 * nulls all six in unbind. The six are the cover, title, duration, listen count, play icon and
 * download icon. Each id must exist in the inflated layout with a matching type, or the
 * constructor throws.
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

public class StoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    public StoryAdapter.ViewHolder target;

    @UiThread
    public StoryAdapter$ViewHolder_ViewBinding(StoryAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
        target.storyName = Utils.findRequiredViewAsType(source, R.id.story_name, "field 'storyName'", TextView.class);
        target.duration = Utils.findRequiredViewAsType(source, R.id.story_duration, "field 'duration'", TextView.class);
        target.hearNum = Utils.findRequiredViewAsType(source, R.id.hear_num, "field 'hearNum'", TextView.class);
        // play and download are ImageViews, matching the setImageResource calls StoryAdapter makes
        // on them.
        target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
        target.download = Utils.findRequiredViewAsType(source, R.id.download, "field 'download'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoryAdapter.ViewHolder target = this.target;
        // target is cleared before the fields, so unbind works only once and a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.storyName = null;
        target.duration = null;
        target.hearNum = null;
        target.play = null;
        target.download = null;
    }
}
