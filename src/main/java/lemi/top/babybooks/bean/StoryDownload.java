/*
 * Stores a downloaded story as an ObjectBox entity. It carries the same catalog fields as Story,
 * without the checked flag and with createTime and updateTime added. StoryDownloadCursor reads the
 * fields through the getters when saving and writes the stored id back through setId, while
 * StoryDownload_ describes each field to the database. The full constructor assigns every field in
 * declaration order.
 */
package lemi.top.babybooks.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class StoryDownload {

    /**
     * Being assignable lets the app supply its own id, which is kept on save;
     * StoryDownloadCursor.put writes the stored id back into this field.
     */
    @Id(assignable = true)
    public long id;
    public long series_id;
    public String title;
    public String path;
    public int size;
    public int duration;
    public int play_num;
    public int collect_num;
    public int download_num;
    /**
     * Defaults to 1, like Story.is_free, and is saved as a byte property.
     */
    public byte is_free = 1;
    public long coll_id;
    public long createTime;
    public long updateTime;

    public long getColl_id() {
        return coll_id;
    }

    public int getCollect_num() {
        return collect_num;
    }

    public long getCreateTime() {
        return createTime;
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
     * Unlike Story.getPath, this returns the stored path as is, with no CDN fallback when it is
     * empty or null.
     */
    public String getPath() {
        return path;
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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setColl_id(long coll_id) {
        this.coll_id = coll_id;
    }

    public void setCollect_num(int collect_num) {
        this.collect_num = collect_num;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The no-argument constructor leaves every field at its default, with is_free at 1.
     */
    public StoryDownload() {
    }

    /**
     * Argument order must match callers exactly, because several neighbouring parameters share a
     * type and a swap would still compile.
     */
    public StoryDownload(long id, long series_id, String title, String path, int size,
                         int duration, int play_num, int collect_num, int download_num,
                         byte is_free, long coll_id, long createTime, long updateTime) {
        this.id = id;
        this.series_id = series_id;
        this.title = title;
        this.path = path;
        this.size = size;
        this.duration = duration;
        this.play_num = play_num;
        this.collect_num = collect_num;
        this.download_num = download_num;
        this.is_free = is_free;
        this.coll_id = coll_id;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }
}
