package app.prefs;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The listening-time counter: one preference file per user (named by the user id), keyed by
 * today's date, holding the seconds played today.
 */
public class CurrentUser {

    /** The stored user's id, used as the name of that user's preference file. */
    public static String getUserId(Context context) {
        return String.valueOf(SpUtils.getLong(context, "uid", 0L));
    }

    /** Today as yyyyMMdd, the date form the server's duration records use. */
    public static String getDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
