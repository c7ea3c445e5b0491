/*
 * Listens on UDP port 2008 with address reuse enabled. Each datagram is decoded as trimmed GBK
 * text, and only strings starting with "STBCMD:" are passed to the CommandManager's enqueue. Any
 * I/O error, including the one raised when shutdown closes the socket during receive, closes the
 * socket and ends the thread.
 */
package com.pelmezo.kkphone.cache;

import android.os.Process;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

class UdpReceiver extends Thread {
    final ServerManager server;
    boolean running;
    private DatagramPacket packet;
    private DatagramSocket socket;

    UdpReceiver(ServerManager manager) {
        this.server = manager;
    }

    /**
     * Clearing running alone would not wake a thread blocked in receive; closing the socket does.
     */
    public void shutdown() {
        this.running = false;
        if (this.socket != null) {
            this.socket.close();
        }
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            this.socket = new DatagramSocket(null);
            this.socket.setReuseAddress(true);
            this.socket.bind(new InetSocketAddress(2008));
        } catch (SocketException e) {
            e.printStackTrace();
            return;
        }
        this.running = true;
        while (this.running) {
            try {
                // A fresh 5120-byte packet is used for each receive, and longer datagrams are cut
                // to that size.
                this.packet = new DatagramPacket(new byte[5120], 5120);
                this.socket.receive(this.packet);
                String command = new String(this.packet.getData(), 0, this.packet.getLength(), "gbk").trim();
                if (command.startsWith("STBCMD:")) {
                    this.server.manager.enqueue(command);
                }
            } catch (IOException e) {
                e.printStackTrace();
                this.running = false;
                this.socket.close();
                return;
            }
        }
    }
}
