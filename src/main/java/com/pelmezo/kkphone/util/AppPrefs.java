/*
 * Persists app settings in the private SharedPreferences file "thunderConfig". These are the
 * accent color and background index, copied to and from the GalaxyApplication object, plus the
 * chosen ServerMode, a stored MAC string and the home tile grid. Every save method writes with
 * commit, so the value is on disk when it returns. The tile grid is stored as ByteUtils text of
 * small indices. Two paired switch tables convert those indices to and from layout resource ids.
 */
package com.pelmezo.kkphone.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.HomeTileLayouts;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.widget.WP7_GridLayout;

public class AppPrefs {
	/**
	 * Reads the color from the application object, so it must be set there before saving.
	 */
	public static void saveThemeColor(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"thunderConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		GalaxyApplication app = (GalaxyApplication) context
				.getApplicationContext();
		editor.putInt("thm_color", app.getAccentColor());
		editor.commit();
	}

	public static void loadThemeColor(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"thunderConfig", Context.MODE_PRIVATE);
		// When nothing is stored, the magenta color resource is what gets pushed into the
		// application.
		int color = prefs.getInt("thm_color", context
				.getResources().getColor(R.color.magenta));
		((GalaxyApplication) context.getApplicationContext())
				.setAccentColor(color);
	}

	public static void saveVersion(Context context, ServerMode mode) {
		SharedPreferences prefs = context.getSharedPreferences(
				"thunderConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The enum ordinal is stored, so reordering the ServerMode constants changes which mode an
		// existing saved value loads as.
		editor.putInt("version", mode.ordinal());
		editor.commit();
	}

	public static ServerMode loadVersion(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"thunderConfig", Context.MODE_PRIVATE);
		int index = prefs.getInt("version", -1);
		// -1 marks an absent key and yields null; any stored value must still be a valid
		// ServerMode ordinal or the array access throws.
		return index == -1 ? null : ServerMode.values()[index];
	}

	public static void clearVersion(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"thunderConfig", Context.MODE_PRIVATE);
		// When nothing is stored, no editor is opened and nothing is written.
		if (prefs.contains("version")) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove("version");
			editor.commit();
		}
	}

	public static void saveBgIndex(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"thunderConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		GalaxyApplication app = (GalaxyApplication) context
				.getApplicationContext();
		editor.putInt("bg_index", app.getBgIndex());
		editor.commit();
	}

	public static void loadBgIndex(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"thunderConfig", Context.MODE_PRIVATE);
		// The background index defaults to 1 when nothing is stored.
		int index = prefs.getInt("bg_index", 1);
		((GalaxyApplication) context.getApplicationContext())
				.setBgIndex(index);
	}

	/**
	 * Saves indices from layoutToIndex rather than the layout ids themselves; a cell whose id is
	 * not in that table, such as an empty 0 cell, is saved as -1.
	 */
	public static void saveTileLayout(Context context, WP7_GridLayout mainLayout) {
		if (mainLayout == null)
			return;

		int[][] myLayouts = mainLayout.getViewsRes();
		if (myLayouts == null || myLayouts.length == 0)
			return;

		int rowCount = myLayouts.length;
		// Every row is copied using the width of row 0.
		int colCount = myLayouts[0].length;
		int[][] myRes = new int[rowCount][colCount];
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < colCount; j++) {
				myRes[i][j] = layoutToIndex(myLayouts[i][j]);
			}
		}

		SharedPreferences prefs = context.getSharedPreferences(
				"thunderConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("home_tile_indices",
				ByteUtils.joinMatrix(myRes));
		editor.commit();
	}

	/**
	 * Inverse of layoutToIndex: index n here must give the same layout that maps to n there, so
	 * both switches change together. Indices outside 0–15, including a saved -1, give -1.
	 */
	private static int indexToLayout(int index) {
		int retValue = -1;
		switch (index) {
		case 0:
			retValue = R.layout.home_tile_newsongs;
			break;
		case 1:
			retValue = R.layout.home_tile_artists;
			break;
		case 2:
			retValue = R.layout.home_tile_toplists;
			break;
		case 3:
			retValue = R.layout.home_tile_myfavorate;
			break;
		case 4:
			retValue = R.layout.home_tile_albums;
			break;
		case 5:
			retValue = R.layout.home_tile_songs;
			break;
		case 6:
			retValue = R.layout.home_tile_themes;
			break;
		case 7:
			retValue = R.layout.home_tile_sale;
			break;
		case 8:
			retValue = R.layout.home_tile_drink;
			break;
		case 9:
			retValue = R.layout.home_tile_vip;
			break;
		case 10:
			retValue = R.layout.home_tile_wishes;
			break;
		case 11:
			retValue = R.layout.home_tile_films;
			break;
		case 12:
			retValue = R.layout.home_tile_setting;
			break;
		case 13:
			retValue = R.layout.home_tile_bind;
			break;
		case 14:
			retValue = R.layout.home_tile_record_claim;
			break;
		case 15:
			retValue = R.layout.home_tile_interact;
			break;
		default:
			break;
		}
		return retValue;
	}

	/**
	 * Any id not listed, including 0, gives -1, which indexToLayout turns back into -1.
	 */
	private static int layoutToIndex(int res) {
		int retValue = -1;
		switch (res) {
		case R.layout.home_tile_newsongs:
			retValue = 0;
			break;
		case R.layout.home_tile_artists:
			retValue = 1;
			break;
		case R.layout.home_tile_toplists:
			retValue = 2;
			break;
		case R.layout.home_tile_myfavorate:
			retValue = 3;
			break;
		case R.layout.home_tile_albums:
			retValue = 4;
			break;
		case R.layout.home_tile_songs:
			retValue = 5;
			break;
		case R.layout.home_tile_themes:
			retValue = 6;
			break;
		case R.layout.home_tile_sale:
			retValue = 7;
			break;
		case R.layout.home_tile_drink:
			retValue = 8;
			break;
		case R.layout.home_tile_vip:
			retValue = 9;
			break;
		case R.layout.home_tile_wishes:
			retValue = 10;
			break;
		case R.layout.home_tile_films:
			retValue = 11;
			break;
		case R.layout.home_tile_setting:
			retValue = 12;
			break;
		case R.layout.home_tile_bind:
			retValue = 13;
			break;
		case R.layout.home_tile_record_claim:
			retValue = 14;
			break;
		case R.layout.home_tile_interact:
			retValue = 15;
			break;
		default:
			break;
		}
		return retValue;
	}

	/**
	 * Only values above 0 count, so -1 and 0 cells are skipped and each real layout id counts
	 * once.
	 */
	private static int countEnabledTiles(int[][] tileLayouts) {
		int xCount = 0;
		for (int[] element : tileLayouts) {
			for (int c : element) {
				if (c > 0) {
					xCount++;
				}
			}
		}
		return xCount;
	}

	public static void loadTileLayout(Context context, WP7_GridLayout mainLayout) {
		if (mainLayout == null)
			return;

		SharedPreferences prefs = context.getSharedPreferences(
				"thunderConfig", Context.MODE_PRIVATE);
		// The literal "NULL" stands for no saved grid.
		String values = prefs.getString("home_tile_indices",
				"NULL");
		if ("NULL".equals(values)) {
			// With nothing saved, the default grid from HomeTileLayouts is used.
			mainLayout.setViewsRes(HomeTileLayouts.layouts);
		} else {
			int[][] indices = ByteUtils.parseMatrix(values);
			int rowCount = indices.length;
			if (rowCount == 0)
				return;

			int colCount = indices[0].length;
			int[][] layouts = new int[rowCount][colCount];
			for (int i = 0; i < rowCount; i++) {
				for (int j = 0; j < colCount; j++) {
					layouts[i][j] = indexToLayout(indices[i][j]);
				}
			}
			// A tile whose saved index no longer maps becomes -1 and is not counted. If 11 saved
			// tiles meet a default of 12, the counts differ and the whole saved arrangement is
			// dropped for the defaults.
			int savedCount = countEnabledTiles(layouts);
			int defaultCount = countEnabledTiles(HomeTileLayouts.layouts);
			if (savedCount != defaultCount) {
				mainLayout.setViewsRes(HomeTileLayouts.layouts);
				return;
			}
			mainLayout.setViewsRes(layouts);
		}
	}

	public static void saveHistoryMac(Context context, String mac) {
		SharedPreferences prefs = context.getSharedPreferences(
				"thunderConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("history_mac", mac);
		editor.commit();
	}
	
	public static String loadHistoryMac(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"thunderConfig", Context.MODE_PRIVATE);
		// Returns an empty string when no MAC was saved.
		String values = prefs.getString("history_mac", "");
		return values;
	}
}
