/*
 * Plain holder for one book item: a title, image and goods links, an item id string, a volume, a
 * final price kept as text, and a status, each with a getter and setter.
 */
package lemi.top.babybooks.bean;

public class Book {
  public int id;
  public String title;
  public String pict_url;
  public String goods_url;
  public String num_iid;
  public int volume;
  /**
   * Held as a String, so any arithmetic needs parsing first.
   */
  public String zk_final_price;
  public int status;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getPict_url() {
    if (null != pict_url && pict_url.startsWith("//")) {
      return "http:" + pict_url;
    }
    return pict_url;
  }

  public void setPict_url(String pict_url) {
    this.pict_url = pict_url;
  }

  public String getGoods_url() {
    return goods_url;
  }

  public void setGoods_url(String goods_url) {
    this.goods_url = goods_url;
  }

  public String getNum_iid() {
    return num_iid;
  }

  public void setNum_iid(String num_iid) {
    this.num_iid = num_iid;
  }

  public int getVolume() {
    return volume;
  }

  public void setVolume(int volume) {
    this.volume = volume;
  }

  public String getZk_final_price() {
    return zk_final_price;
  }

  public void setZk_final_price(String zk_final_price) {
    this.zk_final_price = zk_final_price;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}
