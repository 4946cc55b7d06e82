/*
 * Process-wide singleton that offers to install a store client when that client's package is
 * absent. Each start call binds the current context, resets the progress dialog and the exit flag,
 * then shows the prompt. The prompt's install button leads through InstallClickListener to
 * DownloadTask, which calls downloadFile off the main thread, and then to UpdateHandler, which
 * launches the system installer. The killOnFinish flag set here decides whether cancelling or
 * finishing ends the process.
 */
package com;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class MarketUpdater {
    /**
     * Created on the first start call and reused afterwards; context, dialog and flag are
     * overwritten on every call.
     */
    private static MarketUpdater instance = null;
    boolean killOnFinish = false;
    public Context context;
    /**
     * Handler() binds to the Looper of the constructing thread, so the first start call has to
     * come from a Looper thread, normally the main thread, for download results to be delivered
     * there.
     */
    Handler handler = new UpdateHandler(this);
    ProgressDialog progressDialog;

    /**
     * A successful package lookup means the prompt is skipped; NameNotFoundException is the only
     * signal that the package is missing.
     */
    private void showUpdatePrompt() {
        boolean marketInstalled;
        PackageManager pm = this.context.getPackageManager();
        try {
            pm.getPackageInfo("com.nduoa.market", 0);
            marketInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            marketInstalled = false;
        }
        if (!marketInstalled) {
            // The prompt is only shown once the stored counter has reached 4
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.context);
            // Counter trace: calls one to four read 0, 1, 2 and 3, store 1 to 4 and show nothing;
            // from the fifth call on the value stays at 4 and the prompt appears every time.
            int number = settings.getInt("api_numbe", 0);
            boolean alredyShow = false;
            if (number < 4) {
                settings.edit().putInt("api_numbe", number + 1).commit();
            } else {
                alredyShow = true;
            }
            if (alredyShow) {
                // The message embeds the app's own label. The install button starts the download,
                // and cancel follows killOnFinish.
                new AlertDialog.Builder(this.context).setTitle(android.R.string.dialog_alert_title).setMessage(String.format("使用星河市场，\n帮助维护「%s」的更新？", this.context.getApplicationInfo().loadLabel(this.context.getPackageManager()).toString())).setPositiveButton("安装", new InstallClickListener(this)).setNegativeButton(android.R.string.cancel, new ExitOnCancelListener(this)).create().show();
            }
        }
    }

    /**
     * Starts the prompt flow but keeps the process alive when the user cancels or the installer
     * opens.
     */
    public static void startUpdate(Context context) {
        if (instance == null) {
            instance = new MarketUpdater();
        }
        instance.context = context;
        // A progress dialog made for an earlier activity can't be shown on this one.
        instance.progressDialog = null;
        instance.killOnFinish = false;
        instance.showUpdatePrompt();
    }

    /**
     * Fetches url with a blocking HTTP GET and writes the body to fileName in 8192-byte chunks. It
     * returns the file, or null when the response has no entity, its status is not 200, or an
     * IOException occurs. It is called from DownloadTask's worker thread.
     */
    static File downloadFile(String url, String fileName) {
        // FileOutputStream below creates the file or truncates an existing one, so an earlier
        // download at the same path is overwritten.
        File file = new File(fileName);
        try {
            DefaultHttpClient mHttpClient = new DefaultHttpClient();
            HttpGet mHttpGet = new HttpGet(url);
            mHttpGet.setHeader("Cookie", null);
            HttpResponse mHttpResponse = mHttpClient.execute(mHttpGet);
            HttpEntity mHttpEntity = mHttpResponse.getEntity();
            if (mHttpEntity == null || mHttpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }
            InputStream mInputStream = mHttpEntity.getContent();
            BufferedInputStream mBufferedInputStream = new BufferedInputStream(mInputStream, 8192);
            FileOutputStream mFileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            while (true) {
                int count = mBufferedInputStream.read(buffer);
                // read returns -1 only at end of stream; any other count, up to the buffer size,
                // is written as is.
                if (count == -1) {
                    break;
                }
                mFileOutputStream.write(buffer, 0, count);
            }
            mHttpClient.getConnectionManager().shutdown();
            mBufferedInputStream.close();
            mFileOutputStream.close();
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Same as startUpdate but sets killOnFinish, so cancelling the prompt or handing the APK to
     * the installer kills the process.
     */
    public static void startUpdateExitOnFinish(Context context) {
        if (instance == null) {
            instance = new MarketUpdater();
        }
        instance.context = context;
        // A progress dialog made for an earlier activity can't be shown on this one.
        instance.progressDialog = null;
        instance.killOnFinish = true;
        instance.showUpdatePrompt();
    }
}
