/*
 * Starts the app in Demo mode through the launcher. It checks that the artist, top-list and browse
 * screens fill their lists from the demo database with the expected names and counts. Shared
 * helpers do the work: open launches a screen with one int extra, pick taps a list item and
 * launches the screen that tap starts, and items reads a list's rows back as text.
 */
package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pelmezo.kkphone.Host;
import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.model.ResponseMessage;
import com.pelmezo.kkphone.model.SongInfo;
import com.pelmezo.kkphone.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DemoBrowseTest {
	static List<String> items(Activity screen, int page, int list) {
		ListView view = (ListView) screen.findViewById(page).findViewById(list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			Object item = view.getAdapter().getItem(i);
			// Song rows give their title, and any other row is cast to ResponseMessage for its
			// name, so a list of a third item type throws ClassCastException.
			names.add(item instanceof SongInfo ? ((SongInfo) item).getTitle() : ((ResponseMessage) item).getName());
		}
		return names;
	}

	static <T extends Activity> T open(Class<T> screen, String extra, int value) {
		// The intent carries one int extra that picks the screen's page, such as ViewIndex 5.
		return screen.cast(Host.launch(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value)));
	}

	/** Starts the app with Demo saved as its mode, through the launcher to home. */
	static HomeActivity demoHome() {
		Host.boot();
		AppPrefs.saveVersion(RuntimeEnvironment.getApplication(), ServerMode.Demo);
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// The launcher starts home only after its own work, so this polls until an intent has been
		// recorded.
		Host.until(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		// Home is built from the launcher's own intent, so it gets the same extras.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(launcher).getNextStartedActivity())
				.setup().get();
		// A second of frames lets home's opening animations and lists settle.
		Host.idle(1000);
		return home;
	}

	@Test
	public void everyBrowseListIsFilledFromTheDemoDatabase() {
		HomeActivity home = demoHome();
		// The saved mode skips the chooser, and LauncherLoadTask has loaded every song.
		assertFalse(home.getTopLayerPoper().isPoppedById(R.id.home_choose_version_view));
		// The demo songs are spread over these five home lists, whose sizes must add up to all 40.
		assertEquals(40, home.app.homeTop2.getCount() + home.app.homeTop3.getCount() + home.app.homeTop4.getCount()
				+ home.app.standAloneFirst.getCount() + home.app.standAloneSecond.getCount());

		// ArtistType 2 opens the artists screen, whose pages are then read by their view ids.
		ArtistsActivity artists = open(ArtistsActivity.class, "ArtistType", 2);
		assertEquals(List.of("苏晚晴", "温若溪"), items(artists, R.id.artists_dalu_f_view, R.id.listview_artists));
		assertEquals(List.of("韩北辰", "陆一鸣", "郑远航"), items(artists, R.id.artists_dalu_m_view, R.id.listview_artists));
		assertEquals(16, items(artists, R.id.artists_all_view, R.id.listview_artists).size());
		// Tapping the first female artist opens her songs, read from the centre list of the new
		// screen.
		assertEquals(List.of("雨", "你是我心里最暖的光"), items(pick(artists, R.id.artists_dalu_f_view,
				R.id.listview_artists, 0), R.id.centerview_container, R.id.listview_songs));

		ToplistsActivity toplists = open(ToplistsActivity.class, "ToplistType", 2);
		// Each top-list page is checked by its count, and the putonghua page by one title it must
		// contain.
		assertEquals(7, items(toplists, R.id.toplist_cantonese, R.id.listview_songs).size());
		assertEquals(4, items(toplists, R.id.toplist_japanese, R.id.listview_songs).size());
		assertTrue(items(toplists, R.id.toplist_putonghua, R.id.listview_songs).contains("北方的信"));

		// ViewIndex 5 opens the browse screen whose theme grid is read below.
		KKPhoneActivity browse = open(KKPhoneActivity.class, "ViewIndex", 5);
		assertTrue(items(browse, R.id.kkphone_newsongsview, R.id.listview_songs).size() > 0);
		assertTrue(items(browse, R.id.kkphone_songsview, R.id.listview_songs).size() > 0);
		// The names come back in grid order, so order is checked as well as names.
		assertEquals(List.of("经典怀旧", "情歌对唱", "disco", "校园民谣"), themes(browse));
		assertTrue(items(pick(browse, R.id.kkphone_themesgridview, R.id.gridview_themes, 0), R.id.centerview_container,
				R.id.listview_songs).size() > 0);
	}

	/** Taps an item of a list. */
	static void tapItem(View place, int list, int position) {
		// Settling first lets the list lay out and fill its adapter before the click.
		Host.settle();
		((AbsListView) place.findViewById(list)).performItemClick(null, position, position);
	}

	/** Taps an item of a list and opens the screen it leads to. */
	static Activity pick(Activity screen, int page, int list, int position) {
		tapItem(screen.findViewById(page), list, position);
		// Waits for the tap to record a started intent before taking it, failing after
		// Host.until's limit.
		Host.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return Host.launch(shadowOf(screen).getNextStartedActivity());
	}

	static List<String> themes(KKPhoneActivity browse) {
		// Grid items are StatusMessage rows, and their names are collected in adapter order.
		android.widget.GridView grid = (android.widget.GridView) browse.findViewById(R.id.gridview_themes);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			names.add(((com.pelmezo.kkphone.model.StatusMessage) grid.getAdapter().getItem(i)).getName());
		return names;
	}
}
