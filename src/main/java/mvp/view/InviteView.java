/*
 * View contract for a screen that receives the list of invited users.
 */
package mvp.view;

import java.util.List;

import lemi.top.babybooks.bean.User;

public interface InviteView extends BaseView {
    void showInvites(List<User> inviteList);
}
