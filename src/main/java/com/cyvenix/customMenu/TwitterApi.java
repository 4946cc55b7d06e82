/*
 * Wraps a twitter4j client for three operations that share one Twitter instance.
 * getTwitterAuthentication creates that instance, so it must succeed before sendTwittMessage or
 * sendFollowRequest is called on the same object. Keys and tweet text come from static fields
 * shared by every instance, and each call copies the keys into JVM system properties before using
 * the client. No method throws; each returns a status string that the caller compares against
 * "Success" or "成功".
 */
package com.cyvenix.customMenu;

import android.util.Log;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.http.AccessToken;

public class TwitterApi 
{
	/**
	 * Static, so all instances share one key pair; both must be non-blank or authentication stops
	 * before touching the network.
	 */
	public static String twitterConsumerKey = null;
	public static String twitterSecretKey = null;	
	/**
	 * Static tweet text read by sendTwittMessage; null or empty is refused with a message.
	 */
	public static String tweetMessage;
	
	/**
	 * Assigned only in getTwitterAuthentication and then used by both send methods.
	 */
	private Twitter twitter = null; 
	private int userId = 0;
	private String accessToken = null;
	private String accessSecretToken = null;
	
	public String  getTwitterAuthentication(final String userName,final String password)
	{
		String message = "";	
		
		
		Log.i("Key from Authentication",String.valueOf(twitterConsumerKey));
		
		// Whitespace-only keys count as blank because of the trim.
		if(twitterConsumerKey == null || twitterConsumerKey.equals(null) 
		|| twitterConsumerKey.trim().equals("") || twitterSecretKey == null
		|| twitterSecretKey.equals(null) || twitterSecretKey.trim().equals(""))
		{
			message = "Invalid twitter secret key or consumer key";
			return message;
		}
		
		
					
		System.setProperty("twitter4j.oauth.consumerKey", twitterConsumerKey);
		System.setProperty("twitter4j.oauth.consumerSecret", twitterSecretKey);
		
		twitter = new TwitterFactory().getInstance(userName, password);
			
		try 
		{
			AccessToken accessToken = twitter.getOAuthAccessToken();
			
			if(accessToken != null)	
			{
				this.accessToken = accessToken.getToken();
				this.accessSecretToken =accessToken.getTokenSecret();
				this.userId = accessToken.getUserId();
				
				Log.i("UserId-Authentication", this.userId+"");
			}
			
			if(this.accessToken != null && this.accessSecretToken != null)
			{
				Log.i("Authentication", "Authentication Success");
				message = "Success";
			}
			else
			{
				Log.i("Authentication", "Authentication Fail");
				message = "Authentication Fail";
			}
		} 
		catch (Exception e) 
		{							
			e.printStackTrace();
			Log.e("在获得认证出错", e.toString());			
			message = "Authentication Fail";			
		}
		return message;
	}
	
	public String sendTwittMessage()
	{
		String message ="";
		if(tweetMessage != null && !tweetMessage.equals(null) && !tweetMessage.equals(""))
		{
			Log.i("message", tweetMessage);  
			
			Log.i("Key from TwittMessage",String.valueOf(twitterConsumerKey));
			
			System.setProperty("twitter4j.oauth.consumerKey", twitterConsumerKey);
			System.setProperty("twitter4j.oauth.consumerSecret", twitterSecretKey);		
			
			
			try 
			{		
				Log.i("信息长度",""+tweetMessage.length());
				
				// Length is counted in UTF-16 units by String.length; a 141-unit text is refused
				// before any network call.
				if(tweetMessage.length() > 140)
				{
					message = "Twitt消息应少于140个字符";	
				}
				else
				{				
					Status status  =  twitter.updateStatus(tweetMessage); 			
					Log.i("状态", status.getId()+"");
					
					// A returned status id of 0 is treated as a failed post.
					if(status.getId() == 0)
					{
						message = "当tweets发送到twitter发生错误"; 
					}
					else
					{
						message = "成功";
					}
				}
				
			} 
			catch (Exception e) 
			{				
				e.printStackTrace();
				Log.e("Twitter 异常 ", e.toString());
				
				// Twitter refuses a duplicate status with 403; any other failure, network errors
				// included, is reported as a failed request.
				if(!e.toString().contains("403"))
				{
					message = "Tweet 请求失败"; 
				}
				else
				{
					message = "请求被拒绝，因为重复的消息"; 
				}					
			}
		}
		else
		{
			message = "Tweet的信息不能为空"; 
		}
		
		return message;
	}
	
	public String sendFollowRequest()
	{
		String message ="";
		Log.i("Key from Following",String.valueOf(twitterConsumerKey));
		
		System.setProperty("twitter4j.oauth.consumerKey", twitterConsumerKey);
		System.setProperty("twitter4j.oauth.consumerSecret", twitterSecretKey);
		
		try 
		{			
			User friendShip = twitter.createFriendship("sampleaccount");												
			Log.i("用户", friendShip.getId()+"");
			
			message = "成功";
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e("Twitter 异常 ", e.toString());
			
			// 404 is tested before 403, so exception text containing both codes reports an unknown
			// user.
			if(e.toString().contains("404"))
			{
				message = "用户不存在";
			}
			else if(e.toString().contains("403"))
			{
				message =  "登录请求已经发出";
			}
			else 
			{
				message =  "登录请求失败";
			}
		}			
		return message;
	}
}
