/*
 * Holds one story set: its counts, text fields, an optional list of Story items and an image path.
 * Getters return fields as stored, except getPath. getPath falls back to a CDN image URL built
 * from the id when the stored path is empty, doesn't start with "http", or ends in ".mp3". As a
 * Parcelable, writeToParcel and the Parcel constructor move the same eleven values in the same
 * order, so adding or reordering a field means changing both together.
 */
package lemi.top.babybooks.bean;

import app.remote.AppConstants;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class StorySet implements Parcelable {

    public String brief;
    public long coll_id;
    public long download_num;
    public long id;
    public String path;
    public int play_num;
    public int story_num;
    public String title;
    /**
     * These defaults hold only for the no-arg constructor; the Parcel constructor overwrites them
     * with whatever was written, null included.
     */
    public String author = "";
    public String publisher = "";

    /**
     * May be null; Parcel writes a null typed list as a marker that createTypedArrayList reads
     * back as null.
     */
    public List<Story> stories;

    public StorySet() {
    }

    public String getAuthor() {
        return author;
    }

    public String getBrief() {
        return brief;
    }

    public long getColl_id() {
        return coll_id;
    }

    public long getDownload_num() {
        return download_num;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        // Example: with path null and id 5, 5 << 32 = 21474836480, giving cdnBaseUrl +
        // "/101/image/21474836480". Ids of 2^31 or more shift bits into the sign bit or past bit
        // 63, so the number wraps.
        if (TextUtils.isEmpty(path) || !path.startsWith("http") || path.endsWith(".mp3"))
            return String.format("%s/101/image/%s", AppConstants.cdnBaseUrl, id << 32);
        return path;
    }

    public int getPlay_num() {
        return play_num;
    }

    public String getPublisher() {
        return publisher;
    }

    public List<Story> getStories() {
        return stories;
    }

    public int getStory_num() {
        return story_num;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setColl_id(long coll_id) {
        this.coll_id = coll_id;
    }

    public void setDownload_num(long download_num) {
        this.download_num = download_num;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setStories(List<Story> stories) {
        this.stories = stories;
    }

    public void setStory_num(int story_num) {
        this.story_num = story_num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor; one value read out of step
        // shifts every field after it.
        dest.writeLong(this.id);
        dest.writeString(this.path);
        dest.writeString(this.title);
        dest.writeInt(this.play_num);
        dest.writeInt(this.story_num);
        dest.writeLong(this.download_num);
        dest.writeString(this.brief);
        dest.writeString(this.author);
        dest.writeString(this.publisher);
        dest.writeTypedList(this.stories);
        dest.writeLong(this.coll_id);
    }

    public StorySet(Parcel in) {
        this.id = in.readLong();
        this.path = in.readString();
        this.title = in.readString();
        this.play_num = in.readInt();
        this.story_num = in.readInt();
        this.download_num = in.readLong();
        this.brief = in.readString();
        this.author = in.readString();
        this.publisher = in.readString();
        // Each element is rebuilt through Story.CREATOR, so Story's own write and read order must
        // match too.
        this.stories = in.createTypedArrayList(Story.CREATOR);
        this.coll_id = in.readLong();
    }

    public static final Creator<StorySet> CREATOR = new Creator<StorySet>() {
        @Override
        public StorySet createFromParcel(Parcel source) {
            return new StorySet(source);
        }

        @Override
        public StorySet[] newArray(int size) {
            return new StorySet[size];
        }
    };
}
