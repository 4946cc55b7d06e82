package com.cyvenix.naturenoteszest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.cyvenix.customMenu.AboutView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	private Home home;

	@Before
	public void startHome() {
		home = Robolectric.buildActivity(Home.class).setup().get();
	}

	private Intent click(String item) {
		TwitterJobsTest.clickMenu(home, item);
		return shadowOf(home).getNextStartedActivity();
	}

	private static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void buyFullVersionOpensTheMarketUnlessNoPackage() {
		Intent market = click("购买完整版");
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pname:" + home.getString(R.string.full_version_package), market.getDataString());
		home.customMenu.fullVirsionPackageName = "";
		assertNull(click("购买完整版"));
	}

	@Test
	public void similarAppsAndSiteOpenTheirPages() {
		Intent similar = click("类似的应用程序");
		assertEquals(Intent.ACTION_VIEW, similar.getAction());
		assertEquals(home.getString(R.string.similar_apps_url), similar.getDataString());
		assertEquals("http://apps.example", click("apps.example").getDataString());
	}

	@Test
	public void smsOpensWithItsBody() {
		Intent sms = click("发送信息");
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(home.getString(R.string.share_text), sms.getStringExtra("sms_body"));
	}

	@Test
	public void emailAttachesOnlyAFileThatExists() throws Exception {
		home.customMenu.emailAttachementPath = "/nonexistent/note.png";
		Intent mail = chosen(click("电子邮件"));
		assertEquals("text/plain", mail.getType());
		assertEquals(home.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(home.getString(R.string.share_text), mail.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));

		File note = File.createTempFile("note", ".png");
		home.customMenu.emailAttachementPath = note.getPath();
		mail = chosen(click("电子邮件"));
		assertEquals("message/rfc822", mail.getType());
		assertEquals(Uri.fromFile(note), mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void aboutShowsLogoAndTextAndTheContactImageMails() {
		click("关于我们");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		AboutView about = home.customMenu.aboutView;
		assertEquals(R.drawable.about_logo, shadowOf(about.iv.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.contact_us, shadowOf(about.ivContactUs.getDrawable()).getCreatedFromResId());
		assertTrue(about.tv.getText().toString().startsWith("apps.example"));

		about.ivContactUs.performClick();
		Intent mail = chosen(shadowOf(home).getNextStartedActivity());
		assertArrayEquals(new String[] {"contact@apps.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
