package com.DravoMex.utils;

import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//download a file in a separate thread
public final class GetFileThread extends Thread {
    private static final String TAG = "GetFileThread";

    private static final int CONNECT_TIMEOUT = 20000;
    private static final int READ_TIMEOUT = 30000;

    private static GetFileThread getFileThread = null;

    private Handler handler = null;
    private int requestWhat = 0;
    private String urlString = null;
    private File file = null;
    private File tmpFile = null;

    /**
     * A Thread can be started only once, so a finished instance is replaced. A running instance is
     * returned as is.
     */
    public static GetFileThread instance() {
        if (getFileThread == null) {
            getFileThread = new GetFileThread();
        } else if (getFileThread.getState() == State.TERMINATED) {
            getFileThread = new GetFileThread();
        }
        return getFileThread;
    }

    /**
     * Downloads urlString into tmpFile and renames it to file when complete. The handler gets
     * requestWhat with arg1 1 and the file's Uri on success, or arg1 2 on failure. A call made
     * while a download is running goes to a new instance, like SaveFileThread.save.
     */
    public void get(Handler handler, int requestWhat, String urlString, File file, File tmpFile) {
        if (getState() != State.NEW) {
            // A started thread cannot run again, so this download goes to a fresh instance.
            getFileThread = new GetFileThread();
            getFileThread.get(handler, requestWhat, urlString, file, tmpFile);
            return;
        }
        this.handler = handler;
        this.requestWhat = requestWhat;
        this.urlString = urlString;
        this.file = file;
        this.tmpFile = tmpFile;

        if (getState() == State.NEW) {
            try {
                start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void run() {
        boolean isSuccess = false;
        HttpURLConnection con = null;
        try {
            File folder = tmpFile.getParentFile();
            if (folder != null && !folder.exists()) {
                folder.mkdirs();
            }
            con = (HttpURLConnection) new URL(urlString).openConnection();
            con.setConnectTimeout(CONNECT_TIMEOUT);
            con.setReadTimeout(READ_TIMEOUT);
            try (InputStream in = con.getInputStream();
                 OutputStream out = new FileOutputStream(tmpFile)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            }
            isSuccess = tmpFile.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "get file failed: " + e.getMessage());
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }

        if (!isSuccess) {
            tmpFile.delete();
        }
        if (handler != null) {
            if (isSuccess) {
                handler.obtainMessage(requestWhat, 1, -1, Uri.fromFile(file)).sendToTarget();
            } else {
                handler.obtainMessage(requestWhat, 2, -1).sendToTarget();
            }
        }
    }
}
