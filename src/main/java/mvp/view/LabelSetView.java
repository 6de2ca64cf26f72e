/*
 * View contract for a screen that receives labels and, separately, story sets.
 */
package mvp.view;

import java.util.List;

import lemi.top.babybooks.bean.Label;
import lemi.top.babybooks.bean.StorySet;

public interface LabelSetView extends BaseView {
    void showLabel(List<Label> labels);
    void showSets(List<StorySet> sets);
}
