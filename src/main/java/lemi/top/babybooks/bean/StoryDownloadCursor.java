/*
 * Saves StoryDownload objects into the ObjectBox table described by StoryDownload_, mapping each
 * field to its property id. put sends the object's properties in two collect calls: the first
 * opens the record and the second completes it with the entity id. It then writes the resulting id
 * back into the object. The nested Factory is how StoryDownload_ hands out new cursors for a
 * transaction.
 */
package lemi.top.babybooks.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for table "StoryDownload".
 */
public final class StoryDownloadCursor extends Cursor<StoryDownload> {
    public final static StoryDownload_.StoryDownloadIdGetter ID_GETTER = StoryDownload_.__ID_GETTER;

    /**
     * These property ids are copied from StoryDownload_ when the class loads, so put writes each
     * value under the id declared there.
     */
    public final static int __ID_series_id = StoryDownload_.series_id.id;
    public final static int __ID_title = StoryDownload_.title.id;
    public final static int __ID_path = StoryDownload_.path.id;
    public final static int __ID_size = StoryDownload_.size.id;
    public final static int __ID_duration = StoryDownload_.duration.id;
    public final static int __ID_play_num = StoryDownload_.play_num.id;
    public final static int __ID_collect_num = StoryDownload_.collect_num.id;
    public final static int __ID_download_num = StoryDownload_.download_num.id;
    public final static int __ID_is_free = StoryDownload_.is_free.id;
    public final static int __ID_coll_id = StoryDownload_.coll_id.id;
    public final static int __ID_createTime = StoryDownload_.createTime.id;
    public final static int __ID_updateTime = StoryDownload_.updateTime.id;

    public StoryDownloadCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, StoryDownload_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(StoryDownload entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database table and ensures its ID property gets set.
     *
     * @return the ID of the object within its database table
     */
    @Override
    public final long put(StoryDownload entity) {
        String title = entity.getTitle();
        // A null string is sent with property id 0, so that slot is skipped rather than stored.
        int __id3 = title != null ? __ID_title : 0;
        String path = entity.getPath();
        int __id4 = path != null ? __ID_path : 0;
        // The first call carries the two strings, three long values and three int values, with
        // unused slots passed as 0 or null. It must come before the completing call.
        collect313311(cursor, 0, PUT_FLAG_FIRST, __id3, title, __id4, path, 0, null, 0, null, __ID_series_id,
                entity.getSeries_id(), __ID_coll_id, entity.getColl_id(),
                __ID_createTime, entity.getCreateTime(), __ID_size, entity.getSize(),
                __ID_duration, entity.getDuration(), __ID_play_num, entity.getPlay_num(),
                0, 0, 0, 0);
        // The second call passes the entity id and the remaining four values, with is_free widened
        // to a number. It returns the id under which the object was stored.
        long __id = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __ID_updateTime, entity.getUpdateTime(), __ID_collect_num, entity.getCollect_num(),
                __ID_download_num, entity.getDownload_num(), __ID_is_free, entity.getIs_free());
        // Writing the id back means a later put of the same object targets that same record.
        entity.setId(__id);
        return __id;
    }

    @Internal
    static final class Factory implements CursorFactory<StoryDownload> {
        @Override
        public Cursor<StoryDownload> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new StoryDownloadCursor(tx, cursor, boxStore);
        }
    }
}
