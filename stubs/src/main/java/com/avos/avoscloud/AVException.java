// Stand-in for LeanCloud's com.avos.avoscloud.AVException (no registry serves it).
package com.avos.avoscloud;

public class AVException extends Exception {
    public AVException(String message) {
        super(message);
    }
}
