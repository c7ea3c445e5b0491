/*
 * An EditText that turns off its own cut, copy and paste menu: both hooks only log and do not call
 * the superclass.
 */
package com.pelmezo.kkphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.EditText;

import com.pelmezo.kkphone.util.DebugLog;

/**
 * 实现edittext覆盖原来的选择工具
 */
public class MyEditTextView extends EditText {  

    public MyEditTextView(Context context) {
		super(context);
	}

	public MyEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override  
    protected void onCreateContextMenu(ContextMenu menu) {  
    	DebugLog.logMessage("ly_剪贴复制_1", "剪贴复制功能");
    } 
	
	@Override
	public boolean onTextContextMenuItem(int id) {
		DebugLog.logMessage("ly_剪贴复制_2", "剪贴复制功能");
		return false;
	}

}
