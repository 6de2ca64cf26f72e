/*
 * Accepts start commands, never binds, carrying one story or a list of stories. Each story is
 * passed to LocalStoryBox.save and then queued on the shared DownloadManager. One DownloadEvent is
 * then posted on RxBus so listeners can refresh.
 */
package lemi.top.babybooks.service;

import download.DownloadManager;

import local.LocalStoryBox;

import app.prefs.Logger;

import app.remote.RxBus;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.event.DownloadEvent;

public class DownloadService extends Service {
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_BATCH = 2;

    public static final String EXTRA_TYPE = "download_type";
    public static final String EXTRA_DATA = "download_data";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            // A missing type extra reads as 0, which matches neither branch, so the command does
            // nothing beyond the log line.
            int type = intent.getIntExtra(EXTRA_TYPE, 0);
            Logger.log("type="+type);
            if (type == TYPE_SINGLE) {
                Story story = intent.getParcelableExtra(EXTRA_DATA);
                if (story != null) {
                    LocalStoryBox.save(story);
                    DownloadManager.getInstance(getApplicationContext()).enqueue(story);

                    RxBus.getInstance().post(new DownloadEvent());
                }
            } else if (type == TYPE_BATCH) {
                ArrayList<Story> stories = intent.getParcelableArrayListExtra(EXTRA_DATA);
                Logger.log("stories");
                if (stories != null) {
                    for (Story story : stories) {
                        LocalStoryBox.save(story);
                        DownloadManager.getInstance(getApplicationContext()).enqueue(story);
                    }
                    // Posted once per batch rather than once per story; an empty list still posts
                    // it, while a missing list posts nothing.
                    RxBus.getInstance().post(new DownloadEvent());
                }

            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
