package app.prefs;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the image cache (Glide's disk cache) and the audio cache (the play
 * proxy's cache dir). Both block; call them off the main thread.
 */
public class CacheUtils {

    /**
     * Where the play proxy (videocache.HttpProxyCacheServer) keeps its copies.
     */
    private static File audioCacheDir(Context context) {
        return new File(context.getCacheDir(), "audio-cache");
    }

    public static void clearCache(Context context) {
        Glide.get(context).clearDiskCache();
        deleteContents(audioCacheDir(context));
    }

    /**
     * E.g. "0.00M", "12.35M".
     */
    public static String getCacheSize(Context context) {
        long bytes = sizeOf(Glide.getPhotoCacheDir(context)) + sizeOf(audioCacheDir(context));
        return String.format(Locale.US, "%.2fM", bytes / 1024.0 / 1024.0);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
