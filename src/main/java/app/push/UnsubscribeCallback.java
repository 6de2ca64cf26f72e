/*
 * Save callback for the installation save after unsubscribing; done takes no action on the result.
 */
package app.push;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

public final class UnsubscribeCallback extends SaveCallback {
    @Override
    public void done(AVException e) {

    }
}
