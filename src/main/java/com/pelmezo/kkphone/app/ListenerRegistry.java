/*
 * Keeps the user's favourite songs in a local SQLite table and mirrors them into a SongAdapter.
 * Adding a song writes its row, then reloads the whole adapter from the table. Removing a song
 * deletes its row and drops the item from the adapter directly. After either change the optional
 * listener is told the new favourite count. isFavorite and favoriteCount read only the adapter,
 * which starts empty until reload runs.
 */
package com.pelmezo.kkphone.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmezo.kkphone.adapter.SongAdapter;
import com.pelmezo.kkphone.model.SongInfo;
import com.pelmezo.kkphone.util.FavoriteDbHelper;

import java.util.ArrayList;

public class ListenerRegistry {
	private static ListenerRegistry instance;
	private FavoriteDbHelper dbHelper;
	/**
	 * Public so screens can bind the adapter directly.
	 */
	public SongAdapter favorites;
	private SongListListener listener;
	private GalaxyApplication application;

	private ListenerRegistry(GalaxyApplication application) {
		dbHelper = new FavoriteDbHelper(application, "myfavorate", null, 1);
		favorites = new SongAdapter(application, new ArrayList<SongInfo>(), false, true);
		this.application = application;
	}

	public static ListenerRegistry getInstance(GalaxyApplication application) {
		if (instance == null)
			instance = new ListenerRegistry(application);

		return instance;
	}

	public void reload() {
		// Cleared first so a reload does not append rows on top of earlier ones.
		favorites.clear();

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			Cursor cur = db.query("myfavorate", new String[] { "media_id", "data" }, null, null, null, null, null);
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				if (!cur.isClosed()) {
					favorites.addSong(new SongInfo(cur.getBlob(1), 0));

					cur.moveToNext();
				}
			}
			cur.close();
			db.close();
		}
	}

	public void setListener(SongListListener listener) {
		this.listener = listener;
	}

	public void addFavorite(SongInfo song) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Removing any row with this media id first keeps at most one row per song, so re-adding a
		// song replaces its stored data.
		db.delete("myfavorate", "media_id=?", new String[] { "" + song.getMediaId() });

		ContentValues values = new ContentValues();
		values.put("data", song.getData());
		// media_id holds song.getMediaId(); isFavorite and removeFavorite match on the same value.
		values.put("media_id", song.getMediaId());
		db.insert("myfavorate", null, values);

		db.close();

		// Rebuilds the adapter from the table, so the count given to the listener includes the new
		// song.
		reload();

		if (listener != null)
			listener.onItemPicked(favorites.getCount());

		com.b.a.a.a(application, "ADD_TO_MY_FAVORATE");
	}

	public boolean isFavorite(int mediaId) {
		boolean flag = false;
		// Linear scan of the in-memory adapter, not a database query.
		for (int i = 0; i < favorites.getCount(); i++) {
			if (mediaId == ((SongInfo) favorites.getItem(i)).getMediaId()) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	public int favoriteCount() {
		return favorites.getCount();
	}

	public void removeFavorite(SongInfo file) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("myfavorate", "media_id=?", new String[] { "" + file.getMediaId() });
		db.close();

		favorites.remove(file);

		if (listener != null)
			listener.onItemPicked(favorites.getCount());
	}
}
