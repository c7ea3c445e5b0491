/*
 * A GridView that, on API level 9 and later, replaces the edge and glow drawables of its top and
 * bottom overscroll effects with the app's overscroll_edge and overscroll_glow resources. It does
 * this by writing private fields through reflection. Any failure, such as a field that does not
 * exist on the running platform, is printed and the grid keeps its default look.
 */
package com.pelmezo.kkphone.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

import com.pelmezo.kkphone.R;

import java.lang.reflect.Field;

public class NewGridView extends GridView {

	public NewGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyOverscrollDrawables();
	}

	private void applyOverscrollDrawables() {
		// The edge-glow fields are read only from API level 9 on; below that this does nothing.
		if (Build.VERSION.SDK_INT >= 9) {
			applyOverscrollDrawables("mEdgeGlowTop");
			applyOverscrollDrawables("mEdgeGlowBottom");
		}
	}

	// Replaces the drawables of AbsListView's private edge effect through reflection
	private void applyOverscrollDrawables(String fieldName) {
		try {
			// The field is looked up on AbsListView, the class that declares it, because
			// getDeclaredField does not search superclasses or subclasses.
			Field edgeGlowField = AbsListView.class
					.getDeclaredField(fieldName);
			edgeGlowField.setAccessible(true);
			Object edgeGlowObject = edgeGlowField.get(this);

			// getType gives the field's declared class, whose mEdge and mGlow fields are then set
			// on the instance this view holds.
			Field edgeField = edgeGlowField.getType()
					.getDeclaredField("mEdge");
			edgeField.setAccessible(true);
			Drawable mEdge = getResources().getDrawable(
					R.drawable.overscroll_edge);
			edgeField.set(edgeGlowObject, mEdge);

			Field glowField = edgeGlowField.getType()
					.getDeclaredField("mGlow");
			glowField.setAccessible(true);
			Drawable mGlow = getResources().getDrawable(
					R.drawable.overscroll_glow);
			glowField.set(edgeGlowObject, mGlow);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
