/*
 * Sends the shared input field's text through the remote controller as an expression, then clears
 * the field and resets maxLength to 32. Null, empty or whitespace-only input is not sent: it only
 * shows a short toast and clears the field. Text that is sent keeps its spaces.
 */
package com.pelmezo.kkphone.activity;

import android.view.View;
import android.widget.Toast;

class SendMessageClickListener implements View.OnClickListener {
	final InteractActivity activity;

	SendMessageClickListener(InteractActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if ((InteractActivity.inputEdit.getText() == null)
				|| ("".equals(InteractActivity.inputEdit.getText().toString()
						.trim()))) {
			Toast.makeText(activity.getApplicationContext(), "发送内容不可为空",
					Toast.LENGTH_SHORT).show();
			InteractActivity.inputEdit.setText("");
		} else {
			String str = InteractActivity.inputEdit.getText().toString();
			activity.remoteController.expression(str);
			InteractActivity.inputEdit.setText("");
			activity.maxLength = 32;
			return;
		}
	}
}
