/*
 * Layout ids for the home screen tiles, two per row in display order; a 0 entry leaves that slot
 * without a tile.
 */
package com.pelmezo.kkphone.app;

import com.pelmezo.kkphone.R;

public class HomeTileLayouts {

	public static final int[][] layouts = new int[][] {
		new int[] { R.layout.home_tile_newsongs, R.layout.home_tile_artists },
		new int[] { R.layout.home_tile_toplists, R.layout.home_tile_myfavorate },
		new int[] { R.layout.home_tile_songs, R.layout.home_tile_themes },
		new int[] { R.layout.home_tile_bind, R.layout.home_tile_setting },
		// second slot of the last row is empty
		new int[] { R.layout.home_tile_interact, 0 },
	};
	
}
