/*
 * View contract for a duration record screen that also receives the updated user after a gain.
 */
package mvp.view;

import lemi.top.babybooks.bean.DurationRecord;
import lemi.top.babybooks.bean.User;

public interface DurationView extends BaseView {
    void showDuration(DurationRecord record);
    void gainSuccess(User user);
}
