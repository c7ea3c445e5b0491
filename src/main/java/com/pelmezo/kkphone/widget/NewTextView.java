package com.pelmezo.kkphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Every layout request is dropped, so text or size changes never re-measure this view or its
 * parents.
 */
public class NewTextView extends TextView{
	public NewTextView(Context context) {
        super(context);
    }

    public NewTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	// 忽略布局请求
	@Override
	public void requestLayout() {
	}
}
