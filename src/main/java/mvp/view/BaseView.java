/*
 * Shared view callbacks: loading dialog on and off, error code with message, and user delivery.
 */
package mvp.view;

import lemi.top.babybooks.bean.User;

public interface BaseView {
    void showLoadDialog();
    void dismissDialog();
    void onError(int code, String message);
    void onUser(User user);
}
