package com.pelmezo.kkphone.app;

import com.pelmezo.kkphone.model.SongInfo;

/**
 * 播放列表管理类的 listener
 *
 * 图形界面应该实现此接口，以接收播放管理器的通知
 *
 */
public interface PlaylistListener {

    /**
     * 点歌队列改变时调用此方法进行通知
     */
    public void onQueueUpdated();

    /**
     * 当前播放的歌曲改变时调用此方法进行通知
     *
     * @param currentMedia 新的当前播放的歌曲
     */
    public void onMediaChanged(SongInfo currentMedia);

    /**
     * 播放列表大小改变时调用此方法进行通知
     *
     * @param newSize 新的播放列表大小
     */
    public void onSizeChanged(int newSize);
}
