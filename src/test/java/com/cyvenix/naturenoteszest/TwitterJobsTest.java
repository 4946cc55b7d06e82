package com.cyvenix.naturenoteszest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import com.cyvenix.customMenu.TwittView;
import com.cyvenix.customMenu.TwitterApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.TwitterStandIn;

@RunWith(RobolectricTestRunner.class)
public class TwitterJobsTest {
	// twitter4j reads its settings once per class loader, so one stand-in serves every test.
	private static TwitterStandIn twitter;
	private Home home;

	@Before
	public void startHome() throws Exception {
		if (twitter == null) {
			twitter = new TwitterStandIn(Map.of("sampleaccount", "follow-me", "naturefan", "s3cret", "birder", "b1rds"));
			twitter.start();
		}
		home = Robolectric.buildActivity(Home.class).setup().get();
	}

	/** Taps the item of Home's options menu that has this title. */
	static void clickMenu(Home home, String item) {
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().equals(item)) {
				((RoboMenuItem) menu.getItem(i)).click();
			}
		}
	}

	private TwittView open(String item) {
		clickMenu(home, item);
		return item.equals("登录Twitter") ? home.customMenu.followView : home.customMenu.twittView;
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Logs in and presses the view's button; returns the progress dialog it shows, if any. */
	private static AlertDialog press(TwittView view, String user, String password, String button) {
		view.username.setText(user);
		view.password.setText(password);
		ArrayList<View> found = new ArrayList<>();
		view.findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses the button and returns the message of the dialog that answers it. */
	private static String answer(TwittView view, String user, String password, String button) throws InterruptedException {
		AlertDialog before = press(view, user, password, button);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void awaitSent(AlertDialog progress, String toast) throws InterruptedException {
		assertTrue(progress instanceof ProgressDialog);
		await(() -> !progress.isShowing() && toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tweetPostsTheMessage() throws Exception {
		awaitSent(press(open("登录Twitt"), "naturefan", "s3cret", "Tweet"), "Tweet 发送");
		assertEquals(Collections.singletonList(home.getString(R.string.tweet_message)), twitter.statuses("naturefan"));
	}

	@Test
	public void tweetErrorsAreShown() throws Exception {
		assertEquals("请输入用户名和密码.", answer(open("登录Twitt"), "birder", "", "Tweet"));
		assertEquals("Authentication Fail", answer(open("登录Twitt"), "birder", "wrong", "Tweet"));

		awaitSent(press(open("登录Twitt"), "birder", "b1rds", "Tweet"), "Tweet 发送");
		assertEquals("请求被拒绝，因为重复的消息", answer(open("登录Twitt"), "birder", "b1rds", "Tweet"));

		TwitterApi.tweetMessage = "";
		assertEquals("Tweet的信息不能为空", answer(open("登录Twitt"), "birder", "b1rds", "Tweet"));
		assertEquals(1, twitter.statuses("birder").size());
	}

	@Test
	public void followFollowsSampleAccountOnce() throws Exception {
		awaitSent(press(open("登录Twitter"), "naturefan", "s3cret", "Follow"), "Follow 成功");
		assertTrue(twitter.following("naturefan").contains("sampleaccount"));
		assertEquals("登录请求已经发出", answer(open("登录Twitter"), "naturefan", "s3cret", "Follow"));
	}
}
