/*
 * Keeps a SQLite database named PhotoLocker at schema version 1 with one table, photopath, holding
 * an integer id key and text filename and foldername. An upgrade drops that table and rebuilds it,
 * so its rows are lost.
 */
package com.talvevik;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	private static final String DATABASE_NAME = "PhotoLocker";


	
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, 1);
		
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		String CREATE_PHOTOPATH_TABLE = "CREATE TABLE photopath" + "(" + "id"
				+ " INTEGER PRIMARY KEY," +"filename"+ " TEXT,"+"foldername"+" TEXT)";

		 db.execSQL(CREATE_PHOTOPATH_TABLE);
	
		
	}
	// Upgrading database
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS photopath");
	 
		// Create tables again
		onCreate(db);
	
		}
		public SQLiteDatabase getSqlLiteDatabase(){
			// This is getWritableDatabase, so on first use it builds the table through onCreate.
			return getWritableDatabase();
		}



		

}
