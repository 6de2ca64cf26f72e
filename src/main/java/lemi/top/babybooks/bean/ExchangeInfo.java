/*
 * Plain holder for an exchange entry: the record and goods ids, integral and price amounts, a
 * goods serial string and a VIP expiry time, each with a getter and setter.
 */
package lemi.top.babybooks.bean;

public class ExchangeInfo {

    public int goods_id;
    public int id;
    public int integral;
    public int price;
    /**
     * The only long field, so it can hold values beyond the int range the other numbers use.
     */
    public long vip_exp_time;
    public String goods_sn;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public long getVip_exp_time() {
        return vip_exp_time;
    }

    public void setVip_exp_time(long vip_exp_time) {
        this.vip_exp_time = vip_exp_time;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }
}
