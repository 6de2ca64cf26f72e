/*
 * Describes the SeriesDownload entity to ObjectBox: one Property per field, an id getter and a
 * cursor factory, kept in static constants and returned by the EntityInfo methods. Static fields
 * are set up in the order they appear, so __INSTANCE exists before the Property constants that
 * refer to it.
 */
package lemi.top.babybooks.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SeriesDownload_ implements EntityInfo<SeriesDownload> {
  public static final SeriesDownload_ __INSTANCE = new SeriesDownload_();

  /**
   * Each Property gets its position in __ALL_PROPERTIES, its schema id from
   * MyObjectBox.getModel(), its Java type and its name. The extra arguments mark id as the key
   * property.
   */
  public static final Property<SeriesDownload> id =
      new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final Property<SeriesDownload> download_num =
      new Property<>(__INSTANCE, 1, 2, int.class, "download_num");

  public static final Property<SeriesDownload> createTime =
      new Property<>(__INSTANCE, 2, 3, long.class, "createTime");

  public static final Property<SeriesDownload> updateTime =
      new Property<>(__INSTANCE, 3, 4, long.class, "updateTime");

  /**
   * The array order matches each Property's ordinal, from 0 to 3.
   */
  @SuppressWarnings("unchecked")
  public static final Property<SeriesDownload>[] __ALL_PROPERTIES = new Property[] {
      id,
      download_num,
      createTime,
      updateTime
  };

  public static final Property<SeriesDownload> __ID_PROPERTY = id;

  public static final CursorFactory<SeriesDownload> __CURSOR_FACTORY = new SeriesDownloadCursor.Factory();

  @Internal
  public static final SeriesDownloadIdGetter __ID_GETTER = new SeriesDownloadIdGetter();

    @Override
  public Property<SeriesDownload>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

    @Override
  public CursorFactory<SeriesDownload> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

    @Override
  public IdGetter<SeriesDownload> getIdGetter() {
    return __ID_GETTER;
  }


  @Override
  public int getEntityId() {
    // Returns 3, the same value as __ENTITY_ID and the entity id in MyObjectBox.getModel().
    return 3;
  }

    @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

    @Override
  public Class<SeriesDownload> getEntityClass() {
    return __ENTITY_CLASS;
  }

    @Override
  public String getDbName() {
    return __DB_NAME;
  }

      @Override
    public Property<SeriesDownload> getIdProperty() {
        return __ID_PROPERTY;
    }


    /**
     * getDbName and getEntityName both return this name, which matches the entity name in
     * getModel().
     */
    public static final String __DB_NAME = "SeriesDownload";

    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "SeriesDownload";

    public static final Class<SeriesDownload> __ENTITY_CLASS = SeriesDownload.class;

  /** Looks up the ID property value of the given entity. */
  @Internal
  static final class SeriesDownloadIdGetter implements IdGetter<SeriesDownload> {
    public SeriesDownloadIdGetter() {
    }

    @Override
    public long getId(SeriesDownload entity) {
      // Reads the key through the getter, so after put() it returns the id that
      // SeriesDownloadCursor wrote back.
      return entity.getId();
    }
  }
}
