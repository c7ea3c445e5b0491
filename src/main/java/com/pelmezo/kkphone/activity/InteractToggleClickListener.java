package com.pelmezo.kkphone.activity;

import android.view.View;

class InteractToggleClickListener implements View.OnClickListener {
	final InteractActivity activity;

	InteractToggleClickListener(InteractActivity paramInteractActivity) {
		activity = paramInteractActivity;
	}

	public void onClick(View paramView) {
		// Delegates to closePanels().
		activity.closePanels();
	}
}
