/*
 * Adds two favourites, one with the star on the song list and one through an item's menu. It
 * checks the registry counts both, reloads them from the database into the favourites page, and
 * deletes one from there.
 */
package com.pelmezo.kkphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.pelmezo.kkphone.Host;
import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.ListenerRegistry;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends WithStandIns {
	@Test
	public void favouritesAreAddedKeptAndDeleted() throws IOException {
		HomeActivity home = ConnectTest.connectedHome();
		KKPhoneActivity browse = DemoBrowseTest.open(KKPhoneActivity.class, "ViewIndex", 3);
		Host.settle();
		View star = browse.findViewById(R.id.kkphone_songsview).findViewById(R.id.songlist_bttn_myfav);
		star.performClick();
		Host.idle(300);
		// Starring a song disables its star, so the same press cannot add it twice.
		assertFalse(star.isEnabled());
		// Adds the row at position 1 through the add-to-favourites entry of its menu.
		OrderTest.menu(browse, R.id.kkphone_songsview, 1, browse.getString(R.string.add_to_myfavorate));
		ListenerRegistry favourites = ListenerRegistry.getInstance(home.app);
		assertEquals(2, favourites.favoriteCount());
		// The next start reads them back from the database.
		favourites.favorites.clear();
		favourites.reload();
		Host.idle(300);
		// Reloaded favourites come back in the order they were added.
		assertEquals(List.of("雨", "北方的信"), DemoBrowseTest.items(browse, R.id.kkphone_myfavorateview, R.id.listview_songs));
		OrderTest.menu(browse, R.id.kkphone_myfavorateview, 0, browse.getString(R.string.delete_from_myfavorate));
		// Deleting the row at position 0 leaves only the second song.
		assertEquals(List.of("北方的信"), DemoBrowseTest.items(browse, R.id.kkphone_myfavorateview, R.id.listview_songs));
	}
}
