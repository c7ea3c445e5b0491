/*
 * Horizontal layout that draws a bitmap twice side by side, shifted left by an offset taken from
 * the last selected index, so the second copy fills in as the first slides away. setSource must
 * run before the first draw, because onDraw uses the bitmap without a null check.
 */
package com.pelmezo.kkphone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelmezo.kkphone.view.IndexListener;

public class WallPaper extends LinearLayout implements IndexListener {

	private Bitmap bitmap;
	private int bitmapWidth;
	private float scaleFactor = 1;
	private Paint paint;
	private int offset;

	public WallPaper(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setWillNotDraw(false);
		paint = new Paint();
	}

	@Override
	public void onIndexSelected(int index) {
		// The selected index divided by scaleFactor gives the pixel offset; 1 follows the scroll.
		offset = (int) (index / scaleFactor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// The second copy starts where the first ends: with bitmapWidth 800 and offset 300, the
		// copies sit at -300 and 500.
		canvas.drawBitmap(bitmap, -offset, 0, paint);
		canvas.drawBitmap(bitmap, bitmapWidth - offset, 0, paint);

		canvas.restore();
	}

	public void setSource(Drawable drawable) {
		// The drawable must be a BitmapDrawable, or this cast throws.
		bitmap = ((BitmapDrawable) drawable).getBitmap();
		bitmapWidth = bitmap.getWidth();
	}

}
