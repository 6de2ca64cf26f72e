/*
 * Carries no data; receivers react to the event type alone.
 */
package lemi.top.babybooks.bean.event;

public class PlayDurationEvent {
}
