package com.cyvenix.customMenu;

import android.content.Context;

/**
 * TwittView's login form whose button follows "sampleaccount" through
 * TwitterApi.sendFollowRequest instead of tweeting.
 */
public class FollowView extends TwittView
{
	public FollowView(final Context context)
	{
		super(context);
		butTweet.setText("Follow");
		sentMessage = "Follow 成功";
	}

	@Override
	protected String send(TwitterApi twApi)
	{
		return twApi.sendFollowRequest();
	}
}
