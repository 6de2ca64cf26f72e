package lemi.top.babybooks.adapter;

/**
 * 播放列表点击操作
 */

public interface OnPlayingClickListener {
    //播放
    void onItemClick(int pos);

    //删除
    void onDel(int pos);
}
