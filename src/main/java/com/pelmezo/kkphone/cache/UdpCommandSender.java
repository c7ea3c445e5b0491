/*
 * Sends command strings over UDP as GBK-encoded datagrams to port 2008 of a host taken from
 * RoomJoiner or VersionUtils.lastVersion. sendCommand sends one string right away on the caller's
 * thread. enqueue instead adds to a queue that a lazily started SenderThread drains: takeQueue
 * copies the queue into commands and clears it, then sendCommands sends each entry in order. The
 * queue and the commands array are shared between callers and that thread.
 */
package com.pelmezo.kkphone.cache;

import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.RoomJoiner;
import com.pelmezo.kkphone.util.DebugLog;
import com.pelmezo.kkphone.util.VersionUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class UdpCommandSender {
    private static UdpCommandSender instance;
    /**
     * Pending strings, guarded by this object's lock in takeQueue and by both this lock and the
     * list's own lock in enqueue.
     */
    ArrayList queue = new ArrayList();
    String[] commands;
    GalaxyApplication app;
    private SenderThread sender;

    private UdpCommandSender(GalaxyApplication application) {
        this.app = application;
    }

    public static UdpCommandSender getInstance(GalaxyApplication application) {
        if (instance == null) {
            instance = new UdpCommandSender(application);
        }
        return instance;
    }

    /**
     * Resolves the host and opens one unbound socket for the whole batch, then sends one datagram
     * per element. It returns false on a null host, a failed lookup, a failed socket or the first
     * failed send, and that first failed send also stops the remaining elements.
     */
    final boolean sendCommands(String[] commands, String address) {
        boolean result = false;
        if (address == null) {
            return false;
        }
        synchronized (commands) {
            InetAddress destination;
            try {
                destination = InetAddress.getByName(address);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return false;
            }
            DatagramSocket socket;
            try {
                socket = new DatagramSocket();
            } catch (SocketException e) {
                e.printStackTrace();
                return false;
            }
            for (int i = 0; i < commands.length; i++) {
                String command = commands[i];
                DebugLog.logMessage("CMD", "cmd=" + command);
                if (command != null) {
                    command.length();
                }
                try {
                    socket.send(new DatagramPacket(command.getBytes("gbk"), command.getBytes("gbk").length, destination, 2008));
                } catch (IOException e) {
                    e.printStackTrace();
                    socket.close();
                    return false;
                }
            }
            socket.close();
            result = true;
        }
        return result;
    }

    final synchronized void takeQueue() {
        this.commands = (String[]) this.queue.toArray(new String[0]);
        this.queue.clear();
    }

    public void startSender() {
        if (this.sender == null) {
            this.sender = new SenderThread(this);
            this.sender.start();
        }
    }

    /**
     * Holding this object's lock keeps takeQueue out, so no string can be added between its copy
     * and its clear.
     */
    public synchronized void enqueue(String command) {
        startSender();
        synchronized (this.queue) {
            this.queue.add(command);
        }
    }

    public boolean sendCommand(String command) {
        boolean result;
        if (VersionUtils.enabled) {
            RoomJoiner.getInstance(this.app);
            result = sendCommands(new String[]{command}, RoomJoiner.getCurrentSerialNumber());
        } else {
            result = sendCommands(new String[]{command}, VersionUtils.lastVersion);
        }
        return result;
    }
}
