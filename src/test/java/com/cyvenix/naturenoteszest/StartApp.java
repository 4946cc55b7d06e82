package com.cyvenix.naturenoteszest;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import standin.TwitterStandIn;

/**
 * Starts the app on this host: the Twitter stand-in, then Home in Robolectric, as the launcher
 * would, and prints what its screen and options menu show. Run by the README's start command,
 * not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private static void print(View view, String indent) {
		if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ListView) {
			ListView list = (ListView) view;
			System.out.println(indent + "ListView, " + list.getCount() + " rows:");
			for (int i = 0; i < list.getCount(); i++) {
				print(list.getAdapter().getView(i, null, list), indent + "  ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	@Test
	public void start() throws Exception {
		Map<String, String> accounts = Map.of("sampleaccount", "follow-me", "naturefan", "s3cret");
		new TwitterStandIn(accounts).start();
		System.out.println("== Twitter stand-in at " + System.getProperty("twitter4j.restBaseURL") + ", accounts " + accounts);
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		System.out.println("== " + home.getTitle());
		print(home.findViewById(android.R.id.content), "  ");
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		System.out.println("== menu");
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("  " + menu.getItem(i).getTitle());
		}
	}
}
