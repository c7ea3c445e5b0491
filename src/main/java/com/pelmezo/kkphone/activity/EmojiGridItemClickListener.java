/*
 * Inserts an emoticon into InteractActivity's shared input field when a grid cell is tapped. The
 * cell position becomes a global index, and the matching drawable is scaled and wrapped in an
 * ImageSpan. That span is laid over the four-character code from getEmoticonCode and inserted at
 * the cursor.
 */
package com.pelmezo.kkphone.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

class EmojiGridItemClickListener implements AdapterView.OnItemClickListener {
	final InteractActivity activity;

	EmojiGridItemClickListener(InteractActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Each emoticon adds four characters, so a tap is ignored when the result would pass 32.
		// For example, 28 characters still accept one more (28 + 4 = 32), while 29 do not (33).
		if (InteractActivity.inputEdit.getText().length() + 4 > 32) {
			return;
		}
		// each pager page holds 18 expressions
		position += 18 * activity.expressionPager.getCurrentItem();
		
		// The modulo wraps only the image lookup; getEmoticonCode gets the unwrapped index, e.g.
		// page 2, item 5 gives 41.
		Bitmap bitmap = InteractActivity.scaleBitmap(
				BitmapFactory.decodeResource(activity.getResources(),
						activity.smileIds[position
								% activity.smileIds.length]));
		ImageSpan imageSpan = new ImageSpan(activity, bitmap);
		String fourCoding = activity.getEmoticonCode(position);
		if (fourCoding != null) {
			SpannableString spannableString = new SpannableString(fourCoding);
			spannableString.setSpan(imageSpan, 0, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int index = InteractActivity.inputEdit.getSelectionStart();
			InteractActivity.inputEdit.getText().insert(index, spannableString);
		}
	}
}
