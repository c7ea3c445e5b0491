/*
 * Rejects any typed or pasted text that contains one of five specific characters, identified by
 * their hexadecimal code points, and lets all other input through unchanged.
 */
package com.pelmezo.kkphone.activity;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

class CurrencyInputFilter implements InputFilter {

	final InteractActivity_bottom activity;

	CurrencyInputFilter(InteractActivity_bottom activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		Log.d("ly_filter", "filter source =" + source);
		// Every character of source is checked. One match drops the whole insertion by returning
		// an empty string; otherwise source is returned as it is.
		for (int i = 0; i < source.length(); i++) {
			String str = Integer.toHexString(source.charAt(i));
			if (str.equals("a3") || str.equals("20ac") || str.equals("20a9")
					|| str.equals("a5") || str.equals("ffe5")) {
				return "";
			}
		}

		return source;
	}
}
