/*
 * Screen for creating a folder with a title, an icon, a color and an optional password. The icon
 * and color indexes are read from SharedPreferences that the picker screens write. onCreate and
 * onActivityResult both clamp these indexes into the drawable arrays and show the matching images.
 * Tapping an arrow opens a picker for a result. The toggle opens a password prompt when turned on
 * and a verification prompt when turned off. Save checks the title, then inserts one row through
 * FolderAdapter and closes the screen.
 */
package com.cyvenix.naturenoteszest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class CreateFolder extends Activity {

	/**
	 * "0" marks no password; it is also what gets saved when the toggle was never used.
	 */
	String password="0";
	 ImageView iconimg, colorimg, iconnext, colornext;
	 int iconid,colorid;
	 FolderAdapter fdb;
	 String titleText,verifyText;
	 ToggleButton pbtn;
	 EditText title;
	 int index=0;
	 Boolean flag =false;
	 SharedPreferences settings;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState); 
        setContentView(R.layout.create_folder);

        settings = getSharedPreferences("SelectedIcon", Context.MODE_PRIVATE);
		// An unset index defaults to 1 and is clamped into the array, so a stored 7 with five
		// colors becomes 1.
		iconid = indexInRange(settings.getInt("icon", 1), CreateFolderIcon.icon.length);
	     
		settings = getSharedPreferences("SelectedColor", Context.MODE_PRIVATE);
	    colorid = indexInRange(settings.getInt("color", 1), CreateFolderColor.color.length);
	    
	    final Button  save = (Button)findViewById(R.id.btn_save);
		fdb=new FolderAdapter(this);
		fdb.open();
		
		pbtn = (ToggleButton)findViewById(R.id.ToggleButton01);
		pbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
				
				// isChecked already holds the new state here; on opens the password prompt and off
				// opens verification.
				if(pbtn.isChecked()){
					showDialog();		
				}
				if(!pbtn.isChecked()){
					showVerify();
					
				}
								
			}
		});
				
		iconnext=(ImageView)findViewById(R.id.ImageView02);
		colornext=(ImageView)findViewById(R.id.ImageView04);
		iconimg =(ImageView)findViewById(R.id.icon_image);
		iconimg.setImageResource(CreateFolderIcon.icon[iconid]);
		colorimg =(ImageView)findViewById(R.id.bg_image);
		colorimg.setImageResource(CreateFolderColor.color[colorid]);
		
		fdb.close();
		
		
		iconnext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {            	          	
            	Intent i = new Intent(CreateFolder.this, CreateFolderIcon.class);
                // Both pickers use request code 1; onActivityResult ignores the code and refreshes
                // both images.
                startActivityForResult(i, 1);
            }
        });
		
		colornext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent i = new Intent(CreateFolder.this, CreateFolderColor.class);
                startActivityForResult(i, 1);
            }
        });
		
		save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	title = (EditText)findViewById(R.id.edit_title);
            	titleText = title.getText().toString();
            	// Only an empty title is refused; a title of spaces is accepted.
            	if(titleText.length()==0){
            		showEditDialog();
            	}
            	else{
    		    fdb.open();			
	   			// Stores the drawable resource ids as text, not the picker indexes, along with the
	   			// entered password or "0".
	   			fdb.insertData(titleText,String.valueOf(CreateFolderIcon.icon[iconid]),password,String.valueOf(CreateFolderColor.color[colorid]));
	    	    fdb.close();
	    	    finish();
            	}
            }

        });
		
	
	}
	
	/**
	 * Runs after either picker returns, also when it was left with Back; in that case the stored
	 * indexes are unchanged and the same images are set again.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		settings = getSharedPreferences("SelectedIcon", Context.MODE_PRIVATE);
	    iconid = indexInRange(settings.getInt("icon", 1), CreateFolderIcon.icon.length);
	    
	    settings = getSharedPreferences("SelectedColor", Context.MODE_PRIVATE);
	    colorid = indexInRange(settings.getInt("color", 1), CreateFolderColor.color.length);
	    
	    iconimg =(ImageView)findViewById(R.id.icon_image);
		iconimg.setImageResource(CreateFolderIcon.icon[iconid]);
		colorimg =(ImageView)findViewById(R.id.bg_image);
		colorimg.setImageResource(CreateFolderColor.color[colorid]);
    	
    }
	
public void doToast(String s)
    {
    	Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

/**
 * Returns index when it lies in 0..length-1, else 1, or 0 for arrays of one item; for length 5, -1
 * gives 1 and 3 gives 3.
 */
private static int indexInRange(int index, int length)
    {
    	if (index >= 0 && index < length) {
    		return index;
    	}
    	return length > 1 ? 1 : 0;
    }

private void showDialog() {
	
	AlertDialog.Builder dialog = null;
	   try {
		   View view = LayoutInflater.from(this).inflate(R.layout.password_save, null);
		   dialog = new AlertDialog.Builder(this);
		   dialog.setView(view);
		   dialog.setTitle("输入密码");
		   final EditText edtPassword = (EditText) view.findViewById(R.id.edt_name);
		   dialog.setPositiveButton("保存", new DialogInterface.OnClickListener(){
			 
		    public void onClick(DialogInterface dialog, int whichButton){
		     
		    	// The field is overwritten before the check, which is why the empty case puts "0"
		    	// back.
		    	password = edtPassword.getText().toString();	    	    
		     // An empty entry warns, leaves no password and reopens the dialog, so the user loops
		     // until a password is given or the dialog is cancelled.
		     if(password.length()==0){
		    	 password="0";
		    	 doToast("密码不能为空.");					 
		    	 showDialog();
						
		     }	
		     else{						
		    	 	
				   	fdb.open();
				   	// Home clears selectedFolder before opening this screen, so no saved folder is
				   	// changed; the new folder gets the password on save.
				   	fdb.updatePassword(Home.selectedFolder, password);
				   	fdb.close();
			
		     }
				
		    }});
		} catch (Exception e) {					
			e.printStackTrace();
		}
		// Cancel closes the prompt and leaves password as it was.
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton){
				dialog.dismiss();
			}
		});
		dialog.show();
		
	} 

private void showVerify() {
	
	AlertDialog.Builder dialog = null;
	   try {
		   View view = LayoutInflater.from(this).inflate(R.layout.verify, null);
		   dialog = new AlertDialog.Builder(this);
		   dialog.setView(view);
		   dialog.setTitle("验证您的密码");
		   final EditText verify = (EditText) view.findViewById(R.id.varify_password);
		   dialog.setPositiveButton("确认", new DialogInterface.OnClickListener(){
		   
		    public void onClick(DialogInterface dialog, int whichButton){
		     
		    	verifyText = verify.getText().toString();	    	   
		     // Compares against the in-memory password only; a match removes the password, a mismatch
		     // reopens the dialog until a match or cancel.
		     if(verifyText.equals(password)){
		    	 // A match restores the no-password marker, so a later save stores "0".
		    	 password="0";
		    	 doToast("Verified your password");					 
		     }	
		     else{						
		    	 doToast("无法验证您的密码");		
		    	 showVerify();
		     }
				
	    }});
	} catch (Exception e) {					
		e.printStackTrace();
	}
	dialog.setNegativeButton("取消", new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int whichButton){
			dialog.dismiss();
		}
	});
	dialog.show();
		
} 

/**
 * Only tells the user the title is blank; the form stays open for another try.
 */
private void showEditDialog() {
	
	AlertDialog.Builder dialog = null;
	   try {
		    
		   dialog = new AlertDialog.Builder(this);
		   dialog.setTitle("标题不能为空白.");
		   
		   dialog.setPositiveButton("确定", new DialogInterface.OnClickListener(){
		   
		    public void onClick(DialogInterface dialog, int whichButton){
		      dialog.dismiss();
		     
	    }});
	} catch (Exception e) {					
		e.printStackTrace();
	}
	dialog.show();
		
} 

}
