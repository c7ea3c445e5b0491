/*
 * Single no-argument hook, clear(), with no return value.
 */
package com.pelmezo.kkphone.widget;

public interface ResetListener {
	public void clear();
}
