// Stand-in for LeanCloud's com.avos.avoscloud.SaveCallback (no registry serves it).
package com.avos.avoscloud;

public abstract class SaveCallback {
    /**
     * e is null when the save succeeded.
     */
    public abstract void done(AVException e);
}
