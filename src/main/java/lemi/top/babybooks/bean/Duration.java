/*
 * Plain holder for one duration entry: an id, an integral amount, a date string, a duration count
 * and a long timestamp, each with a getter and setter. The fields are public, so callers can skip
 * the accessors.
 */
package lemi.top.babybooks.bean;

public class Duration {

    public int id;
    public int integral;
    public String date;
    public int duration;
    public long timestamp;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
