/*
 * Chooses whether a popup opens above or below its anchor.
 */
package com.pelmezo.kkphone.widget;

public enum PopupDirection {
	UPWARD,
	DOWNWARD
}
