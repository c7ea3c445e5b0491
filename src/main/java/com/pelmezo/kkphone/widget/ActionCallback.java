/*
 * Single no-argument hook, onThemeColorChanged, with no return value.
 */
package com.pelmezo.kkphone.widget;

public interface ActionCallback {
	void onThemeColorChanged();
}
