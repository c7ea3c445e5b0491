/*
 * Inserts the phrase stored under the Default_Words key of the tapped row at the cursor position
 * of the activity's edit text.
 */
package com.pelmezo.kkphone.activity;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class DefaultWordClickListener implements AdapterView.OnItemClickListener {
	final InteractActivity_bottom activity;

	DefaultWordClickListener(InteractActivity_bottom activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,

	long id) {

		// The position indexes the activity's defaultWordData list directly, so that list must be
		// in the same order as the rows shown.
		HashMap<String, String> map = (HashMap<String, String>) activity.defaultWordData
				.get(position);
		String tv = map.get("Default_Words");

		// 得到光标所在位置
		int index = activity.editText.getSelectionStart();
		Editable editable = activity.editText.getText();
		editable.insert(index, tv); // 光标所在位置插入文字

	}
}
