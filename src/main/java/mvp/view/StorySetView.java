/*
 * View contract for a story set screen: lists of series and of stories, plus a signal that a
 * delete succeeded.
 */
package mvp.view;

import java.util.List;

import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StorySet;

public interface StorySetView extends BaseView {
    void showSeries(List<StorySet> seriesList);
    void showStories(List<Story> storyList);
    void deleteSuccess();
}
