/*
 * Keeps pairs of folder name and file name in the photopath SQLite table: WritePhoto inserts one
 * row, GetFolderPhotos lists a folder's file names, GetFirstFolder reads one folder name, and the
 * rest count or delete rows. The helper, the open database and the context sit in static fields
 * shared by every instance, so each query method runs against whatever getInstance or the
 * constructor last opened and needs one of them to have run first.
 */
package com.talvevik;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class MySQLiteHandler {

	ArrayList<String> apps = new ArrayList<String>();

	private static final String TABLE_DETAILS = "photopath";

	private static final String FOLDERNAME = "foldername";
	private static final String FILENAME = "filename";

	static DatabaseHandler dbhandler = null;
	static MySQLiteHandler myhandler = null;

	static SQLiteDatabase database = null;

	static Context cnt;

	/**
	 * createDataBase swallows any failure and can leave database null; getInstance retries the
	 * open in that case.
	 */
	public MySQLiteHandler(Context context) {
		cnt = context;
		createDataBase();

	}

	public void createDataBase() {
		try {

			dbhandler = new DatabaseHandler(cnt);
			database = dbhandler.getWritableDatabase();
		} catch (Exception se) {
		}
	}

	/**
	 * The first call builds the single handler, whose constructor already opens the database;
	 * later calls only replace the stored context and reopen when an earlier open left dbhandler
	 * or database null.
	 */
	public static MySQLiteHandler getInstance(Context context) {
		cnt = context;
		if (myhandler == null) {
			myhandler = new MySQLiteHandler(cnt);
		}
		if (dbhandler == null) {
			dbhandler = new DatabaseHandler(cnt);
		}
		if (database == null) {
			database = dbhandler.getWritableDatabase();
		}

		return myhandler;

	}

	// Number of stored photo rows
	public int getPhotosCount() {
		String countQuery = "SELECT  * FROM " + TABLE_DETAILS;
		Cursor cursor = database.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();

		return count;

	}

	public void DeleteAll() {
		try {
			database.execSQL("DELETE  FROM " + TABLE_DETAILS);
		} catch (Exception | Error e) {
		}
	}

	public void DeleteFolder(String foldername) {
		try {
			database.execSQL("DELETE  FROM " + TABLE_DETAILS
					+ " where foldername = ?", new Object[] { String.valueOf(foldername) });
		} catch (Exception | Error e) {
		}

	}

	public boolean WritePhoto(String foldername, String filename) {
		boolean done = false;
		ContentValues values = new ContentValues();
		values.put(FILENAME, filename);
		values.put(FOLDERNAME, foldername);
		// insertOrThrow returns the new row id or -1 and throws on a constraint failure, so
		// callers can get an exception instead of false.
		if (database.insertOrThrow(TABLE_DETAILS, null, values) > 0) {
			done = true;
		} else {
			done = false;
		}

		return done;
	}

	public ArrayList<String> GetFolderPhotos(String foldername) {
		ArrayList<String> photos = new ArrayList<String>();
		Cursor cursor = database.rawQuery("SELECT  * FROM "
				+ TABLE_DETAILS + " where foldername = ?",
				new String[] { String.valueOf(foldername) });
		if (cursor != null && cursor.moveToFirst()) {
			do {
				photos.add(cursor.getString(cursor
						.getColumnIndex(FILENAME)));
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return photos;
	}

	public String GetFirstFolder() {
		// Stays empty when the table has no rows; the query has no ORDER BY, so otherwise the
		// folder comes from whichever row the cursor yields first.
		String foldername = "";
		Cursor cursor = database.rawQuery("SELECT  * FROM "
				+ TABLE_DETAILS, null);
		if (cursor != null && cursor.moveToFirst()) {
			foldername = cursor.getString(cursor
					.getColumnIndex(FOLDERNAME));
		}
		if (cursor != null) {
			cursor.close();
		}
		return foldername;
	}

}
