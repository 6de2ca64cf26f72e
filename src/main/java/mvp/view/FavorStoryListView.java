/*
 * View contract for favourites: separate lists of stories and of story sets, plus the favoured
 * state as a boolean.
 */
package mvp.view;

import java.util.List;

import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StorySet;

public interface FavorStoryListView extends BaseView {
    void showStoryList(List<Story> storyList);
    void showSetList(List<StorySet> setList);
    void favor(boolean favored);
}
