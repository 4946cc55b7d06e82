/*
 * Negative-button listener of the update prompt: it closes the prompt and, only when the updater
 * was started with startUpdateExitOnFinish, ends the whole app process.
 */
package com;

import android.content.DialogInterface;

final class ExitOnCancelListener implements DialogInterface.OnClickListener {
    final MarketUpdater updater;

    ExitOnCancelListener(MarketUpdater updater) {
        this.updater = updater;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.updater.killOnFinish) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
