/*
 * Static playback state shared by StoryPlayService, the player screens and the notification: the
 * queue in history, the index position, the live MediaPlayer, the modes, and the option codes that
 * intents carry to the service. The queue, its origin and the last position are stored in the
 * "config" preferences through SpUtils and read back by restoreHistory. saveStoryRecord copies the
 * current story and offset into the series' record in LocalStoryBox.
 */
package player;

import local.LocalStoryBox;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import app.prefs.SpUtils;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StoryRecord;
import lemi.top.babybooks.service.TimeService;

public class PlayerState {

    /**
     * Index into history; -1 after refillHistory when the current story is missing from the new
     * list. Readers go through currentStory for bounds checks.
     */
    public static int position = 0;

    /**
     * Null when no player exists; isPlaying and the save methods check for that.
     */
    public static MediaPlayer player = null;

    /**
     * Starts as MODE_STOPPED, the only mode value stopTimeServiceIfRunning acts on.
     */
    public static int mode = PlayerState.MODE_STOPPED;

    /**
     * Starts at 1, the value of MODE_ONE.
     */
    public static int repeatMode = 1;

    public final static int MODE_A = 1;
    public final static int MODE_B = 2;
    public final static int MODE_C = 1;
    public final static int MODE_D = 2;
    public final static int MODE_E = 3;
    public final static int MODE_STOPPED = 4;//定时关闭

    public final static int MODE_ONE = 1;
    public final static int MODE_LIST = 2;
    public final static int MODE_RANDOM = 3;

    /**
     * The play queue. The list object is final; it is only cleared and refilled, never replaced.
     */
    public final static List<Story> history = new ArrayList<>();

    public static boolean autoPlay = false;

    /**
     * 0 means no series; saveStoryRecord then records nothing.
     */
    public static long seriesId = 0;

    /**
     * Stored and restored next to the list; -1 until set.
     */
    public static int historyFrom = -1;

    /**
     * Values for EXTRA_OPTION in intents to StoryPlayService. PlayNotification also uses them as
     * PendingIntent request codes, so each must stay distinct.
     */
    public static final int OPTION_PREVIOUS = 1;
    public static final int OPTION_SWITCH = 2;
    public static final int OPTION_NEXT = 3;
    public static final int OPTION_RESUME = 4;
    public static final int OPTION_PAUSE = 5;
    public static final int OPTION_STOP = 6;
    public static final int OPTION_MODE = 7;
    public static final int OPTION_SEEK = 8;
    public static final int OPTION_PLAY = 9;
    public static final String EXTRA_OPTION = "option";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_SEEK = "seek";

    /**
     * Only clears the shared reference; nothing is called on the MediaPlayer.
     */
    public static void release() {
        player = null;
    }

    /**
     * Returns null for an empty queue or an index out of range, such as -1, or 3 with three
     * entries.
     */
    public static Story currentStory() {
        if (PlayerState.history.size() == 0)
            return null;
        if (PlayerState.position < 0 || PlayerState.position >= PlayerState.history.size())
            return null;
        return PlayerState.history.get(PlayerState.position);
    }

    /**
     * Same bounds checks as currentStory, returning only the story's URL.
     */
    public static String currentStoryUrl() {
        if (PlayerState.history.size() == 0)
            return null;
        if (PlayerState.position < 0 || PlayerState.position >= PlayerState.history.size())
            return null;
        return PlayerState.history.get(PlayerState.position).getUrl();
    }

    /**
     * The stored values are read with the current fields as defaults, so missing keys leave them
     * as they are. historyFrom, seriesId and position are restored even when the stored list turns
     * out empty.
     */
    public static void restoreHistory() {
        historyFrom = SpUtils.getInt(StoryApp.instance, "config", "history_from", historyFrom);
        seriesId = SpUtils.getLong(StoryApp.instance, "config", "history_series_id", seriesId);
        position = SpUtils.getInt(StoryApp.instance, "config", "history_story_pos", position);
        // An absent list comes back as "[]", which leaves history untouched.
        List<Story> stories = JSON.parseArray(SpUtils.getString(StoryApp.instance, "config", "history_list", "[]"), Story.class);
        if (stories != null && stories.size() > 0) {
            PlayerState.history.clear();
            PlayerState.history.addAll(stories);
            // A stored position outside the list, such as -1, is reset to 0, so there is an entry
            // to play.
            if (position < 0 || position >= PlayerState.history.size()) {
                position = 0;
            }
        }
    }

    /**
     * Fills history with the stories when it holds others (the list the queue came from was
     * reloaded, paged on or lost a row since), keeping position on the current story, or -1 when
     * that story is gone. So a position in the list is one in the queue again.
     */
    public static void refillHistory(List<Story> stories) {
        // List.equals compares sizes and then elements pairwise, so the same stories in the same
        // order skip both the rewrite and the save.
        if (history.equals(stories)) return;
        Story current = currentStory();
        history.clear();
        history.addAll(stories);
        // Stays -1 when there was no current story or no id matches.
        position = -1;
        for (int i = 0; current != null && i < stories.size(); i++) {
            // Matched by id, not by object; with duplicates the last match wins. Current id 42
            // found at index 2 of the new list gives position 2.
            if (stories.get(i).getId() == current.getId()) position = i;
        }
        saveHistoryList();
    }

    /**
     * False when there is no player.
     */
    public static boolean isPlaying() {
        return PlayerState.player != null && PlayerState.player.isPlaying();
    }

    /**
     * The position is always written; the offset only with a player and a current story.
     */
    public static void saveHistoryPosition() {
        SpUtils.put(StoryApp.instance, "config", "history_story_pos", position);
        Story story = PlayerState.currentStory();
        if (PlayerState.player != null && story != null) {
            try {
                // Stored as "id:seconds", with the offset cut to whole seconds: story 42 at 95,300
                // ms gives "42:95". A failure reading the offset leaves the previous value in
                // place.
                SpUtils.putString(StoryApp.instance, "config", "history_duration", story.getId() + ":" + PlayerState.player.getCurrentPosition() / 1000);
            } catch (Exception ignore) {}
        }
    }

    /**
     * An empty queue never overwrites the stored list, matching restoreHistory, which ignores an
     * empty list too.
     */
    public static void saveHistoryList() {
        if (PlayerState.history.size() > 0)  {
            SpUtils.putString(StoryApp.instance, "config", "history_list", JSON.toJSONString(PlayerState.history));
            SpUtils.put(StoryApp.instance, "config", "history_from", historyFrom);
            SpUtils.put(StoryApp.instance, "config", "history_series_id", seriesId);
        }
    }

    /**
     * Updates the existing record for the current series and returns it; returns null with no
     * player, with seriesId 0, with no current story, or when LocalStoryBox has no record for that
     * series.
     */
    public static StoryRecord saveStoryRecord() {
        if (PlayerState.player != null) {
            Story story = PlayerState.currentStory();
            if (PlayerState.seriesId != 0 && story != null) {
                StoryRecord record = LocalStoryBox.getStoryRecord(seriesId);
                if (record != null) {
                    try {
                        // If reading the offset fails, the old duration stays, but the story id
                        // and name are still updated and the record saved.
                        record.setPlay_duration(PlayerState.player.getCurrentPosition() / 1000);
                    } catch (Exception ignore) {}
                    record.setStory_id(story.getId());
                    record.setStory_name(story.getTitle());
                    LocalStoryBox.save(record);
                    return record;
                }
            }
        }
        return null;
    }

    /**
     * With stopTime set, the position is saved with 0 seconds instead of the playback offset;
     * otherwise saveHistoryPosition records the real offset.
     */
    public static void onExit(boolean stopTime) {
        if (stopTime) {
            SpUtils.put(StoryApp.instance, "config", "history_story_pos", position);
            Story story = PlayerState.currentStory();
            if (PlayerState.player != null && story != null) {
                try {
                    // Written as "id:0", e.g. "42:0", still only when a player and a current story
                    // exist.
                    SpUtils.putString(StoryApp.instance, "config", "history_duration", story.getId() + ":0");
                } catch (Exception ignore) {}
            }
        } else {
            PlayerState.saveHistoryPosition();
        }
    }

    public static void stopTimeServiceIfRunning(Context context, String name) {
        // Acts only in MODE_STOPPED. name is used just for the running check; TimeService is the
        // service stopped.
        if (mode == MODE_STOPPED && isServiceRunning(context, name)) {
            context.stopService(new Intent(context, TimeService.class));
        }
    }

    //判断服务是否开启
    public static boolean isServiceRunning(Context context, String ServiceName) {
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry; from Android O on, the platform returns only the
        // calling app's own services.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(ServiceName))
                return true;
        }
        return false;
    }

}
