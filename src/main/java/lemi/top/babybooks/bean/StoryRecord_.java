/*
 * Describes the StoryRecord entity to ObjectBox: its table name, entity id, class, cursor factory,
 * id getter and one Property per field. StoryRecordCursor takes each field's property id from
 * these objects when saving, and queries can use them too. The EntityInfo getters return these
 * static constants unchanged.
 */
package lemi.top.babybooks.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "StoryRecord". Can be used for QueryBuilder and for referencing DB names.
 */
public final class StoryRecord_ implements EntityInfo<StoryRecord> {

    public final static String __DB_NAME = "StoryRecord";

    /**
     * This differs from StoryDownload_, which uses 2; each entity needs its own id.
     */
    public final static int __ENTITY_ID = 1;

    public final static String __ENTITY_NAME = "StoryRecord";

    public final static Class<StoryRecord> __ENTITY_CLASS = StoryRecord.class;

    public final static CursorFactory<StoryRecord> __CURSOR_FACTORY = new StoryRecordCursor.Factory();

    @Internal
    public final static StoryRecordIdGetter __ID_GETTER = new StoryRecordIdGetter();

    /**
     * Declared ahead of the Property fields, which receive it during static initialization; moving
     * it below them would hand them null.
     */
    public final static StoryRecord_ __INSTANCE = new StoryRecord_();

    public final static io.objectbox.Property<StoryRecord> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Property ids here are not consecutive: 3, 19, 5, 20, 21, 8, 9 and 10 follow the id
     * property's 1. StoryRecordCursor writes each value under the id given here, so changing one
     * moves where that field is saved.
     */
    public final static io.objectbox.Property<StoryRecord> title = new io.objectbox.Property<>(__INSTANCE, 1, 3, String.class, "title");

    public final static io.objectbox.Property<StoryRecord> story_name = new io.objectbox.Property<>(__INSTANCE, 2, 19, String.class, "story_name");

    public final static io.objectbox.Property<StoryRecord> play_duration = new io.objectbox.Property<>(__INSTANCE, 3, 5, int.class, "play_duration");

    public final static io.objectbox.Property<StoryRecord> story_id = new io.objectbox.Property<>(__INSTANCE, 4, 20, long.class, "story_id");

    public final static io.objectbox.Property<StoryRecord> update_time = new io.objectbox.Property<>(__INSTANCE, 5, 21, long.class, "update_time");

    public final static io.objectbox.Property<StoryRecord> play_num = new io.objectbox.Property<>(__INSTANCE, 6, 8, int.class, "play_num");

    public final static io.objectbox.Property<StoryRecord> story_num = new io.objectbox.Property<>(__INSTANCE, 7, 9, int.class, "story_num");

    public final static io.objectbox.Property<StoryRecord> download_num = new io.objectbox.Property<>(__INSTANCE, 8, 10, long.class, "download_num");

    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<StoryRecord>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            title,
            story_name,
            play_duration,
            story_id,
            update_time,
            play_num,
            story_num,
            download_num
    };

    public final static io.objectbox.Property<StoryRecord> __ID_PROPERTY = id;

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
    public Class<StoryRecord> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<StoryRecord> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<StoryRecord> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.Property<StoryRecord> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.Property<StoryRecord>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Internal
    static final class StoryRecordIdGetter implements IdGetter<StoryRecord> {
        @Override
        public long getId(StoryRecord object) {
            return object.getId();
        }
    }

}
