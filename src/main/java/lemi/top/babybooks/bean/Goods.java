package lemi.top.babybooks.bean;

/**
 * A goods item (VIP plan) from the server. Items with cate 3 are filtered out of the VIP list.
 */
public class Goods {

    public int id;
    public int cate;
    public String name;
    public String content;
    public String price;

    public int getId() {
        return id;
    }

    public int getCate() {
        return cate;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }
}
