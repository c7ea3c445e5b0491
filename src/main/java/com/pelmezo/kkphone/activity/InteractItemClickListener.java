/*
 * Inserts the tapped default phrase at the cursor of InteractActivity's shared input field. The
 * phrase is the Default_Words entry of the map at that position in defaultWordData.
 */
package com.pelmezo.kkphone.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class InteractItemClickListener implements AdapterView.OnItemClickListener {
	final InteractActivity activity;

	InteractItemClickListener(InteractActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String str = (String) ((HashMap) activity.defaultWordData.get(position))
				.get("Default_Words");
		int i = InteractActivity.inputEdit.getSelectionStart();
		InteractActivity.inputEdit.getText().insert(i, str);
	}
}
