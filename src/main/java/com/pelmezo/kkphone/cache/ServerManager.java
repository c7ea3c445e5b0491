/*
 * Process-wide singleton that owns the UDP receiver thread and the CommandManager it feeds.
 * startReceiver starts at most one UdpReceiver, and shutdown stops that receiver before shutting
 * the command manager down.
 */
package com.pelmezo.kkphone.cache;

import com.pelmezo.kkphone.app.GalaxyApplication;

public class ServerManager {
    private static ServerManager instance;
    CommandManager manager;
    private UdpReceiver receiver;

    private ServerManager(GalaxyApplication app) {
        this.manager = CommandManager.getInstance(app);
    }

    /**
     * Lazy creation takes no lock, and the app argument is used only on the first call.
     */
    public static ServerManager getInstance(GalaxyApplication app) {
        if (instance == null) {
            instance = new ServerManager(app);
        }
        return instance;
    }

    public void startReceiver() {
        if (this.receiver == null) {
            this.receiver = new UdpReceiver(this);
            this.receiver.start();
        }
    }

    public void shutdown() {
        if (this.receiver != null) {
            this.receiver.shutdown();
            this.receiver = null;
        }
        this.manager.shutdown();
    }
}
