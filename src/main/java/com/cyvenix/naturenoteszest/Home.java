package com.cyvenix.naturenoteszest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.MarketUpdater;
import com.cyvenix.customMenu.CustomMenu;
import com.cyvenix.customMenu.TwitterApi;

/**
 * The app's start: lists the saved folders by title (a tap selects one), opens CreateFolder, and
 * hands its options menu to CustomMenu.
 */
public class Home extends Activity {

	/**
	 * The _id of the folder chosen in the list, or -1; CreateFolder's password dialog writes to it,
	 * so opening CreateFolder clears it: the new folder has no row until it is saved.
	 */
	static long selectedFolder = -1;

	FolderAdapter fdb;
	SimpleCursorAdapter titles;
	CustomMenu customMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		fdb = new FolderAdapter(this).open();
		titles = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_single_choice, null,
				new String[] {"title"}, new int[] {android.R.id.text1}, 0);
		ListView folders = (ListView) findViewById(R.id.lstFolders);
		folders.setAdapter(titles);
		folders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedFolder = id;
			}
		});
		findViewById(R.id.btn_new).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectedFolder = -1;
				startActivity(new Intent(Home.this, CreateFolder.class));
			}
		});

		TwitterApi.twitterConsumerKey = getString(R.string.twitter_consumer_key);
		TwitterApi.twitterSecretKey = getString(R.string.twitter_consumer_secret);
		TwitterApi.tweetMessage = getString(R.string.tweet_message);

		customMenu = new CustomMenu(this);
		customMenu.fullVirsionPackageName = getString(R.string.full_version_package);
		customMenu.similarAppURL = getString(R.string.similar_apps_url);
		customMenu.smsBody = getString(R.string.share_text);
		customMenu.emailSubject = getString(R.string.app_name);
		customMenu.emailBody = getString(R.string.share_text);
		customMenu.originalView = R.layout.home;
		customMenu.imgMob4logo = R.drawable.about_logo;
		customMenu.imgContactUs = R.drawable.contact_us;

		MarketUpdater.startUpdate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requeried on every return, so a folder saved in CreateFolder shows at once.
		titles.changeCursor(fdb.getAllData());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return customMenu.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		fdb.close();
		super.onDestroy();
	}
}
