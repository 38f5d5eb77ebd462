/*
 * Stores image bytes in the image table with a name and a path, and looks them up by path alone or
 * by name and path together. Nothing makes path unique: createImage always inserts, so two saves
 * of one path leave two rows, and updateImage rewrites every row with that path.
 */
package com.taltetor.datasource.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The image cache: downloaded images keyed by their path, with the folder (bucket or category)
 * they came from.
 */
public class ImageDataSource extends DataSource {

	static final String TABLE_IMAGE = "image";

	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_PATH = "path";
	private static final String KEY_IMAGE = "image";

	static String CREATE_IMAGE_TABLE_QUERY = "CREATE TABLE " + TABLE_IMAGE + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_NAME + " TEXT," + KEY_PATH + " TEXT," + KEY_IMAGE + " BLOB)";

	public ImageDataSource(Context context) {
		super(context);
	}

	public void createImage(String name, String path, byte[] image) {
		open();
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, name);
		values.put(KEY_PATH, path);
		values.put(KEY_IMAGE, image);
		database.insert(TABLE_IMAGE, null, values);
	}

	public boolean findPath(String path) {
		open();
		Cursor cursor = database.query(TABLE_IMAGE, new String[]{KEY_ID}, KEY_PATH + " = ?", new String[]{path},
				null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The bytes stored for the file of that folder, or null when it was never saved.
	 */
	public byte[] getImage(String folder, String fileName) {
		open();
		// The folder is matched against the name column and the file name against the path column,
		// so this lookup treats the name passed to createImage as the folder.
		Cursor cursor = database.query(TABLE_IMAGE, new String[]{KEY_IMAGE}, KEY_NAME + " = ? AND " + KEY_PATH + " = ?",
				new String[]{String.valueOf(folder), String.valueOf(fileName)}, null, null, null);
		try {
			// moveToFirst fails on an empty cursor, which gives null. With duplicate rows, the
			// first row the query returns wins.
			return cursor.moveToFirst() ? cursor.getBlob(0) : null;
		} finally {
			cursor.close();
		}
	}

	public void updateImage(String path, byte[] image) {
		open();
		ContentValues values = new ContentValues();
		values.put(KEY_IMAGE, image);
		database.update(TABLE_IMAGE, values, KEY_PATH + " = ?", new String[]{path});
	}
}
