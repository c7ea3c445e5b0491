/*
 * Defers one MixedAdapter.addItem call to the main thread, where the adapter's thread check passes
 * and the item is added.
 */
package com.pelmezo.kkphone.adapter;

import com.pelmezo.kkphone.model.BaseMessage;

class MixedAddRunnable implements Runnable {

	final MixedAdapter adapter;
	private final BaseMessage item;

	MixedAddRunnable(final MixedAdapter adapter, final BaseMessage item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void run() {
		this.adapter.addItem(this.item);
	}
}
