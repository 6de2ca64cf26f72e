/*
 * Cancels a posted notification by id; does nothing when no notification service is returned.
 */
package app.prefs;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtil {

    public static void cancel(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
