/*
 * Stores an ObjectBox entity holding two strings, a play duration, a story id, an update time and
 * three counters, keyed by an id the app may assign. StoryRecordCursor saves it through the
 * getters and sets the stored id back, and StoryRecord_ describes its fields to the database.
 * getPath derives a CDN image address from the record id.
 */
package lemi.top.babybooks.bean;

import app.remote.AppConstants;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class StoryRecord {

    /**
     * Being assignable means the id set by the app is kept on save rather than replaced.
     */
    @Id(assignable = true)
    public long id;
    public String title;
    public String story_name;
    public int play_duration;
    public long story_id;
    public long update_time;
    public int play_num;
    public int story_num;
    /**
     * This is a long here, while the matching download_num in Story and StoryDownload is an int.
     */
    public long download_num;

    public long getDownload_num() {
        return download_num;
    }

    public long getId() {
        return id;
    }

    /**
     * Shifts the record id, not story_id, left by 32 bits; for example, id 1 gives
     * .../101/image/4294967296.
     */
    public String getPath() {
        return String.format("%s/101/image/%s", AppConstants.cdnBaseUrl, id << 32);
    }

    public int getPlay_duration() {
        return play_duration;
    }

    public int getPlay_num() {
        return play_num;
    }

    public long getStory_id() {
        return story_id;
    }

    public String getStory_name() {
        return story_name;
    }

    public int getStory_num() {
        return story_num;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setDownload_num(long download_num) {
        this.download_num = download_num;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlay_duration(int play_duration) {
        this.play_duration = play_duration;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    public void setStory_id(long story_id) {
        this.story_id = story_id;
    }

    public void setStory_name(String story_name) {
        this.story_name = story_name;
    }

    public void setStory_num(int story_num) {
        this.story_num = story_num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public StoryRecord() {
    }

    /**
     * Assigns all nine fields. Several adjacent int and long parameters could be swapped without a
     * compile error, so argument order matters.
     */
    public StoryRecord(long id, String title, String story_name, int play_duration,
                       long story_id, long update_time, int play_num, int story_num, long download_num) {
        this.id = id;
        this.title = title;
        this.story_name = story_name;
        this.play_duration = play_duration;
        this.story_id = story_id;
        this.update_time = update_time;
        this.play_num = play_num;
        this.story_num = story_num;
        this.download_num = download_num;
    }
}
