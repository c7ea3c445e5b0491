package com.pelmezo.kkphone.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the host screen's read-only input field, which only the chat editor fills; nothing is
 * done on a change.
 */
class InputTextWatcher implements TextWatcher {
	final InteractActivity activity;

	InputTextWatcher(InteractActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {}
}
