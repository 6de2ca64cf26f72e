/*
 * Holds a scroll offset that advance() lowers by speed times the multiplier, truncated to an int.
 * resetOffsetIfBelow() wraps it to itemCount; for example, with itemCount 10 and threshold 5 it
 * resets at -15.
 */
package app.widget;

public class ScrollState {
    public int offset = 0;
    public int speed = 1;

    public int getSpeed() {
        return speed;
    }

    public int getOffset() {
        return offset;
    }

    public void advance(float multiplier) {
        offset -= (int) (speed * multiplier);
    }

    public void resetOffsetIfBelow(int itemCount, int threshold) {
        if (offset <= -(itemCount + threshold)) {
            offset = itemCount;
        }
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
