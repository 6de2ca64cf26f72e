/*
 * Describes the StoryDownload entity to ObjectBox: its table name, entity id, class, cursor
 * factory, id getter and one Property per field. StoryDownloadCursor reads property ids from these
 * Property objects to write each field, and queries can reference the same objects. All members
 * are static constants, and the EntityInfo getters simply return them.
 */
package lemi.top.babybooks.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "StoryDownload". Can be used for QueryBuilder and for referencing DB names.
 */
public final class StoryDownload_ implements EntityInfo<StoryDownload> {

    public final static String __DB_NAME = "StoryDownload";

    /**
     * Entity id 2 sets this table apart from StoryRecord, which uses 1.
     */
    public final static int __ENTITY_ID = 2;

    public final static String __ENTITY_NAME = "StoryDownload";

    public final static Class<StoryDownload> __ENTITY_CLASS = StoryDownload.class;

    /**
     * Supplies a StoryDownloadCursor whenever the store needs a cursor for this entity.
     */
    public final static CursorFactory<StoryDownload> __CURSOR_FACTORY = new StoryDownloadCursor.Factory();

    @Internal
    public final static StoryDownloadIdGetter __ID_GETTER = new StoryDownloadIdGetter();

    /**
     * This must be declared before the Property fields below. Each of them receives __INSTANCE
     * during static initialization and would get null if this line came later.
     */
    public final static StoryDownload_ __INSTANCE = new StoryDownload_();

    /**
     * The arguments are the owning entity info, the property's position, its property id, its Java
     * type and its name. The extra true and name mark this as the ID property, the same one
     * __ID_PROPERTY points to.
     */
    public final static io.objectbox.Property<StoryDownload> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static io.objectbox.Property<StoryDownload> series_id = new io.objectbox.Property<>(__INSTANCE, 1, 2, long.class, "series_id");

    public final static io.objectbox.Property<StoryDownload> title = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "title");

    public final static io.objectbox.Property<StoryDownload> path = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "path");

    public final static io.objectbox.Property<StoryDownload> size = new io.objectbox.Property<>(__INSTANCE, 4, 5, int.class, "size");

    public final static io.objectbox.Property<StoryDownload> duration = new io.objectbox.Property<>(__INSTANCE, 5, 6, int.class, "duration");

    public final static io.objectbox.Property<StoryDownload> play_num = new io.objectbox.Property<>(__INSTANCE, 6, 7, int.class, "play_num");

    public final static io.objectbox.Property<StoryDownload> collect_num = new io.objectbox.Property<>(__INSTANCE, 7, 8, int.class, "collect_num");

    public final static io.objectbox.Property<StoryDownload> download_num = new io.objectbox.Property<>(__INSTANCE, 8, 9, int.class, "download_num");

    public final static io.objectbox.Property<StoryDownload> is_free = new io.objectbox.Property<>(__INSTANCE, 9, 10, byte.class, "is_free");

    /**
     * Property ids need not run in sequence: coll_id uses 12 although is_free uses 10.
     * StoryDownloadCursor writes each value under whatever id is declared here.
     */
    public final static io.objectbox.Property<StoryDownload> coll_id = new io.objectbox.Property<>(__INSTANCE, 10, 12, long.class, "coll_id");

    public final static io.objectbox.Property<StoryDownload> createTime = new io.objectbox.Property<>(__INSTANCE, 11, 13, long.class, "createTime");

    public final static io.objectbox.Property<StoryDownload> updateTime = new io.objectbox.Property<>(__INSTANCE, 12, 14, long.class, "updateTime");

    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<StoryDownload>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            series_id,
            title,
            path,
            size,
            duration,
            play_num,
            collect_num,
            download_num,
            is_free,
            coll_id,
            createTime,
            updateTime
    };

    public final static io.objectbox.Property<StoryDownload> __ID_PROPERTY = id;

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<StoryDownload> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<StoryDownload> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<StoryDownload> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.Property<StoryDownload> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.Property<StoryDownload>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Internal
    static final class StoryDownloadIdGetter implements IdGetter<StoryDownload> {
        @Override
        public long getId(StoryDownload object) {
            return object.getId();
        }
    }

}
