/*
 * ObjectBox entity for one stored row: a long id the caller can assign, a download count, and
 * create and update times. The empty constructor lets the store build instances, and the
 * four-argument one fills every field.
 */
package lemi.top.babybooks.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class SeriesDownload {
  /**
   * With assignable ids, put keeps an id the caller sets; an id of 0 still gets a new one from the
   * store.
   */
  @Id(assignable = true)
  public long id;
  public int download_num;
  public long createTime;
  public long updateTime;

  public SeriesDownload() {
  }

  public SeriesDownload(long id, int download_num, long createTime, long updateTime) {
    this.id = id;
    this.download_num = download_num;
    this.createTime = createTime;
    this.updateTime = updateTime;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public int getDownload_num() {
    return download_num;
  }

  public void setDownload_num(int download_num) {
    this.download_num = download_num;
  }

  public long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public long getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }
}
