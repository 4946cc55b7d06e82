/*
 * Builds an About screen entirely in code. The view fills its parent with a black background and
 * holds a ScrollView, which in turn holds a vertical, centered column of a top image, a fixed
 * white description text and a contact image. The two images are left empty here; CustomMenu sets
 * their resources before showing this view in a dialog. Tapping the contact image opens a chooser
 * to send a plain-text email.
 */
package com.cyvenix.customMenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AboutView extends LinearLayout {
   public Activity activity = null;
   public LinearLayout l = null;
   public ImageView iv = null;
   public ImageView ivContactUs = null;
   public int background = 0;
   public TextView tv = null;
   public ScrollView sv = null;
   

   public AboutView(Context context) {
      super(context);
      // The cast requires an Activity context, and any other Context throws ClassCastException;
      // the activity is kept so it can start the email chooser.
      this.activity = (Activity) context;
      LinearLayout.LayoutParams paramsl = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
      this.setLayoutParams(paramsl);
      this.setBackgroundColor(Color.BLACK);
      
      // The ScrollView lets the text and images scroll when they are taller than the screen.
      this.sv = new ScrollView(context);      
      LinearLayout.LayoutParams paramssv = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
      this.sv.setLayoutParams(paramssv);
      

      this.l = new LinearLayout(context);      
      LinearLayout.LayoutParams paramsf = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      this.l.setLayoutParams(paramsf);
      
      this.l.setOrientation(LinearLayout.VERTICAL);
      // CENTER on this outer layout centers the ScrollView, while the inner column centers its
      // children only horizontally.
      this.setGravity(Gravity.CENTER);
      this.l.setGravity(Gravity.CENTER_HORIZONTAL);

      
      this.iv = new ImageView(context);
      LinearLayout.LayoutParams paramsiv = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      paramsiv.topMargin = 10;
      this.iv.setLayoutParams(paramsiv);
      
      this.tv = new TextView(context);
      LinearLayout.LayoutParams paramstv = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      this.tv.setLayoutParams(paramstv);
      this.tv.setTextColor(Color.WHITE);
      // setTextSize(float) uses scaled pixels, so a size of 20 follows the user's font-size
      // setting.
      this.tv.setTextSize(20);
      this.tv.setPadding(5, 20, 5, 13);
      this.tv.setGravity(Gravity.CENTER);
      this.tv.setText("apps.example 是一个创新移动应用程序公司. 我们相信您会发现并喜欢上我们的应用程序. 我们的应用程序涉及到奇异拼图，部件，体育，教育，铃声和壁纸.\n星河汉化组（store.example），追求品质。");
      
      this.ivContactUs = new ImageView(context);
      LinearLayout.LayoutParams paramsivContactUs = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      paramsivContactUs.bottomMargin = 10;
      this.ivContactUs.setLayoutParams(paramsivContactUs);
      
      // The chooser lists apps handling ACTION_SEND with text/plain; subject and body are left
      // empty and only the recipient is filled in.
      this.ivContactUs.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"contact@apps.example"});
				AboutView.this.activity.startActivity(Intent.createChooser(emailIntent,"Send mail"));
			}
      });
      
      // The order of the add calls sets the top-to-bottom order: logo, text, contact image.
      this.l.addView(this.iv);
      this.l.addView(this.tv);
      this.l.addView(this.ivContactUs);
      this.sv.addView(this.l);
      this.addView(this.sv);
   }
   
   /**
    * Replaces the black color set in the constructor with a drawable resource.
    */
   public void setbackground(int background_id) {
      this.setBackgroundResource(background_id);
   }
}
