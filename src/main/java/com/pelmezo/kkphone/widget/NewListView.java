/*
 * A ListView that applies the same overscroll drawable replacement as NewGridView from each of its
 * three constructors. On API level 9 and later, the top and bottom edge effects get the app's
 * overscroll_edge and overscroll_glow drawables through reflection. Any failure is printed and
 * leaves the default look.
 */
package com.pelmezo.kkphone.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pelmezo.kkphone.R;

import java.lang.reflect.Field;

public class NewListView extends ListView {

	public NewListView(Context context) {
		super(context);
		// Every constructor calls this after super, when the superclass constructor has finished.
		applyOverscrollDrawables();
	}

	public NewListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyOverscrollDrawables();
	}

	public NewListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyOverscrollDrawables();
	}

	private void applyOverscrollDrawables() {
		// Below API level 9 nothing is replaced.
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

			Field edgeField = edgeGlowField.getType()
					.getDeclaredField("mEdge");
			edgeField.setAccessible(true);
			Drawable mEdge = getResources().getDrawable(
					R.drawable.overscroll_edge);
			// Setting an instance field on a null object throws, and the catch below handles it,
			// so a missing edge effect only prints a stack trace.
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
