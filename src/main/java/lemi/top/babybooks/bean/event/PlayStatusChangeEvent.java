/*
 * Event with two flags: whether the play status changed and whether the story changed.
 */
package lemi.top.babybooks.bean.event;

public class PlayStatusChangeEvent {

    public boolean statusChange;
    public boolean storyChange;

    public PlayStatusChangeEvent(boolean statusChange, boolean storyChange) {
        this.statusChange = statusChange;
        this.storyChange = storyChange;
    }
}
