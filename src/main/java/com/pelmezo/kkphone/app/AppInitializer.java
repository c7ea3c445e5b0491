/*
 * Starts the app for one ServerMode. init picks initServer, initStandAlone or initDemo and records
 * whether that path succeeded; once it has, later calls only run refresh. refresh replaces every
 * list adapter held in GalaxyApplication fields through initModels. It then builds one request per
 * adapter in buildItems and submits them all to ConnectionManager. The demo path fills the same
 * adapters from an SQLite file copied out of the assets instead of from requests. Both initServer
 * and initStandAlone acquire the wake and multicast locks before loading, and only initStandAlone
 * builds the navigation tree.
 */
package com.pelmezo.kkphone.app;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.adapter.ArtistAdapter;
import com.pelmezo.kkphone.adapter.RoomAdapter;
import com.pelmezo.kkphone.adapter.SongAdapter;
import com.pelmezo.kkphone.adapter.ThemeGridAdapter;
import com.pelmezo.kkphone.cache.ConnectionManager;
import com.pelmezo.kkphone.cache.ConnectionManager2;
import com.pelmezo.kkphone.model.TreeNode;
import com.pelmezo.kkphone.request.ActorsLookupRequest;
import com.pelmezo.kkphone.request.MediaTypesRequest;
import com.pelmezo.kkphone.request.MoviesRequest;
import com.pelmezo.kkphone.request.Request;
import com.pelmezo.kkphone.request.RoomRequest;
import com.pelmezo.kkphone.request.SequenceMediaRequest;
import com.pelmezo.kkphone.request.SongSearchRequest;
import com.pelmezo.kkphone.util.DebugLog;
import com.pelmezo.kkphone.util.VersionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class AppInitializer {

	/**
	 * One instance per process; the app passed to the first getInstance call is the one every
	 * later caller gets.
	 */
	private static AppInitializer instance;

	GalaxyApplication app;
	/**
	 * Holds the result of the last init path that ran, so a failed start is retried on the next
	 * init call instead of refreshing.
	 */
	private boolean initialized;
	
	private AppInitializer(GalaxyApplication app) {
		this.app = app;
		initialized = false;
	}
	
	public static AppInitializer getInstance(GalaxyApplication app) {
		if (instance == null) {
            instance = new AppInitializer(app);
        }
        return instance;
	}
	
	/**
	 * Returns false before connecting when ConnectionManager2 has no connection, leaving the locks
	 * held and the listeners reloaded. On success the lists are loaded through refresh before
	 * AppState.loadState runs.
	 */
	private boolean initServer() {
		acquireWakeLock();
		acquireMulticastLock();
		ListenerRegistry.getInstance(app).reload();
		ConnectionManager2 manager = ConnectionManager2.getInstance(app);
		if (manager.getConnection() == null) {
			return false;
		}
		manager.connect();
		refresh();
		AppState.getInstance(app).loadState();
		return true;
	}
	
	/**
	 * The navigation tree is built before the room list is checked, so navigationRoot is set even
	 * when this returns false. If rejoinLastRoom fails it still returns true, but no lists are
	 * requested and no state is loaded.
	 */
	private boolean initStandAlone() {
		acquireWakeLock();
		acquireMulticastLock();
		RoomJoiner joiner = RoomJoiner.getInstance(app);
		buildNavigation();
		ListenerRegistry.getInstance(app).reload();
		if (joiner.getRoomList() == null) {		
			return false;
		}
		if (joiner.rejoinLastRoom()) {			
			refresh();
			AppState.getInstance(app).loadState();
		}
		return true;
	}

	/**
	 * Takes no locks and opens no connection. The adapters are created even when the database copy
	 * fails, so the lists exist but stay empty, and the result is true in both cases.
	 */
	private boolean initDemo() {
		DebugLog.logMessage("AppInit", "initAsDemoVersion");
		initModels();
		if (copyDemoDatabase()) {
			importDemoData();
		}
		return true;
	}
	
	/**
	 * A partial wake lock keeps the CPU running while the screen is off; the lock object is not
	 * stored anywhere after acquire.
	 */
	private void acquireWakeLock() {
		PowerManager powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Galaxy");
		wakeLock.acquire();
	}

	/**
	 * Lets the Wi-Fi interface pass multicast packets to the app, which it otherwise filters out.
	 */
	private void acquireMulticastLock() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiManager.MulticastLock lock = wifi.createMulticastLock("Galaxy");
		lock.acquire();
	}
	
	/**
	 * Every call creates fresh empty adapters, dropping whatever the previous ones held. The
	 * mode-specific adapters are only created for their modes, so in other modes those fields keep
	 * their earlier value, or null if never set. Demo creates both sets because importDemoData
	 * fills serverExtra and both stand-alone lists.
	 */
	private void initModels() {
		this.app.homeFeatured = new SongAdapter(app, new ArrayList(), false);
		this.app.homeTop1 = new SongAdapter(app, new ArrayList(), true);
		this.app.homeTop2 = new SongAdapter(app, new ArrayList(), true);
		this.app.homeTop3 = new SongAdapter(app, new ArrayList(), true);
		this.app.homeTop4 = new SongAdapter(app, new ArrayList(), true);
		this.app.homeAll = new SongAdapter(app, new ArrayList(), true);
		this.app.themesList = new ThemeGridAdapter(app, new ArrayList());
		this.app.filterList = new SongAdapter(app, new ArrayList(), false);
		
		ServerMode mode = app.getMode();
		if (mode == ServerMode.STBnServer || mode == ServerMode.Demo) {
			this.app.serverExtra = new SongAdapter(app, new ArrayList(), true);
			this.app.moviesList = new SongAdapter(app, new ArrayList(), false);
		}
		if (mode == ServerMode.STBStandAlone || mode == ServerMode.Demo) {
			this.app.standAloneFirst = new SongAdapter(app, new ArrayList(), true);
			this.app.standAloneSecond = new SongAdapter(app, new ArrayList(), true);
		}
		this.app.songsList = new SongAdapter(app, new ArrayList(), false);
		this.app.secondaryList = new SongAdapter(app, new ArrayList(), false);
		this.app.allArtists = new ArtistAdapter(app, new ArrayList());
		this.app.daluMaleArtists = new ArtistAdapter(app, new ArrayList());
		this.app.daluFemaleArtists = new ArtistAdapter(app, new ArrayList());
		this.app.gangtaiMaleArtists = new ArtistAdapter(app, new ArrayList());
		this.app.gangtaiFemaleArtists = new ArtistAdapter(app, new ArrayList());
		this.app.foreignArtists = new ArtistAdapter(app, new ArrayList());
		this.app.groupForeignArtists = new ArtistAdapter(app, new ArrayList());
		this.app.groupChinaArtists = new ArtistAdapter(app, new ArrayList());
		// The room adapter is stored on RoomJoiner rather than on the application, and it is
		// replaced here as well.
		RoomJoiner joiner = RoomJoiner.getInstance(app);
		joiner.roomAdapter = new RoomAdapter(app, new ArrayList());
	}
	
	/**
	 * Each request is bound to the adapter it fills. List order is submission order in refresh,
	 * and the RoomRequest must stay last because refresh waits on the last future only. The mode
	 * branches only add requests for adapters that initModels created in that mode.
	 */
	private ArrayList buildItems() {
		ArrayList items = new ArrayList();
		items.add(new SongSearchRequest(true, 0, 100, app.homeFeatured));
		items.add(new SequenceMediaRequest(1, app.homeTop1));
		items.add(new SequenceMediaRequest(app.homeTop2, 2));
		items.add(new SequenceMediaRequest(app.homeTop3, 3));
		items.add(new SequenceMediaRequest(app.homeTop4, 4));
		items.add(new SequenceMediaRequest(true, app.homeAll));
		items.add(new MediaTypesRequest(app.themesList));
		ServerMode mode = app.getMode();
		// serverExtra uses sequence 7. The stand-alone lists use 5 and 6, and the same pairing
		// appears in importDemoData's loadSongsByLanguage.
		if (mode == ServerMode.STBnServer) {
			items.add(new SequenceMediaRequest(7, app.serverExtra));
			items.add(new MoviesRequest(0, 100, app.moviesList));
		}
		if (mode == ServerMode.STBStandAlone) {
			items.add(new SequenceMediaRequest(app.standAloneSecond, 5));
			items.add(new SequenceMediaRequest(app.standAloneFirst, 6));
		}
		items.add(new SongSearchRequest(false, 0, 100, app.songsList));
		// Category numbers 0 to 7 map to the same adapters here as in importDemoData's loadArtists
		// calls; for example, 2 fills daluFemaleArtists in both places.
		items.add(new ActorsLookupRequest(0, 0, 100, app.allArtists));
		items.add(new ActorsLookupRequest(1, 0, 100, app.daluMaleArtists));
		items.add(new ActorsLookupRequest(2, 0, 100, app.daluFemaleArtists));
		items.add(new ActorsLookupRequest(3, 0, 100, app.gangtaiMaleArtists));
		items.add(new ActorsLookupRequest(4, 0, 100, app.gangtaiFemaleArtists));
		items.add(new ActorsLookupRequest(5, 0, 100, app.foreignArtists));
		items.add(new ActorsLookupRequest(6, 0, 100, app.groupChinaArtists));
		items.add(new ActorsLookupRequest(7, 0, 100, app.groupForeignArtists));
		items.add(new RoomRequest(RoomJoiner.getInstance(app).roomAdapter));
		return items;
	}
	
	/**
	 * Writes the menu tree to app.navigationRoot. Entries that have no submenu pass null as
	 * children. The artist categories and the themes entry each hold one child with a null label
	 * and null children.
	 */
	private void buildNavigation() {
		TreeNode artists = new TreeNode(
				app.getString(R.string.artists),
				new TreeNode[] { 
					new TreeNode(
							app.getString(R.string.artist_all),
							new TreeNode[] {
									new TreeNode(null, null) 
									}),
					new TreeNode(
							app.getString(R.string.artist_gangtai_f),
							new TreeNode[] {
									new TreeNode(null, null) 
							}),
					new TreeNode(
							app.getString(R.string.artist_dalu_f),
							new TreeNode[] {
									new TreeNode(null, null) 
							}),
					new TreeNode(
							app.getString(R.string.artist_gangtai_m),
							new TreeNode[] {
									new TreeNode(null, null) 
							}),
					new TreeNode(
							app.getString(R.string.artist_dalu_m),
							new TreeNode[] {
									new TreeNode(null, null) 
							}),
					new TreeNode(
							app.getString(R.string.artist_foreign),
							new TreeNode[] {
									new TreeNode(null, null) 
							}),
					new TreeNode(
							app.getString(R.string.artist_group_china),
							new TreeNode[] {
									new TreeNode(null, null) 
							}),
					new TreeNode(
							app.getString(R.string.artist_group_foreign),
							new TreeNode[] {
									new TreeNode(null, null) 
							})  
					});        
		// Demo gets eight toplists; STBnServer has no English or Japanese entry (six);
		// STBStandAlone has no week entry (seven). In any other mode toplists stays null and is
		// placed in the root as a null child.
		TreeNode toplists = null;
		switch (app.getMode()) {
			case Demo:
				toplists = new TreeNode(
						app.getString(R.string.toplists),
						new TreeNode[] { 
    						new TreeNode(app.getString(R.string.toplist_total), null), 
    						new TreeNode(app.getString(R.string.toplist_putonghua), null),
    						new TreeNode(app.getString(R.string.toplist_cantonese), null),
    						new TreeNode(app.getString(R.string.toplist_taiwanese), null),
    						new TreeNode(app.getString(R.string.toplist_english), null),
    						new TreeNode(app.getString(R.string.toplist_japanes), null),
    						new TreeNode(app.getString(R.string.toplist_week), null),
    						new TreeNode(app.getString(R.string.toplist_newsongs), null)
    					});
				break;
			case STBnServer:
				toplists = new TreeNode(
						app.getString(R.string.toplists),
						new TreeNode[] { 
    						new TreeNode(app.getString(R.string.toplist_total), null), 
    						new TreeNode(app.getString(R.string.toplist_putonghua), null),
    						new TreeNode(app.getString(R.string.toplist_cantonese), null),
    						new TreeNode(app.getString(R.string.toplist_taiwanese), null),
    						new TreeNode(app.getString(R.string.toplist_week), null),
	    					new TreeNode(app.getString(R.string.toplist_newsongs), null)
    					});
				break;
			case STBStandAlone:
				toplists = new TreeNode(
						app.getString(R.string.toplists),
						new TreeNode[] { 
    						new TreeNode(app.getString(R.string.toplist_total), null), 
    						new TreeNode(app.getString(R.string.toplist_putonghua), null),
    						new TreeNode(app.getString(R.string.toplist_cantonese), null),
    						new TreeNode(app.getString(R.string.toplist_taiwanese), null),
    						new TreeNode(app.getString(R.string.toplist_english), null),
    						new TreeNode(app.getString(R.string.toplist_japanes), null),
	    					new TreeNode(app.getString(R.string.toplist_newsongs), null)
    					});
				break;
		}
		// The stand-alone root has no movies entry; every other mode adds it as the last child.
		if (app.getMode() == ServerMode.STBStandAlone) {
			app.navigationRoot = new TreeNode(
					app.getString(R.string.naviroot),
					new TreeNode[] {
						new TreeNode(app.getString(R.string.newsongs), null),
	    				artists, 
	    				toplists,
	    				new TreeNode(app.getString(R.string.songs), null),
	    				new TreeNode(app.getString(R.string.myfavorate), null),
	    				new TreeNode(app.getString(R.string.themes), 
	    						new TreeNode[] {
	    									new TreeNode(null, null) 
	    									}),
	    				
	    			});
		} else {
			app.navigationRoot = new TreeNode(
					app.getString(R.string.naviroot),
					new TreeNode[] {
						new TreeNode(app.getString(R.string.newsongs), null),
	    				artists, 
	    				toplists,
	    				new TreeNode(app.getString(R.string.songs), null),
	    				new TreeNode(app.getString(R.string.myfavorate), null),
	    				new TreeNode(app.getString(R.string.themes), 
	    						new TreeNode[] {
	    									new TreeNode(null, null) 
	    									}),
	    				new TreeNode(app.getString(R.string.movies), null)
	    			});
		}
		
	}
	
	/**
	 * An existing file counts as copied whatever its content, so the asset is copied at most once
	 * per install. The copy uses 10240-byte chunks until read returns 0 or -1. On an IOException
	 * the file is deleted and false is returned, so initDemo skips the import.
	 */
	private boolean copyDemoDatabase() {
		File path = new File("data/data/com.pelmezo.kkphone/databases");
		File file = new File("data/data/com.pelmezo.kkphone/databases/demodata.sqlite");
		if (file.exists()) {
			return true;
		}
		if (!path.exists()) {
			path.mkdirs();
		}
		try {
			file.createNewFile();
			FileOutputStream output = new FileOutputStream(file);
			AssetManager assets = app.getResources().getAssets();
			InputStream asset = assets.open("demodata.sqlite");
			byte[] buffer = new byte[10240];
			int len;
			while ((len = asset.read(buffer)) > 0) {
				output.write(buffer, 0, len);
				output.flush();
			}
			asset.close();
			output.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// A half-copied file would count as copied on the next start.
			file.delete();
		}
		return false;
	}

	/**
	 * Random songs fill homeFeatured, homeTop1, homeAll and serverExtra; starred songs fill
	 * songsList. moviesList is not filled on this path.
	 */
	private void importDemoData() {
		DemoDatabase database = DemoDatabase.getInstance(app, "data/data/com.pelmezo.kkphone/databases/demodata.sqlite");
		database.loadArtists(0, app.allArtists);
		database.loadArtists(2, app.daluFemaleArtists);
		database.loadArtists(1, app.daluMaleArtists);
		database.loadArtists(4, app.gangtaiFemaleArtists);
		database.loadArtists(3, app.gangtaiMaleArtists);
		database.loadArtists(5, app.foreignArtists);
		database.loadArtists(6, app.groupChinaArtists);
		database.loadArtists(7, app.groupForeignArtists);
		database.loadRandomSongs(app.homeFeatured);
		database.loadStarredSongs(app.songsList);
		database.loadThemes(app.themesList);
		database.loadRandomSongs(app.homeTop1);
		database.loadRandomSongs(app.homeAll);
		database.loadRandomSongs(app.serverExtra);
		database.loadSongsByLanguage(3, app.homeTop3);
		database.loadSongsByLanguage(2, app.homeTop2);
		database.loadSongsByLanguage(4, app.homeTop4);
		database.loadSongsByLanguage(6, app.standAloneFirst);
		database.loadSongsByLanguage(5, app.standAloneSecond);
	}
	
	/**
	 * Blocks the calling thread until the last submitted request, the room request, finishes.
	 * Whether earlier requests are done by then depends on how ConnectionManager schedules them.
	 * buildItems never returns an empty list, so future is non-null when get is called. Interrupts
	 * and request failures are printed and then ignored.
	 */
	public void refresh() {
		Future<Request> future = null;
		ConnectionManager manager = ConnectionManager.getInstance(app);
		initModels();
		ArrayList items = buildItems();
		for (int i = 0, size = items.size(); i < size; i++) {
			future = manager.submit((Request) items.get(i));
		}
		try {
			future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Once a path has succeeded, the mode argument is ignored. Any mode without a case marks the
	 * app initialized and turns debug mode on without loading anything.
	 */
	public boolean init(ServerMode mode) {
		if (initialized) {
			refresh();
			return true;
		}
		switch (mode) {
			default:
				initialized = true;
				VersionUtils.debugMode = true;
				return true;
			case Demo:
				DebugLog.logMessage("AppInitializer", "Demo");
				initialized = initDemo();
				VersionUtils.debugMode = initialized;
				return initialized;
			case STBStandAlone:
				DebugLog.logMessage("AppInitializer", "STBStandAlone");
				// This path never sets debugMode.
				initialized = initStandAlone();
				return initialized;
			case STBnServer:
				DebugLog.logMessage("AppInitializer", "STBnServer");
				initialized = initServer();
				VersionUtils.debugMode = initialized;
				return initialized;
			
		}
	}

}
