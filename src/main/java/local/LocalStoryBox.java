/*
 * Opens a single ObjectBox store on first use and gives static access to its three boxes. The list
 * loaders wrap a paged, ordered query in Observable.fromCallable, so the query runs on the
 * subscribing thread at subscription. save(Story) and remove each recount the story's series,
 * keeping SeriesDownload in step; saveDownload and saveAll do not recount.
 */
package local;

import java.io.File;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;
import io.reactivex.Observable;
import lemi.top.babybooks.StoryApp;
import lemi.top.babybooks.bean.MyObjectBox;
import lemi.top.babybooks.bean.SeriesDownload;
import lemi.top.babybooks.bean.Story;
import lemi.top.babybooks.bean.StoryDownload;
import lemi.top.babybooks.bean.SeriesDownload_;
import lemi.top.babybooks.bean.StoryDownload_;
import lemi.top.babybooks.bean.StoryRecord;
import lemi.top.babybooks.bean.StoryRecord_;
import lemi.top.babybooks.bean.StorySet;

/**
 * Local ObjectBox store: downloaded stories (StoryDownload, id = story id), per-series download
 * counts (SeriesDownload, id = series id) and play records (StoryRecord, id = series id).
 * The store is opened on first use under files/objectbox.
 */
public class LocalStoryBox {

    private static BoxStore boxStore;

    /**
     * Synchronized so that concurrent first calls still build only one store.
     */
    private static synchronized BoxStore getBoxStore() {
        if (boxStore == null) {
            boxStore = MyObjectBox.builder()
                    .directory(new File(StoryApp.context.getFilesDir(), "objectbox"))
                    .build();
        }
        return boxStore;
    }

    private static Box<StoryDownload> downloadBox() {
        return getBoxStore().boxFor(StoryDownload.class);
    }

    private static Box<SeriesDownload> seriesBox() {
        return getBoxStore().boxFor(SeriesDownload.class);
    }

    private static Box<StoryRecord> recordBox() {
        return getBoxStore().boxFor(StoryRecord.class);
    }

    /**
     * The query is closed in finally, even when find throws; offset and count go straight to find.
     */
    private static <T> List<T> findAndClose(Query<T> query, int offset, int count) {
        try {
            return query.find(offset, count);
        } finally {
            query.close();
        }
    }

    /**
     * Downloaded stories, newest first; offset/count paging.
     */
    public static Observable<List<StoryDownload>> loadStories(int offset, int count) {
        return Observable.fromCallable(() -> findAndClose(
                downloadBox().query().orderDesc(StoryDownload_.createTime).build(), offset, count));
    }

    /**
     * Series with downloaded stories, most recently changed first; offset/count paging.
     */
    public static Observable<List<SeriesDownload>> loadSeriesDownloads(int offset, int count) {
        return Observable.fromCallable(() -> findAndClose(
                seriesBox().query().orderDesc(SeriesDownload_.updateTime).build(), offset, count));
    }

    /**
     * Play records, most recent first; offset/size paging.
     */
    public static Observable<List<StoryRecord>> queryRecords(int offset, int size) {
        return Observable.fromCallable(() -> findAndClose(
                recordBox().query().orderDesc(StoryRecord_.update_time).build(), offset, size));
    }

    public static StoryDownload findByStoryId(long storyId) {
        return downloadBox().get(storyId);
    }

    public static StoryRecord getStoryRecord(long seriesId) {
        return recordBox().get(seriesId);
    }

    public static SeriesDownload getSeriesDownload(long seriesId) {
        return seriesBox().get(seriesId);
    }

    /**
     * Stores a story queued for download and recounts its series.
     */
    public static void save(Story story) {
        long now = System.currentTimeMillis();
        // The existing row's createTime is kept, so saving a story again does not move it up the
        // newest-first list; only updateTime becomes now.
        StoryDownload old = downloadBox().get(story.getId());
        StoryDownload download = new StoryDownload(story.getId(), story.getSeries_id(), story.getTitle(),
                story.path, story.getSize(), story.getDuration(), story.getPlay_num(),
                story.getCollect_num(), story.getDownload_num(), story.getIs_free(), story.getColl_id(),
                old != null ? old.getCreateTime() : now, now);
        // put replaces any row that has the same story id.
        downloadBox().put(download);
        updateSeriesCount(story.getSeries_id());
    }

    public static void saveDownload(StoryDownload download) {
        downloadBox().put(download);
    }

    /**
     * Stores play progress; the record moves to the top of the history.
     */
    public static void save(StoryRecord record) {
        // Stored in seconds, while the download timestamps use milliseconds.
        record.setUpdate_time(System.currentTimeMillis() / 1000);
        recordBox().put(record);
    }

    public static <T> void saveAll(List<T> list, Class<T> cls) {
        // A null list is ignored; the box is looked up from cls on each call.
        if (list != null) {
            getBoxStore().boxFor(cls).put(list);
        }
    }

    /**
     * Creates or refreshes the play record of a story set, keeping the stored progress
     * (story_id, story_name, play_duration).
     */
    public static void updateSetRecord(StorySet set) {
        // The record's id is the set id, so each set has at most one record. A missing record is
        // created and given only the set's fields here.
        StoryRecord record = recordBox().get(set.getId());
        if (record == null) {
            record = new StoryRecord();
            record.setId(set.getId());
        }
        record.setTitle(set.getTitle());
        record.setStory_num(set.getStory_num());
        record.setPlay_num(set.getPlay_num());
        record.setDownload_num(set.getDownload_num());
        save(record);
    }

    /**
     * Removes a downloaded story's row and recounts its series.
     */
    public static void remove(long seriesId, long storyId) {
        downloadBox().remove(storyId);
        updateSeriesCount(seriesId);
    }

    private static void updateSeriesCount(long seriesId) {
        long count;
        // Counts the stored downloads with this series_id; try-with-resources closes the query.
        try (Query<StoryDownload> query = downloadBox().query()
                .equal(StoryDownload_.series_id, seriesId).build()) {
            count = query.count();
        }
        // Example: removing the last story of a series gives a count of 0, so the series row is
        // deleted rather than kept at zero.
        if (count == 0) {
            seriesBox().remove(seriesId);
            return;
        }
        long now = System.currentTimeMillis();
        SeriesDownload series = seriesBox().get(seriesId);
        // The first download of a series creates its row.
        if (series == null) {
            series = new SeriesDownload(seriesId, 0, now, now);
        }
        // The long count is narrowed to an int for the row.
        series.setDownload_num((int) count);
        series.setUpdateTime(now);
        seriesBox().put(series);
    }
}
