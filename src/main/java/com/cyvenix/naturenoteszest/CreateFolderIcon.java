package com.cyvenix.naturenoteszest;

/**
 * Icon picker: CreateFolderColor's list over the icons; a tap stores the row position under
 * "icon" in the SelectedIcon preferences and finishes; CreateFolder rereads it.
 */
public class CreateFolderIcon extends CreateFolderColor {

	static Integer[] icon = {R.drawable.i1, R.drawable.i2, R.drawable.i3,
                            R.drawable.i4, R.drawable.i5};

	public CreateFolderIcon() {
		items = icon;
		prefName = "SelectedIcon";
		prefKey = "icon";
	}
}
