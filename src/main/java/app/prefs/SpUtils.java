/*
 * Each method opens the default or a named SharedPreferences and does one read or one write.
 * Writes use apply(), which updates memory at once and writes to disk in the background, so a read
 * right after a put sees the new value.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences access. The forms without a file name use the default file (token, uid,
 * user_info); the others name their file ("config", or the per-user file of CurrentUser).
 */
public class SpUtils {

    /**
     * The one file shared by every method that takes no file name.
     */
    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * MODE_PRIVATE keeps the file to this app; the file is created on its first write.
     */
    public static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putValue(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static void put(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    public static void put(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    /**
     * Getters return defValue when the key is absent; a key stored under another type throws
     * ClassCastException.
     */
    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    /**
     * E.g. CurrentUser reads uid here with 0 as the answer when no user is stored.
     */
    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static long getLong(Context context, String file, String key, long defValue) {
        return prefs(context, file).getLong(key, defValue);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    /** Clears the stored user: the default file holds only token, uid and user_info. */
    public static void clearUser(Context context) {
        // Removes every key in the default file, so anything else stored there with putValue goes
        // too.
        prefs(context).edit().clear().apply();
    }

    /**
     * Empties one named file; the file itself remains.
     */
    public static void clear(Context context, String file) {
        prefs(context, file).edit().clear().apply();
    }
}
