/*
 * Event carrying a whole number of minutes to its receiver.
 */
package lemi.top.babybooks.bean.event;

public class TimeEvent {

    public int minute;

    public TimeEvent(int minute) {
        this.minute = minute;
    }
}
