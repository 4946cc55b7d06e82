package com.cyvenix.naturenoteszest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database adapter: one SQLite table of folders (_id, title, icon, password, color).
 */
public class FolderAdapter {
	static final String DATABASE_NAME = "naturenotes.db";
	static final String TABLE = "folders";

	private final DatabaseHelper helper;
	private SQLiteDatabase db;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " title TEXT NOT NULL, icon TEXT, password TEXT, color TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public FolderAdapter(Context context) {
		helper = new DatabaseHelper(context);
	}

	public FolderAdapter open() {
		db = helper.getWritableDatabase();
		return this;
	}

	public void close() {
		helper.close();
	}

	public long insertData(String title, String icon, String password, String color) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("icon", icon);
		values.put("password", password);
		values.put("color", color);
		return db.insert(TABLE, null, values);
	}

	public int updatePassword(long folder, String password) {
		ContentValues values = new ContentValues();
		values.put("password", password);
		return db.update(TABLE, values, "_id = ?", new String[] {String.valueOf(folder)});
	}

	public Cursor getAllData() {
		return db.query(TABLE, new String[] {"_id", "title", "icon", "password", "color"},
				null, null, null, null, "_id");
	}
}
