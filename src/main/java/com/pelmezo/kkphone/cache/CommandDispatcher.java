package com.pelmezo.kkphone.cache;

import android.os.Process;

/**
 * Background loop that sleeps 50 ms while the manager's queue is empty; otherwise it calls
 * drainQueue and applies every entry of commands. An interrupt during the sleep ends the thread.
 */
class CommandDispatcher extends Thread {
    final CommandManager manager;
    private volatile boolean running;

    CommandDispatcher(CommandManager commandManager) {
        this.manager = commandManager;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        running = true;
        while (running) {
            if (!this.manager.queue.isEmpty()) {
                this.manager.drainQueue();
                for (int i = 0; i < this.manager.commands.length; i++) {
                    this.manager.applyReport(this.manager.commandAt(i));
                }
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
