/*
 * Runnable that PlaylistManager posts to the main handler to pass the new playlist length to its
 * listener.
 */
package com.pelmezo.kkphone.app;

/**
 * 播放列表大小改变时执行的任务
 *
 */
class SizeChangedTask implements Runnable {
    final PlaylistManager manager;
    private final int size;

    SizeChangedTask(PlaylistManager manager, int size) {
        this.manager = manager;
        this.size = size;
    }

    @Override
    public void run() {
        manager.listener.onSizeChanged(size);
    }

}
