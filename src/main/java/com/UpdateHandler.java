/*
 * Turns DownloadTask results into UI on the updater's Looper thread. With arg1 of 1 it closes the
 * progress dialog. With arg1 of 2 it closes the dialog and then either shows a failure alert when
 * obj is null or opens the downloaded APK with the system package installer. Other arg1 values are
 * ignored.
 */
package com;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class UpdateHandler extends Handler {
    final MarketUpdater updater;

    UpdateHandler(MarketUpdater updater) {
        this.updater = updater;
    }

    @Override
	public final void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1:
                if (this.updater.progressDialog != null && this.updater.progressDialog.isShowing()) {
                    this.updater.progressDialog.dismiss();
                }
                break;
            case 2:
                if (this.updater.progressDialog != null && this.updater.progressDialog.isShowing()) {
                    this.updater.progressDialog.dismiss();
                }
                File f = (File) msg.obj;
                if (f == null) {
                    new AlertDialog.Builder(this.updater.context).setTitle(android.R.string.dialog_alert_title).setMessage("下载失败！").setPositiveButton(android.R.string.ok, new ExitOnFailureListener(this.updater)).create().show();
                    break;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
                // FLAG_ACTIVITY_NEW_TASK lets the intent start even when the stored context is not
                // an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.updater.context.startActivity(intent);
                // With killOnFinish set, the process ends right after the installer is launched.
                if (this.updater.killOnFinish) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                break;
            default:
                break;
        }
    }
}
