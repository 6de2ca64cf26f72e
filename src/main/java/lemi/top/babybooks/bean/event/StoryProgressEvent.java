/*
 * Event carrying a progress value and the maximum it is measured against.
 */
package lemi.top.babybooks.bean.event;

public class StoryProgressEvent {

    public int progress;
    public int max;

    public StoryProgressEvent(int progress, int max) {
        this.progress = progress;
        this.max = max;
    }
}
