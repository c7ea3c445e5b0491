/*
 * Runnable that PlaylistManager posts to the main handler; it tells the listener the current song
 * changed, then that the queue changed.
 */
package com.pelmezo.kkphone.app;

/**
 * 当前播放歌曲改变时执行的任务
 *
 */
class MediaChangedTask implements Runnable {
    final PlaylistManager manager;

    MediaChangedTask(PlaylistManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.listener.onMediaChanged(manager.currentMedia);
        manager.listener.onQueueUpdated();
    }

}
