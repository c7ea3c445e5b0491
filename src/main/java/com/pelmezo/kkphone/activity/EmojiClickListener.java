/*
 * Handles a tap on an expression grid cell. It checks that two more characters still fit under the
 * activity's length limit and raises that limit by two. It then inserts the expression's tag text
 * at the cursor, with the matching bitmap drawn over the tag as an ImageSpan.
 */
package com.pelmezo.kkphone.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;

class EmojiClickListener implements AdapterView.OnItemClickListener {
	final InteractActivity_bottom activity;

	EmojiClickListener(InteractActivity_bottom activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// The budget is defaultMaxLength plus two per matched expression. With 100 and 3 matches,
		// text of 104 characters still accepts a tap (106 <= 106), but text of 105 is ignored.
		if (!(activity.editText.getText().length() + 2 <= activity.defaultMaxLength
				+ activity.matchCount * 2)) {
			return;
		}

		activity.setMaxLength(activity.defaultMaxLength + activity.matchCount
				* 2 + 2);
		// 18 expressions per page
		int tmpPos = (activity.expressionPager.getCurrentItem())
				* 18 + position;
		// The page index times 18 plus the cell gives the expression number, so page 1, cell 5 is
		// 23. The modulo wraps that number back into smileIds.
		Bitmap _bitmap = InteractActivity_bottom.scaleBitmap(BitmapFactory
				.decodeResource(activity.getResources(),
						activity.smileIds[tmpPos % activity.smileIds.length]));
		final ImageSpan image = new ImageSpan(activity, _bitmap);
		String str = activity.getExpressionTag(tmpPos);
		if (null != str) {
			final SpannableString ss = new SpannableString(str);
			// The image covers characters 0 to 4 of the tag, so every tag from getExpressionTag
			// must be at least four characters long.
			ss.setSpan(image, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// 得到光标所在位置
			int index = activity.editText.getSelectionStart();
			Editable editable = activity.editText.getText();
			editable.insert(index, ss); // 光标所在位置插入文字
		}

	}
}
