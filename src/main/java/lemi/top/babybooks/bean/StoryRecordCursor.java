/*
 * Saves StoryRecord objects into the ObjectBox table described by StoryRecord_. put gathers all
 * eight non-id fields into a single collect call that both opens and completes the record. It then
 * stores the returned id in the object. The nested Factory lets StoryRecord_ create cursors for a
 * transaction.
 */
package lemi.top.babybooks.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for table "StoryRecord".
 */
public final class StoryRecordCursor extends Cursor<StoryRecord> {
    public final static StoryRecord_.StoryRecordIdGetter ID_GETTER = StoryRecord_.__ID_GETTER;

    /**
     * These property ids are read from StoryRecord_ once, when this class loads.
     */
    public final static int __ID_title = StoryRecord_.title.id;
    public final static int __ID_story_name = StoryRecord_.story_name.id;
    public final static int __ID_play_duration = StoryRecord_.play_duration.id;
    public final static int __ID_story_id = StoryRecord_.story_id.id;
    public final static int __ID_update_time = StoryRecord_.update_time.id;
    public final static int __ID_play_num = StoryRecord_.play_num.id;
    public final static int __ID_story_num = StoryRecord_.story_num.id;
    public final static int __ID_download_num = StoryRecord_.download_num.id;

    public StoryRecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, StoryRecord_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(StoryRecord entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and ensures its ID property gets set.
     *
     * @return the ID of the object within its database table
     */
    @Override
    public final long put(StoryRecord entity) {
        String title = entity.getTitle();
        // A null title or story_name is sent under property id 0, so that value is not written.
        int __id2 = title != null ? __ID_title : 0;
        String story_name = entity.getStory_name();
        int __id3 = story_name != null ? __ID_story_name : 0;

        // Combining the first and complete flags saves the record in one call, unlike
        // StoryDownloadCursor's two. The long slots take story_id, update_time and download_num,
        // the int slots take play_duration, play_num and story_num, and leftover slots are 0.
        long __id = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id2, title, __id3, story_name, 0, null, 0, null, __ID_story_id, entity.getStory_id(), __ID_update_time, entity.getUpdate_time(), __ID_download_num, entity.getDownload_num(), __ID_play_duration, entity.getPlay_duration(), __ID_play_num, entity.getPlay_num(), __ID_story_num, entity.getStory_num(), 0, 0f, 0, 0);
        entity.setId(__id);
        return __id;
    }

    @Internal
    static final class Factory implements CursorFactory<StoryRecord> {
        @Override
        public Cursor<StoryRecord> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new StoryRecordCursor(tx, cursor, boxStore);
        }
    }
}
