/*
 * View contract for login: the result of sending a code as a status and message, and the logged-in
 * user.
 */
package mvp.view;

import lemi.top.babybooks.bean.User;

public interface LoginView extends BaseView {
    void sendCode(int status, String message);
    void loginSuccess(User user);
}
