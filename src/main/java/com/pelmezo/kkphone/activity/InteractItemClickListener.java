package com.pelmezo.kkphone.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class InteractItemClickListener implements AdapterView.OnItemClickListener {
	final InteractActivity activity;

	InteractItemClickListener(InteractActivity paramInteractActivity) {
		activity = paramInteractActivity;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Each row map must hold a "Default_Words" string, which is inserted at the cursor.
		String str = (String) ((HashMap) activity.defaultWordData.get(paramInt))
				.get("Default_Words");
		int i = InteractActivity.inputEdit.getSelectionStart();
		InteractActivity.inputEdit.getText().insert(i, str);
	}
}
