/*
 * Single callback receiving the selected View through onSelected.
 */
package com.pelmezo.kkphone.widget;

import android.view.View;

public interface ViewSelectListener {
	public void onSelected(View view);
}
