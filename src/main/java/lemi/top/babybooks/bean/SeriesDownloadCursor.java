/*
 * Writes SeriesDownload objects through a native ObjectBox cursor. The nested Factory makes one
 * cursor per transaction. put() sends the id and all three value properties in a single call and
 * writes the resulting key back onto the object.
 */
package lemi.top.babybooks.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class SeriesDownloadCursor extends Cursor<SeriesDownload> {
  @Internal
  static final class Factory implements CursorFactory<SeriesDownload> {
    public Factory() {
    }

    @Override
    public Cursor<SeriesDownload> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new SeriesDownloadCursor(tx, cursor, boxStore);
    }
  }

  public static final SeriesDownload_.SeriesDownloadIdGetter ID_GETTER = SeriesDownload_.__ID_GETTER;


  /**
   * Copies each property's schema id from SeriesDownload_, so put() can tag every value with its
   * id.
   */
  public static final int __ID_download_num = SeriesDownload_.download_num.id;

  public static final int __ID_createTime = SeriesDownload_.createTime.id;

  public static final int __ID_updateTime = SeriesDownload_.updateTime.id;

  public SeriesDownloadCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, SeriesDownload_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(SeriesDownload entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts the given entity in the box using the given cursor returning its ID.
   */
  @Override
  public final long put(SeriesDownload entity) {
    long __assignedId;

    // Sends createTime, updateTime and download_num as id/value pairs in one call, with the unused
    // fourth pair passed as 0,0.
    long __assignedPk = collect004000(cursor, entity.getId(), 3, __ID_createTime, entity.getCreateTime(), __ID_updateTime, entity.getUpdateTime(), __ID_download_num, entity.getDownload_num(), 0,0);
    __assignedId = __assignedPk;
    // Writing the key back means an object put with id 0 then holds the id the store gave it.
    entity.setId(__assignedPk);
    return __assignedId;
  }
}
