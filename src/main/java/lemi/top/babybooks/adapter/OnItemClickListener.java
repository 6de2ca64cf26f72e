/*
 * Callback that reports a clicked item by its position.
 */
package lemi.top.babybooks.adapter;

/**
 * 点击回调
 */

public interface OnItemClickListener {
    void onItemClick(int pos);
}
