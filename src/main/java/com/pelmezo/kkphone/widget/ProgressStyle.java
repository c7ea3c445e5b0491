/*
 * Two progress-bar modes: indeterminate, or showing a definite value.
 */
package com.pelmezo.kkphone.widget;

public enum ProgressStyle {

	INDETERMINATE,
	NONINDETERMINATE

}
