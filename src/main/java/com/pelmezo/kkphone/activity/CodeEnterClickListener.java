package com.pelmezo.kkphone.activity;

import android.view.View;

class CodeEnterClickListener implements View.OnClickListener {
	final TwoDimensionCodeActivity activity;

	CodeEnterClickListener(TwoDimensionCodeActivity activity) {
		this.activity = activity;
	}

	/**
	 * A typed code goes the same way as a scanned one.
	 */
	@Override
	public void onClick(View v) {
		activity.handleResult(new com.google.zxing.Result(activity.codeInput.getText().toString().trim(), null, null,
				null), null);
	}
}
