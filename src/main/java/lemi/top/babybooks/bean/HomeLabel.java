/*
 * Pairs two Label lists, labels and homes, with getters and setters. Either list stays null until
 * it is set.
 */
package lemi.top.babybooks.bean;

import java.util.List;

public class HomeLabel {

    public List<Label> labels;

    public List<Label> homes;

    public List<Label> getLabels() {
        return labels;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    public List<Label> getHomes() {
        return homes;
    }

    public void setHomes(List<Label> homes) {
        this.homes = homes;
    }
}
