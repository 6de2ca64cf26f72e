package lemi.top.babybooks.bean;

/**
 * A prize to exchange for points. be_entity == 1 means a real item that needs an address.
 */
public class Prize {

    public int id;
    public String name;
    public String path;
    public int price;
    public int sale_num;
    public int be_entity;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getPrice() {
        return price;
    }

    public int getSale_num() {
        return sale_num;
    }

    public void setSale_num(int sale_num) {
        this.sale_num = sale_num;
    }

    public int getBe_entity() {
        return be_entity;
    }
}
