/*
 * Holds state shared across the process: the main-thread Handler, the adapters and navigation tree
 * that AppInitializer writes into the public fields, the current ServerMode, and accent-colour
 * resources. The colour state list, filter and drawable are all derived from accentColor.
 */
package com.pelmezo.kkphone.app;

import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.adapter.ArtistAdapter;
import com.pelmezo.kkphone.adapter.SongAdapter;
import com.pelmezo.kkphone.adapter.ThemeGridAdapter;
import com.pelmezo.kkphone.model.TreeNode;
import com.pelmezo.kkphone.util.AppPrefs;
import com.pelmezo.kkphone.util.DebugLog;

public class GalaxyApplication extends Application {

	/**
	 * Created in onCreate; AppState posts its listener notifications through it, so it must exist
	 * before a setter runs with a listener set.
	 */
	public Handler mainHandler;
	/**
	 * Id of the thread that ran onCreate, which is the main thread.
	 */
	public long mainThreadId;
	private int bgIndex;
	public SongAdapter homeFeatured;
	public SongAdapter homeTop1;
	public SongAdapter homeTop2;
	public SongAdapter homeTop3;
	public SongAdapter homeTop4;
	public SongAdapter standAloneFirst;
	public SongAdapter standAloneSecond;
	public SongAdapter serverExtra;
	public SongAdapter homeAll;
	public ThemeGridAdapter themesList;
	public SongAdapter songsList;
	public SongAdapter secondaryList;
	public ArtistAdapter allArtists;
	public ArtistAdapter daluMaleArtists;
	public ArtistAdapter daluFemaleArtists;
	public ArtistAdapter gangtaiMaleArtists;
	public ArtistAdapter gangtaiFemaleArtists;
	public ArtistAdapter foreignArtists;
	public ArtistAdapter groupForeignArtists;
	public ArtistAdapter groupChinaArtists;
	public SongAdapter filterList;
	public TreeNode navigationRoot;
	public SongAdapter moviesList;
	
	/**
	 * 0 stands for not yet loaded; getAccentColor then calls AppPrefs.loadThemeColor.
	 */
	private int accentColor;
	private ColorStateList accentStateList;
	private ColorMatrixColorFilter colorFilter;
	private boolean initialized;
	private ServerMode mode;

	/**
	 * Rebuilds the state list and the colour filter only when the colour changes. Pressed shows
	 * the accent; every other state shows opaque white.
	 */
	public void setAccentColor(int color) {
		if (accentColor != color) {
			accentColor = color;
			int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]};
			int[] colors = new int[]{accentColor, Color.WHITE};
			accentStateList = new ColorStateList(states, colors);
			float alpha, red, green, blue;
			// Each channel becomes a 0 to 1 scale factor. For 0xFF808080, alpha is 1.0 and red,
			// green and blue are each 128/255, about 0.502, so the filter turns a white pixel
			// mid-grey. The & 0xff mask removes the sign bits that >> copies in for the alpha
			// byte.
			alpha = (color >> 24 & 0xff) / 255.0f;
			red = (color >> 16 & 0xff) / 255.0f;
			green = (color >> 8 & 0xff) / 255.0f;
			blue = (color & 0xff) / 255.0f;
			
			float[] matrix = new float[] {
					red, 0.0f, 0.0f, 0.0f, 0.0f,
					0.0f, green, 0.0f, 0.0f, 0.0f,
					0.0f, 0.0f, blue, 0.0f, 0.0f,
					0.0f, 0.0f, 0.0f, alpha, 0.0f};
			
			colorFilter = new ColorMatrixColorFilter(matrix);
		}
	}

	public void setMode(ServerMode mode) {
		this.mode = mode;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}
	
	public boolean isInitialized() {
		return initialized;
	}
	
	public int getAccentColor() {
		// accentColor is read after that call, so the result is whatever the preferences call
		// leaves in it.
		if (accentColor == 0) {
			AppPrefs.loadThemeColor(this);
		}
		return accentColor;
	}
	
	public void setBgIndex(int bgIndex) {
		this.bgIndex = bgIndex;
	}
	
	/**
	 * Built lazily. If it is built before any colour is set, pressed uses 0, which is fully
	 * transparent, until setAccentColor changes the colour and rebuilds it.
	 */
	public ColorStateList getAccentColorStateList() {
		if (accentStateList == null) {
			int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]};
			int[] colors = new int[]{accentColor, Color.WHITE};
			accentStateList = new ColorStateList(states, colors);
		}
		return accentStateList;
	}
	
	/**
	 * Builds a new drawable on each call; the pressed state uses the accent colour and every other
	 * state uses R.color.gray.
	 */
	public StateListDrawable createStateDrawable() {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(accentColor));
		drawable.addState(new int[0], new ColorDrawable(getResources().getColor(R.color.gray)));
		return drawable;
	}
	
	public ColorMatrixColorFilter getColorFilter() {
		return colorFilter;
	}
	
	public int getBgIndex() {
		return bgIndex;
	}
	
	public ServerMode getMode() {
		return mode;
	}
	
	@Override
	public void onCreate() {
		// The LAX policies switch off StrictMode checks, so blocking calls made on this thread,
		// such as refresh and loadState, are not flagged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy threadPolicy = StrictMode.ThreadPolicy.LAX;
			StrictMode.setThreadPolicy(threadPolicy);
			StrictMode.VmPolicy vmPolicy = StrictMode.VmPolicy.LAX;
			StrictMode.setVmPolicy(vmPolicy);
		}
		super.onCreate();
		DebugLog.logMessage("Galaxy", "application onCreat");
		mainThreadId = Thread.currentThread().getId();
		// A Handler made without a Looper binds to the current thread's looper, which here is the
		// main one.
		mainHandler = new Handler();
	}
}
