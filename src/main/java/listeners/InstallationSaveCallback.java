/*
 * Save callback handed over from the splash screen: when the save finishes without an AVException
 * it saves the current AVInstallation in the background, and on error it does nothing.
 */
package listeners;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.SaveCallback;

import lemi.top.babybooks.mvp.ui.SplashActivity;

public class InstallationSaveCallback extends SaveCallback {
    public final SplashActivity activity;

    public InstallationSaveCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVException e) {
        if(e == null) {
            AVInstallation.getCurrentInstallation().saveInBackground();
        }
    }

}
