/*
 * Event carrying a whole number of seconds to its receiver.
 */
package lemi.top.babybooks.bean.event;

public class TimeReminderEvent {
    public int seconds;

    public TimeReminderEvent(int seconds) {
        this.seconds = seconds;
    }
}
