/*
 * A colour panel with two foldable sections, one of eight theme colour buttons and one of three
 * background buttons, plus two toggle buttons that open them. A choice goes through setThmColor or
 * setBg, which repaints the matching swatch, records the previous value and calls the registered
 * listener only when the value changed; the open section is then folded. Both setters are public,
 * so other code can apply a saved choice the same way. As a ViewPredicate it folds the parent
 * FrameViewPoper's open section and rejects every view.
 */
package com.pelmezo.kkphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelmezo.kkphone.R;

/**
 * 颜色设置器
 *
 */
public class ColorSetter extends LinearLayout implements View.OnClickListener,
		ViewPredicate {
	/**
	 * 背景按钮
	 */
	private LinearLayout bgColorButton; // background popup button
	/**
	 * 主题按钮
	 */
	private LinearLayout thmColorButton; // theme color popup button
	/**
	 * 背景图示
	 */
	private LinearLayout bgCurColor; // background color holder
	/**
	 * 主题图示
	 */
	private LinearLayout thmCurColor; // theme color holder
	/**
	 * 橙色按钮
	 */
	private Button orangeButton;                   // themes
	private Button magentaButton;
	private Button redButton;
	private Button blueButton;
	private Button tealButton;
	private Button purpleButton;
	private Button limeButton;
	private Button greenButton;
	/**
	 * 背景按钮
	 */
	private LinearLayout bgButton1, bgButton2, bgButton3; // backgrounds
	/**
	 * 当前及上一次的主题颜色和背景索引
	 */
	private int thmColor, prevThmColor, bgIndex, prevBgIndex;
	/**
	 * 面板折叠/展开控件
	 */
	private LinearViewPoper viewPoper;  
	/**
	 * 背景改变监听器
	 */
	private OnPositionChangedListener bgListener;
	/**
	 * 动作回调类
	 */
	private ActionCallback thmListener;

	public ColorSetter(Context context, AttributeSet attributes) {
		super(context, attributes);
	}

	/**
	 * Must run before bindListeners, which reads these fields.
	 */
	private void bindViews() {
		viewPoper = (LinearViewPoper) findViewById(R.id.colorsetter_viewpoper);
		bgColorButton = (LinearLayout) findViewById(R.id.colorsetter_bttn_bgcolor);
		thmColorButton = (LinearLayout) findViewById(R.id.colorsetter_bttn_thmcolor);
		bgCurColor = (LinearLayout) findViewById(R.id.colorsetter_curcolor_bg);
		thmCurColor = (LinearLayout) findViewById(R.id.colorsetter_curcolor_thm);
		orangeButton = (Button) findViewById(R.id.colorsetter_bttn_thm_orange);
		magentaButton = (Button) findViewById(R.id.colorsetter_bttn_thm_magenta);
		redButton = (Button) findViewById(R.id.colorsetter_bttn_thm_red);
		blueButton = (Button) findViewById(R.id.colorsetter_bttn_thm_blue);
		tealButton = (Button) findViewById(R.id.colorsetter_bttn_thm_teal);
		purpleButton = (Button) findViewById(R.id.colorsetter_bttn_thm_purple);
		limeButton = (Button) findViewById(R.id.colorsetter_bttn_thm_lime);
		greenButton = (Button) findViewById(R.id.colorsetter_bttn_thm_green);
		bgButton1 = (LinearLayout) findViewById(R.id.colorsetter_bttn_bg_1);
		bgButton2 = (LinearLayout) findViewById(R.id.colorsetter_bttn_bg_2);
		bgButton3 = (LinearLayout) findViewById(R.id.colorsetter_bttn_bg_3);
	}

	private void bindListeners() {
		// Each view is checked for null, so the layout may leave out any of these buttons without
		// a crash at inflation.
		if (bgColorButton != null) {
			bgColorButton.setOnClickListener(this);
		}
		if (thmColorButton != null) {
			thmColorButton.setOnClickListener(this);
		}
		if (orangeButton != null) {
			orangeButton.setOnClickListener(this);
		}
		if (magentaButton != null) {
			magentaButton.setOnClickListener(this);
		}
		if (blueButton != null) {
			blueButton.setOnClickListener(this);
		}
		if (purpleButton != null) {
			purpleButton.setOnClickListener(this);
		}
		if (redButton != null) {
			redButton.setOnClickListener(this);
		}
		if (tealButton != null) {
			tealButton.setOnClickListener(this);
		}
		if (limeButton != null) {
			limeButton.setOnClickListener(this);
		}
		if (greenButton != null) {
			greenButton.setOnClickListener(this);
		}
		if (bgButton1 != null) {
			bgButton1.setOnClickListener(this);
		}
		if (bgButton2 != null) {
			bgButton2.setOnClickListener(this);
		}
		if (bgButton3 != null) {
			bgButton3.setOnClickListener(this);
		}
		if (viewPoper != null) {
			viewPoper.setOnClickFoldedListener(this);
		}
	}

	@Override
	public boolean accepts(View v) {
		// Folding is a side effect of the test: whenever the parent is a FrameViewPoper its
		// current section is folded, and the result is false for every view.
		if (getParent() instanceof FrameViewPoper) {
			((FrameViewPoper) getParent()).foldCurrent();
		}
		return false;
	}

	/**
	 * Returns 0 until setThmColor has been called.
	 */
	public int getCurThmColor() {
		return thmColor;
	}

	@Override
	public void onClick(View v) {
		// A selection applies the value and then folds the open section; the two toggle buttons
		// only open or close their section by its panel id.
		switch (v.getId()) {

		case R.id.colorsetter_bttn_bg_1:
			setBg(1);
			viewPoper.foldCurrent();
			break;
		case R.id.colorsetter_bttn_bg_2:
			setBg(2);
			viewPoper.foldCurrent();
			break;
		case R.id.colorsetter_bttn_bg_3:
			setBg(3);
			viewPoper.foldCurrent();
			break;
		case R.id.colorsetter_bttn_thm_orange:
			// The colour is read from resources at tap time and passed as a packed int, which is
			// what setThmColor compares against the previous value.
			setThmColor(getResources().getColor(R.color.orange));
			viewPoper.foldCurrent();
			break;
		case R.id.colorsetter_bttn_thm_magenta:
			setThmColor(getResources().getColor(R.color.magenta));
			viewPoper.foldCurrent();
			break;
		case R.id.colorsetter_bttn_thm_blue:
			setThmColor(getResources().getColor(R.color.blue));
			viewPoper.foldCurrent();
			break;
		case R.id.colorsetter_bttn_thm_purple:
			setThmColor(getResources().getColor(R.color.purple));
			viewPoper.foldCurrent();
			break;
		case R.id.colorsetter_bttn_thm_red:
			setThmColor(getResources().getColor(R.color.red));
			viewPoper.foldCurrent();
			break;
		case R.id.colorsetter_bttn_thm_teal:
			setThmColor(getResources().getColor(R.color.teal));
			viewPoper.foldCurrent();
			break;
		case R.id.colorsetter_bttn_thm_lime:
			setThmColor(getResources().getColor(R.color.lime));
			viewPoper.foldCurrent();
			break;
		case R.id.colorsetter_bttn_thm_green:
			setThmColor(getResources().getColor(R.color.green));
			viewPoper.foldCurrent();
			break;
		case R.id.colorsetter_bttn_bgcolor:
			// toggleById picks the section by panel id, so these ids must match panels inside
			// viewPoper.
			viewPoper.toggleById(R.id.colorsetter_panel_bgcolor);
			break;
		case R.id.colorsetter_bttn_thmcolor:
			viewPoper.toggleById(R.id.colorsetter_panel_thmcolor);
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
		bindListeners();
	}

	/**
	 * 设置背景
	 * @param index 背景索引
	 */
	public void setBg(int index) {
		// bgIndex starts at 0, so the first setBg(2) notifies 2; a second setBg(2) repaints the
		// thumbnail again but notifies nothing, and prevBgIndex then also holds 2.
		prevBgIndex = bgIndex;
		bgIndex = index;
		// Only 1 to 3 have thumbnails; any other index leaves the swatch as it was but is still
		// stored and, if new, reported to the listener.
		switch (bgIndex) {
		case 1:
			bgCurColor.setBackgroundResource(R.drawable.bg1_thumbnail);
			break;
		case 2:
			bgCurColor.setBackgroundResource(R.drawable.bg2_thumbnail);
			break;
		case 3:
			bgCurColor.setBackgroundResource(R.drawable.bg3_thumbnail);
			break;
		}
		if (bgIndex != prevBgIndex && bgListener != null) {
			bgListener.onPositionChanged(bgIndex);
		}
	}
	/**
	 * Replaces any earlier listener; passing null stops background notifications, since setBg
	 * checks for it.
	 */
	public void setOnBgChangedListener(OnPositionChangedListener listener) {
		bgListener = listener;
	}

	/**
	 * One listener at a time; passing null silences theme changes.
	 */
	public void setOnThmColorChangedListener(ActionCallback listener) {
		thmListener = listener;
	}

	/**
	 * 设置当前主题颜色
	 * @param color
	 */
	public void setThmColor(int color) {
		// Same rule as setBg: the swatch is always repainted, but the callback runs only when the
		// color differs. thmColor starts at 0, so setThmColor(0) on a fresh instance notifies
		// nothing. onThemeColorChanged() gets no argument, so the callback must read
		// getCurThmColor().
		prevThmColor = thmColor;
		thmColor = color;
		thmCurColor.setBackgroundColor(thmColor);
		if (thmColor != prevThmColor && thmListener != null) {
			thmListener.onThemeColorChanged();
		}
	}
}
