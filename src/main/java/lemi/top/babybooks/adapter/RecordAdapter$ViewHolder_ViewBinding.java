/*
 * Wires the four views of a play-record row into RecordAdapter.ViewHolder and nulls them on
 * unbind. The four views are the cover image, set name, story name and listened time. Each lookup
 * throws, naming the field, if the row layout lacks that id or holds a view of another type there.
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

public class RecordAdapter$ViewHolder_ViewBinding implements Unbinder {
    public RecordAdapter.ViewHolder target;

    @UiThread
    public RecordAdapter$ViewHolder_ViewBinding(RecordAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
        target.setName = Utils.findRequiredViewAsType(source, R.id.set_name, "field 'setName'", TextView.class);
        target.storyName = Utils.findRequiredViewAsType(source, R.id.story_name, "field 'storyName'", TextView.class);
        target.recordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'recordTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordAdapter.ViewHolder target = this.target;
        // unbind reads and clears target first, so a repeat call throws rather than nulling the
        // fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.setName = null;
        target.storyName = null;
        target.recordTime = null;
    }
}
