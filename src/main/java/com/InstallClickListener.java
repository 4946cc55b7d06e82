/*
 * Positive-button listener of the update prompt: it replaces the prompt with a progress dialog and
 * starts a DownloadTask thread, whose result UpdateHandler later uses to close that dialog.
 */
package com;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class InstallClickListener implements DialogInterface.OnClickListener {
    final MarketUpdater updater;

    InstallClickListener(MarketUpdater updater) {
        this.updater = updater;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is built lazily and kept on the updater, so repeated clicks reuse it;
        // startUpdate clears it so that a new context gets a new dialog.
        if (this.updater.progressDialog == null) {
            this.updater.progressDialog = new ProgressDialog(this.updater.context);
            this.updater.progressDialog.setIcon(android.R.drawable.ic_dialog_info);
            this.updater.progressDialog.setMessage("正在下载，请稍候…");
            this.updater.progressDialog.onBackPressed();
        }
        this.updater.progressDialog.show();
        new Thread(new DownloadTask(this)).start();
    }
}
