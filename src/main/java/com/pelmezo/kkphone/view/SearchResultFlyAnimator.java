/*
 * Animates a snapshot of an anchor view that flies from its window position toward the activity's
 * selected button while it shrinks. It draws ten frames onto the search view's animation layer
 * surface, then clears the view's blockClick flag once the last frame has been wiped.
 */
package com.pelmezo.kkphone.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.View;

import com.pelmezo.kkphone.activity.BaseActivity;

class SearchResultFlyAnimator implements Runnable {
	final SearchResultView searchView;
	final View anchorView;
	
	public SearchResultFlyAnimator(SearchResultView view, View buttonView) {
		searchView = view;
		anchorView = buttonView;
	}
	
	@Override
	public void run() {
		if (searchView.animationLayer != null) {
			int[] loc = new int[2];
			anchorView.getLocationInWindow(loc);
			// The target is 20 px to the right of the button location. xStep and yStep hold the
			// whole travel distance, which the loop below splits into tenths.
			int dest[] = ((BaseActivity) searchView.getContext()).getSelectedButtonLocation();
			dest[0] += 20;
			int xStep = dest[0] - loc[0];
			int yStep = dest[1] - loc[1];
			int width = anchorView.getWidth();
			int height = anchorView.getHeight();
			int wStep = 0 - width;
			int hStep = 0 - height;
			anchorView.buildDrawingCache();
			// The frames work on a mutable ARGB copy of the drawing cache.
			Bitmap bitmap = anchorView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
			SurfaceHolder holder = searchView.animationLayer.getHolder();
			
			// move a shrinking copy of the view toward the target button frame by frame
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			int count = 10;
			for (int frameIndex = 0; frameIndex < count; frameIndex++) {
				// Frame i sits i/10 of the way along and is sized to about (10-i)/10 of the
				// original. For example, width 200 at frame 5 gives 200 - 1000/10 = 100. The last
				// frame is 9/10 of the way, never at the target itself.
				int startX = loc[0] + xStep * frameIndex / count;
				int startY = loc[1] + yStep * frameIndex / count;
				bitmap = Bitmap.createScaledBitmap(bitmap, width + wStep * frameIndex / count, height
						+ hStep * frameIndex / count, false);
				Canvas canvas = holder.lockCanvas();
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				canvas.drawBitmap(bitmap, startX, startY, paint);
				holder.unlockCanvasAndPost(canvas);
			}
			// One more frame clears the surface so no snapshot stays visible.
			Canvas canvas = holder.lockCanvas();
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			holder.unlockCanvasAndPost(canvas);
			searchView.blockClick = false;
		}
	}
}
