package files;

import lemi.top.babybooks.StoryApp;

public class StorageUtils {

    /**
     * Free bytes on the storage that holds the app's files (where stories are downloaded).
     */
    public static long getAvailableSpace() {
        return StoryApp.context.getFilesDir().getUsableSpace();
    }
}
