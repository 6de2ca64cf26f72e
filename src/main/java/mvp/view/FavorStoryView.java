/*
 * View contract that receives a story after a favour action.
 */
package mvp.view;

import lemi.top.babybooks.bean.Story;

public interface FavorStoryView extends BaseView {
    void favor(Story story);
}
