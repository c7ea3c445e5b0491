/*
 * Names two transition kinds: fade and rotate.
 */
package com.pelmezo.kkphone.widget;

public enum TransitionType {
	FADE, 
	ROTATE
}
