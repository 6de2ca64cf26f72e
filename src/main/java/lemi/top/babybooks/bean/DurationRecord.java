/*
 * Groups a list of Duration entries with a gained flag. Both fields are public and stay null and
 * false until they are set.
 */
package lemi.top.babybooks.bean;

import java.util.List;

public class DurationRecord {

    public List<Duration> record;
    public boolean gained;
    public List<Duration> getRecord() {
        return record;
    }

    public void setRecord(List<Duration> record) {
        this.record = record;
    }

    public boolean isGained() {
        return gained;
    }

    public void setGained(boolean gained) {
        this.gained = gained;
    }

}
