/*
 * Mutable row, column and spanned flag for a cell, tied to its layout.
 */
package com.pelmezo.kkphone.widget;

class GridCellInfo {
	final WP7_GridLayout layout;

	GridCellInfo(WP7_GridLayout layout) {
		this.layout = layout;
	}

	public int row;
	public int column;
	public boolean spanned;
};
