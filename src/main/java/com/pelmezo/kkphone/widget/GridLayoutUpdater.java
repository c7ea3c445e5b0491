package com.pelmezo.kkphone.widget;

/**
 * Starts dragging the tile that is currently pressed.
 */
class GridLayoutUpdater implements Runnable {

	final WP7_GridLayout grid;

	GridLayoutUpdater(final WP7_GridLayout grid) {
		this.grid = grid;
	}

	public void run() {
		// The pressed index becomes the dragged index before the drag is started.
		this.grid.draggedIndex = this.grid.pressedIndex;
		this.grid.startTileDrag();
	}
}
