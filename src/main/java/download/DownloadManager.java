/*
 * Runs each queued story on a three-thread pool and tracks the ids in flight, so a story is
 * fetched only once at a time. Bytes are written through a temporary file, then the story's row in
 * LocalStoryBox is updated or removed. Callers check isDownloading and listen for DownloadEvent on
 * RxBus.
 */
package download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.remote.RxBus;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StoryDownload;
import lemi.top.babybooks.bean.event.DownloadEvent;
import local.LocalStoryBox;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.ClipboardUtil;

/**
 * Downloads story audio to ClipboardUtil.getStoryFilePath on background threads. A DownloadEvent
 * is posted when a download ends, whether it succeeded or failed.
 */
public class DownloadManager {

    private static DownloadManager instance;

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * At most three downloads run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Holds story ids from enqueue until their task ends. When add returns false, the story is a
     * duplicate and is rejected.
     */
    private final Set<Long> downloading = ConcurrentHashMap.newKeySet();

    private DownloadManager(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public boolean isDownloading(long storyId) {
        return downloading.contains(storyId);
    }

    /**
     * Queues the story; ignored while the same story is already downloading.
     */
    public void enqueue(Story story) {
        if (!downloading.add(story.getId())) {
            return;
        }
        executor.execute(() -> {
            try {
                download(story);
                // Only an existing row is touched. A story with no stored row is downloaded
                // without one being created.
                StoryDownload record = LocalStoryBox.findByStoryId(story.getId());
                if (record != null) {
                    record.setUpdateTime(System.currentTimeMillis());
                    LocalStoryBox.saveDownload(record);
                }
            } catch (Exception e) {
                // Any failure, HTTP or file, drops the story's row and recounts its series.
                LocalStoryBox.remove(story.getSeries_id(), story.getId());
            } finally {
                // The id is cleared before the event is posted, so a subscriber that calls
                // isDownloading sees false.
                downloading.remove(story.getId());
                RxBus.getInstance().post(new DownloadEvent());
            }
        });
    }

    private void download(Story story) throws IOException {
        File target = new File(ClipboardUtil.getStoryFilePath(context, story.getSeries_id(), story.getId()));
        // Bytes go to the .tmp file first, so the target path only ever holds a fully written
        // file.
        File temp = new File(target.getPath() + ".tmp");
        target.getParentFile().mkdirs();
        Request request = new Request.Builder()
                .url(ClipboardUtil.getRemoteUrl(story.getSeries_id(), story.getId()))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            // The partial temporary file is removed before the error reaches enqueue; a non-2xx
            // response thrown above also lands here.
            temp.delete();
            throw e;
        }
        // If the rename fails, the download counts as failed and the temporary file is dropped.
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("rename failed: " + target);
        }
    }
}
