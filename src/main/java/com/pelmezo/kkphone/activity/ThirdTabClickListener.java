package com.pelmezo.kkphone.activity;

import android.os.Handler;
import android.view.View;

class ThirdTabClickListener implements View.OnClickListener {
	final InteractActivity activity;

	ThirdTabClickListener(InteractActivity activity) {
		this.activity = activity;
	}

	/**
	 * In read-only mode the click opens the chat editor as type 3. Both panels hide at once, and the
	 * keyboard is not touched.
	 */
	public void onClick(View view) {
		if (activity.readOnly) {
			activity.openChatEditor(3);
			return;
		}
		activity.topBlank.setClickable(true);
		activity.expressionPanel.setVisibility(View.GONE);
		activity.defaultWordList.setVisibility(View.GONE);

		new Handler().postDelayed(new ThirdTabDelayRunnable(this), 100L);
	}
}
