/*
 * Holds an invite code, a background string and a list of User records, each with a getter and
 * setter. getRecord returns the stored list itself, not a copy.
 */
package lemi.top.babybooks.bean;

import java.util.List;

public class InviteInfo {
    public String code;
    public String bg;
    public List<User> record;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public List<User> getRecord() {
        return record;
    }

    public void setRecord(List<User> record) {
        this.record = record;
    }
}
