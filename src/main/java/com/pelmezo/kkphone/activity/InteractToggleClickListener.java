/*
 * Closes InteractActivity's panels on every click, whichever view the listener is attached to.
 */
package com.pelmezo.kkphone.activity;

import android.view.View;

class InteractToggleClickListener implements View.OnClickListener {
	final InteractActivity activity;

	InteractToggleClickListener(InteractActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// Delegates to closePanels().
		activity.closePanels();
	}
}
