package com.pelmezo.kkphone.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Cuts one picture into a grid of equal pieces.
 */
public class DrawableSplitter {
	/**
	 * Returns columns x rows pieces, row by row from the top left.
	 */
	public static Drawable[] split(Drawable source, int columns, int rows) {
		int width = source.getIntrinsicWidth();
		int height = source.getIntrinsicHeight();
		Bitmap whole = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		source.setBounds(0, 0, width, height);
		source.draw(new Canvas(whole));
		int pieceWidth = width / columns;
		int pieceHeight = height / rows;
		Drawable[] pieces = new Drawable[columns * rows];
		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				pieces[row * columns + column] = new BitmapDrawable(Bitmap.createBitmap(whole,
						column * pieceWidth, row * pieceHeight, pieceWidth, pieceHeight));
			}
		}
		return pieces;
	}
}
