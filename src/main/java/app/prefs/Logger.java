package app.prefs;

import android.util.Log;

public class Logger {

    public static final String TAG = "babybooks";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Logs the name of the thread the caller runs on. */
    public static void logThread(String threadName) {
        Log.d(TAG, "thread: " + threadName);
    }
}
