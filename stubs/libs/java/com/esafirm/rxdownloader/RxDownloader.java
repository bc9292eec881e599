// Stand-in for the download helper (com.esafirm.rxdownloader.RxDownloader): hands a file
// download to the system DownloadManager and emits the local path once it has finished.
package com.esafirm.rxdownloader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;

public class RxDownloader {

    private final Context context;

    public RxDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Downloads url to destinationPath/filename. Emits the file's path and completes when the
     * download succeeds, or fails with an IOException. Disposing before the end cancels the
     * download.
     */
    public Observable<String> download(String url, String filename, String destinationPath,
                                       String mimeType, boolean showCompletedNotification) {
        return Observable.create(emitter -> {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            File file = new File(destinationPath, filename);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                    .setTitle(filename)
                    .setMimeType(mimeType)
                    .setDestinationUri(Uri.fromFile(file))
                    .setNotificationVisibility(showCompletedNotification
                            ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                            : DownloadManager.Request.VISIBILITY_VISIBLE);
            final long downloadId = downloadManager.enqueue(request);
            final boolean[] finished = {false};

            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                        return;
                    }
                    finished[0] = true;
                    if (isSuccessful(downloadManager, downloadId)) {
                        emitter.onNext(file.getPath());
                        emitter.onComplete();
                    } else {
                        emitter.onError(new IOException("Download failed: " + url));
                    }
                }
            };
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }

            emitter.setCancellable(() -> {
                context.unregisterReceiver(receiver);
                if (!finished[0]) {
                    downloadManager.remove(downloadId);
                }
            });
        });
    }

    private static boolean isSuccessful(DownloadManager downloadManager, long downloadId) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }
}
