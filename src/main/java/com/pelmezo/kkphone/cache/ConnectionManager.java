/*
 * Keeps one shared instance that owns a two-thread pool for running requests, the host settings, a
 * lock and the socket currently in use. The port comes from the application mode at construction,
 * and any other mode leaves it at 0. Each RequestTask synchronizes on lock and stores its socket
 * in the socket field, so only one request talks to the server at a time.
 */
package com.pelmezo.kkphone.cache;

import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.request.Request;

import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ConnectionManager {

    GalaxyApplication app;
    ConnectionManager2 settings;
    private static ConnectionManager instance;
    private ThreadPoolExecutor executor;
    int port;
    Object lock;
    Socket socket;

    private ConnectionManager(GalaxyApplication app) {
        this.app = app;
        settings = ConnectionManager2.getInstance(app);
        // With two threads busy and two tasks queued, a fifth concurrent submit runs on the
        // calling thread because of CallerRunsPolicy.
        executor = new ThreadPoolExecutor(2, 2, 3, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(2),
                new ThreadPoolExecutor.CallerRunsPolicy());
        lock = new Object();

        switch (app.getMode()) {
            case STBnServer:
                port = 3233;
                break;
            case STBStandAlone:
                port = 2012;
                break;
        }
    }

    public static ConnectionManager getInstance(GalaxyApplication app) {
        if (instance == null) {
            instance = new ConnectionManager(app);
        }
        return instance;
    }

    public Future submit(Request request) {
        return executor.submit(new RequestTask(this, request));
    }
}
