/*
 * Shows a list of drawable swatches from items. A tap stores the tapped position under prefKey in
 * the SharedPreferences file prefName and closes the screen, and the caller reads that index when
 * it resumes. The inner adapter renders each Integer as an image in a color_row layout.
 */
package com.cyvenix.naturenoteszest;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class CreateFolderColor extends Activity {
	int index;
	ListView listcolor;
	
	
	public static final String myColor = "SelectedColor";
	
	
	//color array
	static Integer[] color = {R.drawable.c1, R.drawable.c2, R.drawable.c3,
                             R.drawable.c4, R.drawable.c5};

	// What the list shows and where a tap is stored; CreateFolderIcon sets its own.
	Integer[] items = color;
	String prefName = myColor, prefKey = "color";
	
	
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color);
		       
	
		FolderAdapter fdb = new FolderAdapter(this);
		 fdb.open();
		 
			listcolor = (ListView) findViewById(R.id.lstSelect);   

			List<Integer> ilist = new ArrayList<Integer>();
	
			// Copies the array into a list in order, using the index field as the loop counter.
			for (index=0; index<items.length; index++)
			{
				ilist.add(items[index]);
			}

			listcolor.setAdapter(new CustomListAdapter(this, ilist));			
			listcolor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
		        	
		        	SharedPreferences settings = getSharedPreferences(prefName, Context.MODE_PRIVATE);
		    		 
					SharedPreferences.Editor editor = settings.edit();
					
					// position equals the index into items because the list is built in array
					// order.
					editor.putInt(prefKey, position);	
					// commit writes synchronously, so the value is stored before finish hands
					// control back to the caller's onActivityResult.
					editor.commit();
					finish();
					

	           
		        }
		    });
			fdb.close();
			
	
	
}

	public void doToast(String s)
	    {
	    	Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	    }
	 
	 class CustomListAdapter extends BaseAdapter
		{
			private List<Integer> datarow = null;
			private Activity activity;

			public CustomListAdapter(Activity activity, List<Integer> datarow) 
			{
				super();
				this.activity = activity;
				this.datarow = datarow;			
			}				
	
			@Override
			public int getCount() 
			{
				return datarow.size();
			}

			@Override
			public Object getItem(int position) 
			{
				return datarow.get(position);
			}

			@Override
			public long getItemId(int location) 
			{
				// Integer.hashCode is the value itself, so the id is the drawable resource id.
				return datarow.get(location).hashCode();
			}
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) 
			{
				View view = null;
				
				try
				{				
					// A recycled row is reused and only its image is replaced.
					if(convertView == null)
					{
						LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);					
						view = inflater.inflate(R.layout.color_row, null); 			
					}
					else
					{
						view=convertView;
					}
					
					Integer data;
					data=(Integer)getItem(position);
						
					if(data != null)
					{
						ImageView cimage = (ImageView)view.findViewById(R.id.ImageView02);
						cimage.setImageResource(data);																		
					}
					
					
				}
				catch (Exception e) 
				{				
					// On failure the exception text is shown as a toast.
					Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
				}
				return view;				
			}									
		}
	
}
