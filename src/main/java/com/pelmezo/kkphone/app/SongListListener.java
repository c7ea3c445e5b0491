/*
 * Callback told the new item count after a song list changes.
 */
package com.pelmezo.kkphone.app;

public interface SongListListener {
	void onItemPicked(int count);
}
