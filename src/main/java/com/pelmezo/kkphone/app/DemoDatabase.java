/*
 * Reads demo catalogue data from a SQLite file and feeds it into list adapters. The file path is
 * fixed by the first getInstance call. Each load method opens the database and runs one query
 * (twenty for random songs). It wraps the data blob of each row in a model object and appends it
 * to the adapter it was given, then closes the cursor and the database. No connection is held
 * between calls, so the methods can be called in any order.
 */
package com.pelmezo.kkphone.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmezo.kkphone.adapter.ArtistAdapter;
import com.pelmezo.kkphone.adapter.SongAdapter;
import com.pelmezo.kkphone.adapter.ThemeGridAdapter;
import com.pelmezo.kkphone.model.ResponseMessage;
import com.pelmezo.kkphone.model.SongInfo;
import com.pelmezo.kkphone.model.StatusMessage;

public class DemoDatabase {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static DemoDatabase instance;
	private String databasePath;

	private DemoDatabase(GalaxyApplication app, String databasePath) {
		this.databasePath = databasePath;
	}

	/**
	 * Later calls return the first instance and ignore their arguments, so a different
	 * databasePath passed afterwards has no effect.
	 */
	public static DemoDatabase getInstance(GalaxyApplication app, String databasePath) {
		if (instance == null)
			instance = new DemoDatabase(app, databasePath);

		return instance;
	}

	public void loadArtists(int artist_type, ArtistAdapter adapter) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
		// artist_type is concatenated straight into the where clause, and the row's blob is read
		// from column index 1.
		Cursor cur = db.query("demodata_artist", new String[] { "artist_id", "data" }, "artist_type=" + artist_type,
				null, null, null, null);

		// On an empty result moveToFirst leaves the cursor after the last row, so isAfterLast is
		// already true and the loop adds nothing.
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			adapter.addArtist(new ResponseMessage(cur.getBlob(1), 0));
			cur.moveToNext();
		}
		cur.close();

		db.close();
	}

	public void loadSongsByLanguage(int language, SongAdapter adapter) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
		Cursor cur = db.query("demodata_media", new String[] { "media_id", "data" }, "language=" + language, null, null, null,
				null);

		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			adapter.addSong(new SongInfo(cur.getBlob(1), 0));
			cur.moveToNext();
		}
		cur.close();

		db.close();
	}

	public void loadRandomSongs(SongAdapter adapter) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

		// Each pass is an independent single-row random draw, so the same song can be added more
		// than once among the twenty.
		for (int i = 0; i < 20; i++) {
			Cursor c = db.rawQuery("SELECT media_id,data FROM demodata_media ORDER BY RANDOM() LIMIT 1", null);

			c.moveToFirst();
			adapter.addSong(new SongInfo(c.getBlob(1), 0));
			c.close();
		}

		db.close();
	}

	public void loadThemes(ThemeGridAdapter adapter) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databasePath, null);

		// Only one column is selected here, so the blob is at index 0 rather than index 1 as in
		// the other loaders.
		Cursor c = db.rawQuery("SELECT data FROM demodata_mediatype", null);

		c.moveToFirst();
		while (!c.isAfterLast()) {
			adapter.add(new StatusMessage(c.getBlob(0)));
			c.moveToNext();
		}
		c.close();

		db.close();
	}
	
	public void loadSongsByArtist(int artist_id, SongAdapter adapter) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
		Cursor cur = db.query("demodata_media", new String[] { "media_id", "data" }, "artist_id=" +artist_id, null, null, null,
				null);

		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			adapter.addSong(new SongInfo(cur.getBlob(1), 0));
			cur.moveToNext();
		}
		cur.close();

		db.close();
	}

	public void loadStarredSongs(SongAdapter adapter) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
		// Matches only rows whose media_star is exactly 5.
		Cursor cur = db.query("demodata_media", new String[] { "media_id", "data" }, "media_star=5", null, null, null,
				null);
		
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			adapter.addSong(new SongInfo(cur.getBlob(1), 0));
			cur.moveToNext();
		}
		cur.close();

		db.close();
	}
}
