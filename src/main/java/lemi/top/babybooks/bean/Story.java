/*
 * Holds one story's catalog data and moves it between Android components as a Parcelable, with
 * CREATOR and the Parcel constructor reading back exactly what writeToParcel writes. canPlay
 * decides playback rights from the user JSON saved under "user_info" in SpUtils, together with the
 * story's is_free flag. getPath falls back to a CDN image address built from series_id when path
 * is empty. getUrl prefers a local file over the remote address. Fields are public and are also
 * exposed through plain getters and setters.
 */
package lemi.top.babybooks.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.prefs.SpUtils;
import app.remote.AppConstants;
import util.ClipboardUtil;
import lemi.top.babybooks.StoryApp;

public class Story implements Parcelable {

    /**
     * Android looks up this static CREATOR field by name to rebuild Story objects and arrays from
     * a Parcel.
     */
    public static final Creator<Story> CREATOR = new Creator<Story>() {
        @Override
        public Story createFromParcel(Parcel source) {
            return new Story(source);
        }

        @Override
        public Story[] newArray(int size) {
            return new Story[size];
        }
    };
    public long id;
    public long series_id;
    public String title;
    public String path;
    public int size;
    public int duration;
    public int play_num;
    public int collect_num;
    public int download_num;
    public boolean checked;
    /**
     * A story counts as free until is_free is set to 0, because canPlay treats any nonzero value
     * as free.
     */
    public byte is_free = 1;
    public long coll_id;

    public Story() {
    }

    /**
     * Reads the fields in the same order and with the same widths that writeToParcel writes them;
     * reordering either side shifts every later field.
     */
    public Story(Parcel in) {
        this.id = in.readLong();
        this.series_id = in.readLong();
        this.title = in.readString();
        this.path = in.readString();
        this.size = in.readInt();
        this.duration = in.readInt();
        this.play_num = in.readInt();
        this.collect_num = in.readInt();
        this.download_num = in.readInt();
        this.checked = in.readByte() != 0;
        this.is_free = in.readByte();
        this.coll_id = in.readLong();
    }

    /**
     * Returns true for a VIP whose vip_exp_time is at or after the current time in seconds;
     * otherwise it returns true only when is_free is nonzero. With no saved user, the JSON read
     * falls back to "{}".
     */
    public boolean canPlay() {
        String info = SpUtils.getString(StoryApp.context, "user_info", "{}");
        User user = new Gson().fromJson(info,User.class);
        if (user.isIs_vip()) {
            long now = System.currentTimeMillis();
            // Milliseconds are divided down to whole seconds before comparing. For example, a
            // current time of 5,000,999 ms becomes 5,000, so an expiry of 5,000 still allows play.
            if (user.getVip_exp_time() >= now / 1000) {
                return true;
            }
        }
        return is_free != 0;
    }

    public long getColl_id() {
        return coll_id;
    }

    public int getCollect_num() {
        return collect_num;
    }

    public int getDownload_num() {
        return download_num;
    }

    public int getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public byte getIs_free() {
        return is_free;
    }

    /**
     * A non-empty path wins. Otherwise series_id shifted left by 32 bits is formatted into the
     * URL; for example, series_id 3 gives .../101/image/12884901888.
     */
    public String getPath() {
        if (!TextUtils.isEmpty(path)) return path;
        return String.format("%s/101/image/%s", AppConstants.cdnBaseUrl, series_id << 32);
    }

    public int getPlay_num() {
        return play_num;
    }

    public long getSeries_id() {
        return series_id;
    }

    public int getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Passes series_id, id and size to ClipboardUtil.isStoryDownloaded. Only when that returns
     * true is the local file path returned; otherwise the remote URL for the same series_id and id
     * is returned.
     */
    public String getUrl() {
        if (ClipboardUtil.isStoryDownloaded(StoryApp.context, series_id, id, size)) {
            return ClipboardUtil.getStoryFilePath(StoryApp.context, series_id, id);
        }
        return ClipboardUtil.getRemoteUrl(series_id, id);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setColl_id(long coll_id) {
        this.coll_id = coll_id;
    }

    public void setCollect_num(int collect_num) {
        this.collect_num = collect_num;
    }

    public void setDownload_num(int download_num) {
        this.download_num = download_num;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_free(byte is_free) {
        this.is_free = is_free;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    public void setSeries_id(long series_id) {
        this.series_id = series_id;
    }

    public void setSize(int size) {
        this.size = size;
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
        dest.writeLong(this.id);
        dest.writeLong(this.series_id);
        dest.writeString(this.title);
        dest.writeString(this.path);
        dest.writeInt(this.size);
        dest.writeInt(this.duration);
        dest.writeInt(this.play_num);
        dest.writeInt(this.collect_num);
        dest.writeInt(this.download_num);
        // The boolean is written as one byte, 1 or 0, and the Parcel constructor reads any nonzero
        // byte back as true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_free);
        dest.writeLong(this.coll_id);
    }

}
