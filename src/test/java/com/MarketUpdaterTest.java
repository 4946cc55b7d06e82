package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;

import com.cyvenix.naturenoteszest.Home;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MarketUpdaterTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);

	private static Home startHome() {
		return Robolectric.buildActivity(Home.class).setup().get();
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void promptShowsOnceFourStartsAreCountedAndCancelCloses() {
		for (int i = 1; i <= 4; i++) {
			startHome();
			assertEquals(i, settings.getInt("api_numbe", 0));
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		startHome();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertTrue(shadowOf(prompt).getMessage().toString().contains("Nature Notes Zest"));
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(prompt.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void installedMarketShowsNothing() {
		PackageInfo market = new PackageInfo();
		market.packageName = "com.nduoa.market";
		shadowOf(app.getPackageManager()).installPackage(market);
		settings.edit().putInt("api_numbe", 4).commit();
		startHome();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void installShowsProgressAndAFailedDownloadTakesItAway() throws Exception {
		settings.edit().putInt("api_numbe", 4).commit();
		startHome();
		press(DialogInterface.BUTTON_POSITIVE);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		// store.example doesn't resolve here, so DownloadTask reports a failure to UpdateHandler.
		for (int i = 0; i < 500 && progress.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// Started again from another activity, the download shows its progress on that one.
		Home later = startHome();
		press(DialogInterface.BUTTON_POSITIVE);
		progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertSame(later, ((ContextWrapper) progress.getContext()).getBaseContext());
	}

	@Test
	public void downloadedFileOpensTheInstallerAndEndsTheProcessOnFinish() throws Exception {
		byte[] apk = "PK apk".getBytes();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/StoreClient.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.createContext("/missing", exchange -> {
			exchange.sendResponseHeaders(404, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		assertNull(MarketUpdater.downloadFile(base + "/missing", app.getCacheDir() + "/missing.apk"));
		File file = MarketUpdater.downloadFile(base + "/StoreClient.apk", app.getCacheDir() + "/StoreClient.apk");
		server.stop(0);
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

		MarketUpdater updater = new MarketUpdater();
		updater.context = startHome();
		updater.killOnFinish = true;
		Message downloaded = new Message();
		downloaded.arg1 = 2;
		downloaded.obj = file;
		updater.handler.handleMessage(downloaded);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitOnFinishEndsTheProcessOnCancel() {
		settings.edit().putInt("api_numbe", 4).commit();
		MarketUpdater.startUpdateExitOnFinish(startHome());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
