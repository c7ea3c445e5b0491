/*
 * Three tilt constants: top tilting down, bottom tilting down, or tilting up.
 */
package com.pelmezo.kkphone.widget;

public enum TiltDirection {
	TOP_TILT_DOWN,
	BOTTOM_TILT_DOWN,
	TILT_UP
}
