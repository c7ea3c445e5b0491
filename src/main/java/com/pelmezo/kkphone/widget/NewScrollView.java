package com.pelmezo.kkphone.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view with edge over-scroll effects turned off; the level check skips the call below API
 * 9.
 */
public class NewScrollView extends ScrollView{

	public NewScrollView(Context context) {
		super(context);
		
		//android 2.3增加了OverScroll属性.Over滑动模式共有3种常量:always(总是启动模式);ifContentScrolls(边界可以拉伸,看起来有点像受力膨胀,松开时又缩回去了); never(不启动Over模式）.
		if(Build.VERSION.SDK_INT >= 9){
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
	}

	public NewScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if(Build.VERSION.SDK_INT >= 9){
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
	}

}
