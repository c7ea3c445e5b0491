/*
 * Single-method callback that receives a View through onFold.
 */
package com.pelmezo.kkphone.widget;

import android.view.View;

public interface FoldListener {
	public void onFold(View view);
}
