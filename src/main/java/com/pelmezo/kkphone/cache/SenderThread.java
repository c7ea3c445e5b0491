/*
 * Background sender loop for UdpCommandSender. While the owner's queue is empty it sleeps 50 ms;
 * otherwise it picks a destination host, moves the queued strings into the owner's commands array
 * and sends them as one batch. An interrupt during the sleep ends the thread.
 */
package com.pelmezo.kkphone.cache;

import android.os.Process;

import com.pelmezo.kkphone.app.RoomJoiner;
import com.pelmezo.kkphone.util.VersionUtils;

class SenderThread extends Thread {
    final UdpCommandSender owner;
    private boolean running;

    SenderThread(UdpCommandSender manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        String address;
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        running = true;
        while (running) {
            if (!this.owner.queue.isEmpty()) {
                // The host is read again for every batch: from RoomJoiner when
                // VersionUtils.enabled is set, and from VersionUtils.lastVersion otherwise. A null
                // host makes sendCommands return false without sending.
                if (VersionUtils.enabled) {
                    RoomJoiner.getInstance(this.owner.app);
                    address = RoomJoiner.getCurrentSerialNumber();
                } else {
                    address = VersionUtils.lastVersion;
                }
                // takeQueue has to run before sendCommands, since it builds the commands array
                // that is sent.
                this.owner.takeQueue();
                this.owner.sendCommands(this.owner.commands, address);
            } else {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    running = false;
                    return;
                }
            }
        }
    }
}
