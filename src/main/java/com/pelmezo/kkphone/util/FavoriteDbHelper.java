/*
 * Opens a SQLite database through SQLiteOpenHelper and creates the myfavorate table on first
 * creation.
 */
package com.pelmezo.kkphone.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class FavoriteDbHelper extends SQLiteOpenHelper{

	public FavoriteDbHelper(Context context, String name,CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS keeps this harmless if the table is already present.
		String createSql = "CREATE TABLE IF NOT EXISTS myfavorate (_index INTEGER PRIMARY KEY,media_id INTEGER,data BLOB)";
		db.execSQL(createSql);
	}

	/**
	 * An empty body leaves existing tables untouched when the version number rises.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
