/*
 * Supplies a ready-made options menu for a host activity. The host passes itself to the
 * constructor and sets the public icon ids, package name, URL and message fields;
 * onCreateOptionsMenu then fills a given menu. Each of its eight items has its own click listener.
 * A listener either starts an intent on the host activity (email, SMS, store search, web pages) or
 * shows an About, follow or tweet view inside a title-less dialog. Although the class extends
 * Activity, every intent and dialog uses the activity passed to the constructor.
 */
package com.cyvenix.customMenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import java.io.File;

public class CustomMenu extends Activity {
	/**
	 * Drawable resource ids for the menu icons and the About images; they are read when the items
	 * are created or clicked, so the host sets them first.
	 */
	public int imgBuyFullVersion = 0;
	public int imgSimilarApp = 0;
	public int imgMob4com = 0;
	public int imgFollowTwitter = 0;
	public int imgSMS = 0;
	public int imgEmail = 0;
	public int imgTwitter = 0;
	public int imgMob4logo = 0;
	public int imgContactUs = 0;

	public TwitterApi twittApi = null;
	public TwittView twittView = null;
	public FollowView followView = null;
	public AboutView aboutView = null;
	/**
	 * Package name used for the store search; null or empty makes the buy item do nothing.
	 */
	public String fullVirsionPackageName = "";

	public Dialog dialog = null;

	public Intent i = null;
	public AssetManager fileManager = null;

	public Activity activity = null;
	/**
	 * Layout resource id that backToOriginalView restores.
	 */
	public int originalView = 0;
	public String similarAppURL = "";
	/**
	 * Drawable id for the follow and tweet views; 0 keeps their own background.
	 */
	public int backgroundDrawableId = 0;
	public String smsBody = "";
	public String emailBody = "";
	public String emailSubject = "";
	/**
	 * Path of a file to attach to the email; the file is attached only if it exists there.
	 */
	public String emailAttachementPath = "";	//附件路径 , 如"/sdcard/1.png"

	/**
	 * Builds the About, follow and tweet views up front with the host activity; the matching menu
	 * handlers replace them with new instances on each click.
	 */
	public CustomMenu(Activity activity_) {
		this.activity = activity_;
		this.aboutView = new AboutView(this.activity);
		this.twittApi = new TwitterApi();
		this.twittView = new TwittView(activity_);
		this.followView = new FollowView(activity_);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Items appear in the order they are added; the About item reuses the imgMob4com icon.
		MenuItem mnuBuyFullVersion = menu.add("购买完整版").setIcon(this.imgBuyFullVersion);
		MenuItem mnuSimilarApps = menu.add("类似的应用程序").setIcon(this.imgSimilarApp);
		MenuItem mnuMob4 = menu.add("apps.example").setIcon(this.imgMob4com);
		MenuItem mnuFollowTwitter = menu.add("登录Twitter").setIcon(this.imgFollowTwitter);
		MenuItem mnuSendSMS = menu.add("发送信息").setIcon(this.imgSMS);
		MenuItem mnuEMail = menu.add("电子邮件").setIcon(this.imgEmail);
		MenuItem mnuTwittit = menu.add("登录Twitt").setIcon(this.imgTwitter);
      MenuItem mnuABoutUs = menu.add("关于我们").setIcon(this.imgMob4com);
      
      // Every listener returns true, which marks the click as handled.
      mnuEMail.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
    	  public boolean onMenuItemClick(final MenuItem item) {
    		  try {
					Uri fileURI = null;
					boolean hasAttachement = false;
					// An attachment is used only when the path is non-empty and the file exists; a
					// path to a missing file falls back to a plain-text email with no stream.
					if (CustomMenu.this.emailAttachementPath != null && !CustomMenu.this.emailAttachementPath.equals(null) && !CustomMenu.this.emailAttachementPath.equals("")) {
						try {
								File attachementFile = new File(CustomMenu.this.emailAttachementPath);
								hasAttachement = attachementFile.exists();
								fileURI = Uri.fromFile(attachementFile);
						} catch (Exception e) {
							Log.e("错误路径", e.toString());
						}
					}
					final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					if (hasAttachement) {
						emailIntent.setType("message/rfc822");
					} else {
						emailIntent.setType("text/plain");
					}
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, CustomMenu.this.emailSubject);
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, CustomMenu.this.emailBody);
					if (hasAttachement) {
						emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, fileURI);
					}
					CustomMenu.this.activity.startActivity(Intent.createChooser(emailIntent, "Send mail"));
				} catch (final Exception e) {
					Log.e("Email :", e.toString());
				}
    		  return true;
    	  }
      });
      
      mnuBuyFullVersion.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
    	  public boolean onMenuItemClick(final MenuItem item) {
    		  try {
    			  if(CustomMenu.this.fullVirsionPackageName != null && !CustomMenu.this.fullVirsionPackageName.equals("")) {
    				  final Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW);
    				  myIntent.setData(Uri.parse("market://search?q=pname:"+CustomMenu.this.fullVirsionPackageName));
    				  CustomMenu.this.activity.startActivity(myIntent);
    			  }
    		  } catch (Exception e) {
    			  CustomMenu.this.ShowMessage("错误:", e.toString());
    		  }
    		  return true;
    	  }
      });
      
      mnuABoutUs.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
         public boolean onMenuItemClick(final MenuItem item) {
            try {
               // A fresh AboutView on each click gives the dialog a view with no parent, since a
               // view still attached to an earlier dialog cannot be added again.
               CustomMenu.this.aboutView = new AboutView(CustomMenu.this.activity);
               CustomMenu.this.aboutView.iv.setImageResource(CustomMenu.this.imgMob4logo);
               CustomMenu.this.aboutView.ivContactUs.setImageResource(CustomMenu.this.imgContactUs);
               
               CustomMenu.this.dialog = null;
               CustomMenu.this.dialog = new Dialog(CustomMenu.this.activity, android.R.style.Theme_Dialog);
               // requestWindowFeature has to come before setContentView or Android throws;
               // FEATURE_NO_TITLE leaves only the content view inside the dialog frame.
               CustomMenu.this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
               CustomMenu.this.dialog.setContentView(CustomMenu.this.aboutView);
               CustomMenu.this.dialog.show();
            } catch (Exception e) {
               CustomMenu.this.ShowMessage("公司简介中的错误", e.toString());
            }
            return true;
         }
      });

		mnuFollowTwitter.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(final MenuItem item) {
				try {
					// Rebuilt on each click like the About view; its username and password are
					// emptied, and the custom background is applied only when one was set.
					CustomMenu.this.followView = new FollowView(CustomMenu.this.activity);
					CustomMenu.this.followView.username.setText("");
					CustomMenu.this.followView.password.setText("");
					if (CustomMenu.this.backgroundDrawableId != 0) {
						CustomMenu.this.followView.setbackground(CustomMenu.this.backgroundDrawableId);
					}
					
					CustomMenu.this.dialog = null;
					CustomMenu.this.dialog = new Dialog(CustomMenu.this.activity, android.R.style.Theme_Dialog);
					CustomMenu.this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					CustomMenu.this.dialog.setContentView(CustomMenu.this.followView);
					CustomMenu.this.dialog.show();
				} catch (final Exception e) {
					CustomMenu.this.ShowMessage("登录Twitter出错", e.toString());
				}
				return true;
			}
		});
		

		mnuMob4.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(final MenuItem item) {
				// Opens the fixed company site in whatever app handles http URLs.
				final Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://apps.example"));
				CustomMenu.this.activity.startActivity(myIntent);
				return true;
			}
		});
		
		mnuSendSMS.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(final MenuItem item) {
				final Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				// The sms_body extra with type vnd.android-dir/mms-sms opens the messaging app
				// with smsBody filled in and no recipient.
				sendIntent.putExtra("sms_body", CustomMenu.this.smsBody);
				sendIntent.setType("vnd.android-dir/mms-sms");
				CustomMenu.this.activity.startActivity(sendIntent);
				return true;
			}
		});

		mnuSimilarApps.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(final MenuItem item) {
				// similarAppURL is parsed as given, so the host has to set a URL that some
				// installed app can view.
				final Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(CustomMenu.this.similarAppURL));
				CustomMenu.this.activity.startActivity(myIntent);
				return true;
			}
		});

		mnuTwittit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(final MenuItem item) {
				try {
					// Same flow as the follow item, with the tweet view shown in the dialog.
					CustomMenu.this.twittView = new TwittView(CustomMenu.this.activity);
					CustomMenu.this.twittView.username.setText("");
					CustomMenu.this.twittView.password.setText("");
					if (CustomMenu.this.backgroundDrawableId != 0) {
						CustomMenu.this.twittView.setbackground(CustomMenu.this.backgroundDrawableId);
					}
					
					CustomMenu.this.dialog = null;
					CustomMenu.this.dialog = new Dialog(CustomMenu.this.activity, android.R.style.Theme_Dialog);
					CustomMenu.this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					CustomMenu.this.dialog.setContentView(CustomMenu.this.twittView);
					CustomMenu.this.dialog.show();
				} catch (final Exception e) {
					CustomMenu.this.ShowMessage("Twitter出错", e.toString());
				}
				return true;
			}
		});
		return true;
	}
	/**
	 * Restores the host's own layout from originalView, which the host has to set beforehand.
	 */
	public void backToOriginalView() {
		this.activity.setContentView(this.originalView);
	}
	
	/**
	 * Shows a simple alert on the host activity with a single OK button; its listener is empty
	 * because the alert closes itself when the button is pressed.
	 */
	public void ShowMessage(String title, String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		final AlertDialog alert = builder.create();
		alert.setTitle(title);
		alert.setMessage(message);
		alert.setButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		alert.show();
	}
}
