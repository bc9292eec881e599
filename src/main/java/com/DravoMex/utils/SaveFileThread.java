/*
 * Writes a Bitmap as a PNG file on a background thread, then notifies up to two Handlers with the
 * file name. A shared static instance is reused through instance(). save() hands the work to a
 * fresh thread whenever the current one has already started, since a Java thread runs only once.
 * run() writes to a temporary file, renames it to the requested name, and posts message 25000 to
 * the per-call handler and to the static callbackHandler.
 */
package com.DravoMex.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

//save image in a separate thread
public final class SaveFileThread extends Thread {
    private static final String TAG = "SaveFileThread";

    /**
     * Instance returned by instance(); instance() or save() replaces it once the current thread
     * has started or ended.
     */
    private static SaveFileThread saveFileThread = null;
    /**
     * Receives the completion message of every save, in addition to the per-call handler; null
     * turns it off.
     */
    private static Handler callbackHandler = null;

    private Bitmap mBitmap = null;
    private String folderPath = null;
    private String imageName = null;
    private Handler handler = null;
    private int imageSourceType = 0;

    public static SaveFileThread instance() {
        if (saveFileThread == null) {
            saveFileThread = new SaveFileThread();
        } else if (saveFileThread.getState() == State.TERMINATED) {
            saveFileThread = new SaveFileThread();
        }

        return saveFileThread;
    }

    public static void setCallbackHandler(Handler callbackHandler) {
        SaveFileThread.callbackHandler = callbackHandler;
    }

    public void save(String folderPath, String imageName, Bitmap mBitmap, Handler handler, int imageSourceType) {
        if (getState() != State.NEW) {
            // A started thread cannot run again, so this save goes to a fresh instance.
            saveFileThread = new SaveFileThread();
            saveFileThread.save(folderPath, imageName, mBitmap, handler, imageSourceType);
            return;
        }
        this.handler = handler;
        this.mBitmap = mBitmap;
        this.folderPath = folderPath;
        this.imageName = imageName;
        this.imageSourceType = imageSourceType;

        Log.i(TAG, "thread state=" + getState());

        // Only a thread that has not yet started is started. A call made while a save is running
        // is handed to a new instance above.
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
        String path = folderPath;
        String status = Environment.getExternalStorageState();
        // Appends a separator so "/pics" and "/pics/" produce the same paths.
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        // The folder is created only when external storage is mounted. Otherwise the file creation
        // below may fail, and run returns without notifying anyone.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File file1 = new File(path);
            if (!file1.exists()) {
                file1.mkdirs();
            }
        }

        // write to a temporary file first, then rename it to the final name
        String imagePath = path + imageName;
        // Example: folder "/pics" and name "a.png" write "/pics/Ta.png", which is then renamed to
        // "/pics/a.png", so readers of the final name never see a half-written image.
        String tmpPath = path + "T" + imageName;
        File file = new File(tmpPath);
        Log.d(TAG, "path: " + imagePath);

        OutputStream outStream = null;
        try {
            file.createNewFile();
            outStream = new BufferedOutputStream(new FileOutputStream(file));
        } catch (Exception e) {
            e.printStackTrace();
            // No message is sent on this path.
            return;
        }

        try {
            if (mBitmap != null) {
                // PNG is lossless, so the quality argument 100 has no effect. A null bitmap leaves
                // an empty file that is still renamed and reported.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (outStream != null) {
            try {
                outStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The rename comes after close, so all buffered bytes are in the file under its final
        // name.
        file.renameTo(new File(imagePath));

        if (handler != null) {
            Log.d(TAG, "send message 25000  imageSourceType=" + imageSourceType);
            // Message fields: what is 25000, arg1 is the source type passed to save, arg2 is -1,
            // and obj is the image name without its folder.
            handler.obtainMessage(25000, imageSourceType, -1, imageName).sendToTarget(); //send message to the handler, instead of callback
        }

        if (SaveFileThread.callbackHandler != null) {
            callbackHandler.obtainMessage(25000, imageSourceType, -1, imageName).sendToTarget(); //send message to the handler, instead of callback
        }
    }
}
