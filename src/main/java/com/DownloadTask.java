/*
 * Runs on a background thread started by InstallClickListener. It downloads the client APK to
 * external storage when that is mounted, and otherwise to the app's cache directory. It then
 * reports the outcome to the updater's handler through arg1, where 1 means the download failed and
 * 2 means the file in obj is ready to install.
 */
package com;

import android.os.Environment;
import android.os.FileUtils;
import android.os.Message;

import java.io.File;

final class DownloadTask implements Runnable {
    final InstallClickListener listener;

    DownloadTask(InstallClickListener listener) {
        this.listener = listener;
    }

    @Override
	public final void run() {
        File downloadFile;
        // Only MEDIA_MOUNTED counts as writable external storage; any other state, such as
        // read-only, falls back to the cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            downloadFile = MarketUpdater.downloadFile("https://store.example/update/StoreClient.apk",
                    Environment.getExternalStorageDirectory() + "/StoreClient.apk");
        } else {
            downloadFile = MarketUpdater.downloadFile("https://store.example/update/StoreClient.apk",
                    this.listener.updater.context.getCacheDir() + "/StoreClient.apk");
        }
        Message msg = new Message();
        if (downloadFile != null) {
            // rw for owner, read-only for group and others (0644), so the installer can read it
            FileUtils.setPermissions(downloadFile.getAbsolutePath(), 420, -1, -1);
            msg.arg1 = 2;
            msg.obj = downloadFile;
        } else {
            msg.arg1 = 1;
        }
        // Sending through the handler moves the result back to the thread the handler was created
        // on, so UpdateHandler changes dialogs there rather than on this worker thread.
        this.listener.updater.handler.sendMessage(msg);
    }
}
