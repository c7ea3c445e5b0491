/*
 * Sends the edit text's content through the activity's appManager when it holds more than
 * whitespace. Otherwise it shows a toast saying empty content cannot be sent. The field is cleared
 * in both cases.
 */
package com.pelmezo.kkphone.activity;

import android.view.View;
import android.widget.Toast;

class SendClickListener implements View.OnClickListener {
	final InteractActivity_bottom activity;

	SendClickListener(InteractActivity_bottom activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (activity.editText.getText() != null
				&& !"".equals(activity.editText
						.getText().toString().trim())) {
			// The untrimmed text is sent, so leading and trailing spaces are kept.
			String newStr = activity.editText.getText().toString();

			activity.appManager.expression(newStr);
			activity.editText.setText("");
		} else {
			Toast.makeText(activity.getApplicationContext(), "发送内容不可为空",
					Toast.LENGTH_SHORT).show();
			activity.editText.setText("");
		}
	}
}
