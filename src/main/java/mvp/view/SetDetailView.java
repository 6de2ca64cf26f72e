/*
 * View contract for a story set page: the set's details, a list of sets, and a set after a favour
 * action.
 */
package mvp.view;

import java.util.List;

import lemi.top.babybooks.bean.StorySet;

public interface SetDetailView extends BaseView {
    void showSetDetail(StorySet set);
    void showSetList(List<StorySet> sets);
    void favor(StorySet storySet);
}
