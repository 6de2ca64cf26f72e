/*
 * Plain holder for one prize record, each field with a getter and setter. It holds ids for the
 * record, goods, order and address; a status code; a creation time; a path and a name; an integral
 * amount; a postage amount; and an express number.
 */
package lemi.top.babybooks.bean;

public class PrizeRecord {

    public int id;
    public int goods_id;
    /**
     * A bare int with no constants here, so its values are defined by the code that sets and reads
     * it.
     */
    public int status;
    /**
     * The only long field; this class does not fix its unit.
     */
    public long create_at;
    public String path;
    public String name;
    public int integral;
    public int postage;
    /**
     * Held as a String, so leading zeros and letters are kept; it is null until set.
     */
    public String express_no;
    public int order_id;
    public int address_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getPostage() {
        return postage;
    }

    public void setPostage(int postage) {
        this.postage = postage;
    }

    public String getExpress_no() {
        return express_no;
    }

    public void setExpress_no(String express_no) {
        this.express_no = express_no;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }
}
