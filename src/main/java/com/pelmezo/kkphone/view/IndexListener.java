/*
 * Callback that receives a selected index as an int.
 */
package com.pelmezo.kkphone.view;

public interface IndexListener {
	void onIndexSelected(int val);
}
