/*
 * OK-button listener of the download-failed alert that UpdateHandler builds. It kills the app
 * process whatever killOnFinish holds, and it also dismisses the progress dialog and the alert.
 */
package com;

import android.content.DialogInterface;

final class ExitOnFailureListener implements DialogInterface.OnClickListener {
    final MarketUpdater updater;

    ExitOnFailureListener(MarketUpdater updater) {
        this.updater = updater;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        android.os.Process.killProcess(android.os.Process.myPid());
        if (this.updater.progressDialog != null && this.updater.progressDialog.isShowing()) {
            this.updater.progressDialog.dismiss();
        }
        dialog.dismiss();
    }
}
