package com.cyvenix.naturenoteszest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FolderJobsTest {

	private static String shownTitle(Home home, int position) {
		ListView list = (ListView) home.findViewById(R.id.lstFolders);
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	private static CreateFolder startedCreateFolder(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(CreateFolder.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(CreateFolder.class, next).setup().get();
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void answer(int field, String text) {
		AlertDialog dialog = latestDialog();
		((EditText) dialog.findViewById(field)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startListsSavedFolders() {
		FolderAdapter fdb = new FolderAdapter(org.robolectric.RuntimeEnvironment.getApplication()).open();
		fdb.insertData("Birds", "1", "0", "2");
		long trees = fdb.insertData("Trees", "1", "0", "2");
		fdb.close();

		Home home = Robolectric.buildActivity(Home.class).setup().get();
		assertEquals("Birds", shownTitle(home, 0));
		assertEquals("Trees", shownTitle(home, 1));
		ListView list = (ListView) home.findViewById(R.id.lstFolders);
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		assertEquals(trees, Home.selectedFolder);
	}

	@Test
	public void createFolderStoresItAndHomeListsIt() {
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
		Home home = controller.get();
		home.findViewById(R.id.btn_new).performClick();
		CreateFolder create = startedCreateFolder(home);

		create.findViewById(R.id.btn_save).performClick();
		assertEquals("标题不能为空白.", shadowOf(latestDialog()).getTitle());
		assertFalse(create.isFinishing());

		((EditText) create.findViewById(R.id.edit_title)).setText("Mosses");
		create.findViewById(R.id.btn_save).performClick();
		assertTrue(create.isFinishing());

		controller.pause().resume();
		assertEquals("Mosses", shownTitle(home, 0));
		Cursor rows = home.fdb.getAllData();
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals(String.valueOf(R.drawable.i2), rows.getString(2));
		assertEquals("0", rows.getString(3));
		assertEquals(String.valueOf(R.drawable.c2), rows.getString(4));
		rows.close();
	}

	private static void pick(CreateFolder create, int next, Class<?> picker, int position) {
		create.findViewById(next).performClick();
		Intent intent = shadowOf(create).getNextStartedActivity();
		assertEquals(picker.getName(), intent.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		Activity list = Robolectric.buildActivity((Class<? extends Activity>) picker, intent).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.lstSelect);
		rows.performItemClick(null, position, 0);
		assertTrue(list.isFinishing());
		shadowOf(create).receiveResult(intent, Activity.RESULT_CANCELED, null);
	}

	private static int shownImage(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void pickedIconAndColourAreShownAndSaved() {
		CreateFolder create = Robolectric.buildActivity(CreateFolder.class).setup().get();
		pick(create, R.id.ImageView02, CreateFolderIcon.class, 3);
		pick(create, R.id.ImageView04, CreateFolderColor.class, 4);
		assertEquals(R.drawable.i4, shownImage(create, R.id.icon_image));
		assertEquals(R.drawable.c5, shownImage(create, R.id.bg_image));

		((EditText) create.findViewById(R.id.edit_title)).setText("Ferns");
		create.findViewById(R.id.btn_save).performClick();
		Cursor rows = new FolderAdapter(create).open().getAllData();
		rows.moveToFirst();
		assertEquals(String.valueOf(R.drawable.i4), rows.getString(2));
		assertEquals(String.valueOf(R.drawable.c5), rows.getString(4));
	}

	private static String savedPassword(Activity activity, String title) {
		Cursor rows = new FolderAdapter(activity).open().getAllData();
		String password = null;
		while (rows.moveToNext()) {
			if (rows.getString(1).equals(title)) {
				password = rows.getString(3);
			}
		}
		rows.close();
		return password;
	}

	@Test
	public void passwordToggleAsksThenVerifies() {
		new FolderAdapter(org.robolectric.RuntimeEnvironment.getApplication()).open().insertData("Birds", "1", "0", "2");
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.lstFolders);
		list.performItemClick(null, 0, list.getItemIdAtPosition(0));
		home.findViewById(R.id.btn_new).performClick();
		CreateFolder create = startedCreateFolder(home);
		create.findViewById(R.id.ToggleButton01).performClick();
		AlertDialog first = latestDialog();
		answer(R.id.edt_name, "");
		assertEquals("密码不能为空.", ShadowToast.getTextOfLatestToast());
		assertTrue(latestDialog() != first && latestDialog().isShowing());
		answer(R.id.edt_name, "s3cret");
		// The folder selected in Home keeps its own password.
		assertEquals("0", savedPassword(create, "Birds"));
		((EditText) create.findViewById(R.id.edit_title)).setText("Locked");
		create.findViewById(R.id.btn_save).performClick();
		assertEquals("s3cret", savedPassword(create, "Locked"));

		create = Robolectric.buildActivity(CreateFolder.class).setup().get();
		create.findViewById(R.id.ToggleButton01).performClick();
		answer(R.id.edt_name, "s3cret");
		create.findViewById(R.id.ToggleButton01).performClick();
		AlertDialog verify = latestDialog();
		answer(R.id.varify_password, "wrong");
		assertEquals("无法验证您的密码", ShadowToast.getTextOfLatestToast());
		assertTrue(latestDialog() != verify);
		answer(R.id.varify_password, "s3cret");
		assertEquals("Verified your password", ShadowToast.getTextOfLatestToast());

		((EditText) create.findViewById(R.id.edit_title)).setText("Open");
		create.findViewById(R.id.btn_save).performClick();
		assertEquals("0", savedPassword(create, "Open"));
	}
}
