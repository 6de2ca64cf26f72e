package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.File;

import app.remote.AppConstants;

/**
 * Clipboard copy, plus where a story's audio lives locally and remotely.
 */
public class ClipboardUtil {

    public static void copy(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * files/story/&lt;seriesId&gt;/&lt;storyId&gt;.mp3
     */
    public static String getStoryFilePath(Context context, long seriesId, long storyId) {
        return new File(context.getFilesDir(), "story/" + seriesId + "/" + storyId + ".mp3").getAbsolutePath();
    }

    /**
     * True when the local file exists and has the story's size in bytes.
     */
    public static boolean isStoryDownloaded(Context context, long seriesId, long storyId, int size) {
        File file = new File(getStoryFilePath(context, seriesId, storyId));
        return file.exists() && file.length() == size;
    }

    public static String getRemoteUrl(long seriesId, long storyId) {
        return AppConstants.cdnBaseUrl + "/101/audio/" + seriesId + "/" + storyId + ".mp3";
    }
}
