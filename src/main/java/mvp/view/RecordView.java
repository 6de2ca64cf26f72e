/*
 * View contract for a screen that receives a list of story play records.
 */
package mvp.view;

import java.util.List;

import lemi.top.babybooks.bean.StoryRecord;

public interface RecordView extends BaseView {
    void showRecord(List<StoryRecord> records);
}
