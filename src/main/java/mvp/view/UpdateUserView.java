/*
 * View contract for editing a user: the updated user and the result of sending a code.
 */
package mvp.view;

import lemi.top.babybooks.bean.User;

public interface UpdateUserView extends BaseView {
    void updateSuccess(User user);
    void sendCode(int code, String message);
}
