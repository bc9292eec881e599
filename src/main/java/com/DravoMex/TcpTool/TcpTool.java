package com.DravoMex.TcpTool;

import android.os.Handler;

import com.DravoMex.CameraAPI.protocol.CommandInfo;
import com.DravoMex.utils.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TCP connections to cameras on the local network, told apart by an ID like the UDP ports of
 * UdpTool. Each connection reports to its handler: 30002 once connected, 30001 with the bytes of
 * each read, 30003 when it cannot connect or breaks off with an error.
 */
public class TcpTool {
    private static final String TAG = "TcpTool";

    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int BUFFER_SIZE = 10 * 1024;

    private static TcpTool tcpTool = null;

    // 记录tcpID--连接
    private final Map<String, TcpConnection> connections = new HashMap<String, TcpConnection>();

    private TcpTool() {
    }

    public static synchronized TcpTool instance() {
        if (tcpTool == null) {
            tcpTool = new TcpTool();
        }
        return tcpTool;
    }

    /**
     * Starts connecting to ip:port in the background. Returns false, and does nothing, if the ID
     * already has a connection, which is then reused for sendData.
     */
    public synchronized boolean createSocket(int tcpID, String ip, int port, Handler handler) {
        if (connections.get("" + tcpID) != null) {
            Log.d(TAG, "createSocket: " + tcpID + " exists");
            return false;
        }
        TcpConnection connection = new TcpConnection(tcpID, ip, port, handler);
        connections.put("" + tcpID, connection);
        connection.start();
        return true;
    }

    /**
     * Queues the command's bytes for the ID's connection. Returns false if the ID has none.
     */
    public synchronized boolean sendData(int tcpID, CommandInfo command) {
        TcpConnection connection = connections.get("" + tcpID);
        if (connection == null || command == null || command.getData() == null) {
            Log.d(TAG, "sendData: no connection " + tcpID);
            return false;
        }
        connection.send(command.getData());
        return true;
    }

    private synchronized void remove(int tcpID, TcpConnection connection) {
        if (connections.get("" + tcpID) == connection) {
            connections.remove("" + tcpID);
        }
    }

    private class TcpConnection extends Thread {
        private final int tcpID;
        private final String ip;
        private final int port;
        private final Handler handler;
        private final Socket socket = new Socket();
        // writes leave the caller's thread, which is often the main thread
        private final ExecutorService sender = Executors.newSingleThreadExecutor();
        // released once the connect attempt has ended, whether it succeeded or not
        private final CountDownLatch connectDone = new CountDownLatch(1);

        TcpConnection(int tcpID, String ip, int port, Handler handler) {
            this.tcpID = tcpID;
            this.ip = ip;
            this.port = port;
            this.handler = handler;
            setName("TcpThread_" + tcpID);
        }

        void send(final byte[] data) {
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        connectDone.await();
                        OutputStream out = socket.getOutputStream();
                        out.write(data);
                        out.flush();
                    } catch (Exception e) {
                        Log.e(TAG, "send failed: " + e.getMessage());
                        close();
                    }
                }
            });
        }

        private void close() {
            try {
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            boolean isBroken = false;
            try {
                socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
                connectDone.countDown();
                handler.obtainMessage(30002, tcpID, -1).sendToTarget();
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    byte[] data = new byte[len];
                    System.arraycopy(buffer, 0, data, 0, len);
                    handler.obtainMessage(30001, tcpID, -1, data).sendToTarget();
                }
            } catch (Exception e) {
                isBroken = true;
                Log.e(TAG, "connection " + tcpID + " error: " + e.getMessage());
            }
            close();
            connectDone.countDown();
            sender.shutdown();
            remove(tcpID, this);
            // a camera closing the connection itself, as it does to restart after an update, is
            // not a failure
            if (isBroken) {
                handler.obtainMessage(30003, tcpID, -1).sendToTarget();
            }
        }
    }
}
