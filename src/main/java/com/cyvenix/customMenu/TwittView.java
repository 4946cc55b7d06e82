/*
 * Builds a login form in code: a user field, a masked password field and a button, stacked inside
 * an inner layout with margins. A click reads both fields and rejects blank input with an alert.
 * Otherwise it shows a progress dialog and starts a worker thread. The worker authenticates
 * through TwitterApi and then calls send. A failure at either step goes to showMessage, which
 * posts to the Handler to close the progress dialog and open an alert. On success the worker posts
 * a runnable that closes the dialog and shows a toast. The Handler is the only route back to the
 * UI.
 */
package com.cyvenix.customMenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class TwittView extends LinearLayout
{

	private Context context = null;
	private Handler mHandler = null;	
	/**
	 * Copied from the fields on the UI thread just before the worker starts, then read by the
	 * worker; Thread.start guarantees the worker sees these values.
	 */
	private String txtUser = "";
	private String txtPass = "";
	public int background = 0;
		
	public EditText username = null;
    public EditText password = null;
    /**
     * Null until the first valid click; created by the click handler and dismissed by runnables
     * posted to mHandler, so it is shared across threads.
     */
    private ProgressDialog progressDialog = null;
    protected Button butTweet = null;
    /**
     * Text of the toast shown after send reports success; protected, so subclasses can replace it.
     */
    protected String sentMessage = "Tweet 发送";
	
	public TwittView(final Context context) 
	{
		super(context);
		
				
		this.context = context; 
		// Bound to the Looper of the constructing thread, so the view must be built on the UI
		// thread for showMessage and the success toast to run there.
		mHandler = new Handler();
		
		// background is still 0 at this point, and the gray color set two lines below replaces
		// whatever this sets.
		this.setBackgroundResource(background);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.TOP);		
		this.setBackgroundColor(Color.GRAY);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		this.setLayoutParams(lp);
		
		LinearLayout lnrMain = new LinearLayout(context);
		LinearLayout.LayoutParams lpMain = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);			
		// Margins are raw pixels, 10 on every side, not density-scaled.
		lpMain.setMargins(10, 10 , 10, 10);		
		lnrMain.setLayoutParams(lpMain);
		
		lnrMain.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout lnrUsername = new LinearLayout(context);
		LinearLayout lnrPass = new LinearLayout(context);
		LinearLayout lnrButton = new LinearLayout(context);
		
		LinearLayout.LayoutParams lpUser = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lpPass = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		
		lpUser.topMargin = 30;
		lpPass.topMargin = 10;
		lpButton.topMargin = 20;
		
		lnrUsername.setLayoutParams(lpUser);
		lnrPass.setLayoutParams(lpPass);
		lnrButton.setLayoutParams(lpButton);
		
		lnrUsername.setGravity(Gravity.CENTER_HORIZONTAL);
		lnrPass.setGravity(Gravity.CENTER_HORIZONTAL);
		lnrButton.setGravity(Gravity.CENTER_HORIZONTAL);
		
		lnrUsername.setOrientation(LinearLayout.HORIZONTAL);
		lnrPass.setOrientation(LinearLayout.HORIZONTAL);
		lnrButton.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView lbl1 = new TextView(context);
		TextView lbl2 = new TextView(context);
		
		lbl1.setTextColor(Color.WHITE);
		lbl2.setTextColor(Color.WHITE);
		
		lbl1.setTextSize(15);
		lbl2.setTextSize(15);
		
		lbl1.setWidth(95);
	    lbl2.setWidth(95);
					
		lbl1.setTypeface(Typeface.DEFAULT_BOLD);
		lbl2.setTypeface(Typeface.DEFAULT_BOLD);
		
		lbl1.setText("用户名");
		lbl2.setText("密码 ");
		
		username = new EditText(context);
		password = new EditText(context);
		
		username.setSingleLine(true);
		password.setSingleLine(true);
		username.setText("");
		password.setText("");
		
		username.setWidth(200);
		password.setWidth(200);
		
		password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		butTweet = new Button(context);
		butTweet.setTextSize(20);
		butTweet.setText("Tweet");
		butTweet.setWidth(150);
    	
		butTweet.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				try
				{
					if((username != null) && (password != null))
					{
						txtUser = username.getText().toString();
						txtPass = password.getText().toString();
						
						// Only truly empty text is rejected; a value of spaces passes and is sent
						// to the server.
						if(txtUser.equals("") || txtPass.equals(""))
						{
							showMessage("无效", "请输入用户名和密码.");
						}
						else
						{
							// Indeterminate, and stays up until showMessage or the success
							// runnable dismisses it.
							progressDialog = ProgressDialog.show(context,    
				 				    "", "等待Twitting...", true);
							Thread th = new Thread(new Runnable() 
							{	
								public void run() 
								{
									// Looper.prepare lets the worker thread create Looper-bound
									// objects; loop() is never called, so the Toast below is posted
									// to the UI thread with the dismiss.
									Looper.prepare();
									TwitterApi twApi = new TwitterApi();
									
									Log.i("开始认证", "start");	
									String auth = twApi.getTwitterAuthentication(txtUser, txtPass);					
									Log.i("结束认证",auth);
									
									// getTwitterAuthentication returns "Success", which lowercases
									// to "success"; any other text, such as "Authentication Fail",
									// is shown as the error.
									if(!auth.toLowerCase().equals("success"))
									{
										showMessage("错误",auth );
									}
									else
									{
										Log.i("开始 Twitting","开始");
										// send is overridable, so subclasses reuse this login and
										// error flow for a different request.
										String result = send(twApi);
										Log.i("结束 Twitting",result);
										// sendTwittMessage reports success as "成功"
										if(!result.toLowerCase().equals("success") && !result.equals("成功"))
										{
											showMessage("错误",result );
										}
										else
										{
											// The dismiss and the Toast must run on the UI thread,
											// so they are posted rather than called here.
											mHandler.post(new Runnable() 
											{
											    public void run() 
											    {											    	
											    	if(progressDialog != null)
									    			{
											    		progressDialog.dismiss();
									    			}	
											    	Toast.makeText(context, sentMessage,Toast.LENGTH_SHORT).show();
											    }											      
											});											
										}
									}										
								}
							}); 
							th.start();
						}
					}
				}
				catch(Exception e)
				{
					// Only exceptions thrown on the UI thread while handling the click reach here;
					// the worker's run method lies outside this try.
					showMessage("错误:",e.toString());
				}
				
			}
		});
		    					
		lnrUsername.addView(lbl1);
		lnrUsername.addView(username);
		
		lnrPass.addView(lbl2);
		lnrPass.addView(password);
		
		lnrButton.addView(butTweet);
		
		lnrMain.addView(lnrUsername);
		lnrMain.addView(lnrPass);
		lnrMain.addView(lnrButton);
		
		this.addView(lnrMain);
										
	}
		
	/** The request the button sends once logged in; FollowView follows instead. */
	protected String send(TwitterApi twApi)
	{
		return twApi.sendTwittMessage();
	}

	/**
	 * Replaces the gray background set in the constructor with a drawable resource.
	 */
	public void setbackground(int background_id)
	{
		this.setBackgroundResource(background_id);
	}
	
	/**
	 * Callable from the worker or the UI thread, since everything is posted to mHandler; a showing
	 * progress dialog is closed first so the spinner does not stay up under the error.
	 */
	public void showMessage(final String title,final String message)
	{
		mHandler.post(new Runnable() 
		{
		    public void run() 
		    {
		    	if(progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
		    	
		    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 		AlertDialog alert = builder.create();
		 		alert.setTitle(title);
		 		alert.setMessage(message);
		 		// The listener is empty; pressing the button just closes the alert.
		 		alert.setButton("确定", new DialogInterface.OnClickListener() 
		 		{
		 			public void onClick(DialogInterface dialog, int which) 
		 			{			 				
		 			}
		 		});	
		 		alert.show();
		    }	
		});
	}	
}
