package lemi.top.babybooks.bean;

/**
 * A home label. id is a String: it is passed on as the query of the series list.
 */
public class Label {

    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
