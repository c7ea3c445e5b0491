/*
 * Shows the top-list buttons and, on a tap, switches the hosting KKPhoneActivity to the list id
 * for that button and the current server mode. Inflation binds the eight buttons, hides some of
 * them per mode, attaches this view as their click listener and colors them. A tap also sets
 * ignoreAllTouch, after which the view intercepts and consumes every touch until
 * setIgnoreAllTouch(false) is called.
 */
package com.pelmezo.kkphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.activity.KKPhoneActivity;
import com.pelmezo.kkphone.activity.ToplistsActivity;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.util.DebugLog;

public class ToplistsView extends LinearLayout implements View.OnClickListener {
	/**
	 * Field initializers run after the LinearLayout constructor, so getContext is already set; it
	 * must be a KKPhoneActivity.
	 */
	private KKPhoneActivity activity = (KKPhoneActivity) getContext();
	private GalaxyApplication app;
	private Button totalButton;
	private Button putonghuaButton;
	private Button cantoneseButton;
	private Button taiwaneseButton;
	private Button englishButton;
	private Button japaneseButton;
	private Button weekButton;
	private Button newSongsButton;
	/**
	 * While true, onInterceptTouchEvent takes every event from the children and onTouchEvent
	 * consumes it.
	 */
	private boolean ignoreAllTouch;
	
	public ToplistsView(Context context, AttributeSet attr) {
		super(context, attr);
		app = (GalaxyApplication) context.getApplicationContext();
	}
	
	private void bindButtons() {
		// Each id must name a Button in the inflated layout, since every later step dereferences
		// these fields.
		totalButton = (Button)findViewById(R.id.toplists_bttn_total);
		putonghuaButton = (Button)findViewById(R.id.toplists_bttn_putonghua);
		cantoneseButton = (Button)findViewById(R.id.toplists_bttn_cantonese);
		taiwaneseButton = (Button)findViewById(R.id.toplists_bttn_taiwanese);
		englishButton = (Button)findViewById(R.id.toplists_bttn_english);
		japaneseButton = (Button)findViewById(R.id.toplists_bttn_japanese);
		weekButton = (Button)findViewById(R.id.toplists_bttn_week);
		newSongsButton = (Button)findViewById(R.id.toplists_bttn_newsongs);
	}
	
	private void applyModeVisibility() {
		DebugLog.logMessage("Galaxy", "inflate toplistView");
		switch (app.getMode()) {
			case STBnServer:
				// STBnServer hides the Japanese and English lists, STBStandAlone hides the weekly
				// list, and other modes show all.
				japaneseButton.setVisibility(View.GONE);
				englishButton.setVisibility(View.GONE);
				break;
			case STBStandAlone:
				weekButton.setVisibility(View.GONE);
				break;
		}
	}
	
	private void setButtonListeners() {
		totalButton.setOnClickListener(this);
		putonghuaButton.setOnClickListener(this);
		cantoneseButton.setOnClickListener(this);
		taiwaneseButton.setOnClickListener(this);
		englishButton.setOnClickListener(this);
		japaneseButton.setOnClickListener(this);
		weekButton.setOnClickListener(this);
		newSongsButton.setOnClickListener(this);
	}
	
	/**
	 * Applies the application's accent color state list to all eight buttons, and can be called
	 * again after inflation.
	 */
	public void updateTextColors() {
		totalButton.setTextColor(app.getAccentColorStateList());
		cantoneseButton.setTextColor(app.getAccentColorStateList());
		newSongsButton.setTextColor(app.getAccentColorStateList());
		putonghuaButton.setTextColor(app.getAccentColorStateList());
		taiwaneseButton.setTextColor(app.getAccentColorStateList());
		weekButton.setTextColor(app.getAccentColorStateList());
		englishButton.setTextColor(app.getAccentColorStateList());
		japaneseButton.setTextColor(app.getAccentColorStateList());
	}
	
	@Override
	public void onClick(View view) {
		// Set before navigating, so further taps during the switch reach no button.
		ignoreAllTouch = true;
		// The mode's ordinal indexes the per-mode id arrays in ToplistsActivity, so each array
		// needs an entry for every ServerMode. A mode with ordinal 1 reads index 1, such as
		// totalListIds[1].
		int modeIndex = app.getMode().ordinal();
		switch (view.getId()) {
			case R.id.toplists_bttn_total:
				activity.switchNaviTo(ToplistsActivity.totalListIds[modeIndex]);
				break;
			case R.id.toplists_bttn_putonghua:
				activity.switchNaviTo(ToplistsActivity.putonghuaListIds[modeIndex]);
				break;
			case R.id.toplists_bttn_cantonese:
				activity.switchNaviTo(ToplistsActivity.cantoneseListIds[modeIndex]);
				break;
			case R.id.toplists_bttn_taiwanese:
				activity.switchNaviTo(ToplistsActivity.taiwaneseListIds[modeIndex]);
				break;
			case R.id.toplists_bttn_english:
				activity.switchNaviTo(ToplistsActivity.englishListIds[modeIndex]);
				break;
			case R.id.toplists_bttn_japanese:
				activity.switchNaviTo(ToplistsActivity.japaneseListIds[modeIndex]);
				break;
			case R.id.toplists_bttn_week:
				activity.switchNaviTo(ToplistsActivity.weekListIds[modeIndex]);
				break;
			case R.id.toplists_bttn_newsongs:
				activity.switchNaviTo(ToplistsActivity.newSongsListIds[modeIndex]);
				break;
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Buttons must be bound first, because the next three steps use them.
		bindButtons();
		applyModeVisibility();
		setButtonListeners();
		updateTextColors();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Intercepting sends the gesture to this view's onTouchEvent instead of to the buttons.
		return ignoreAllTouch ? true : super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch reaching the layout itself is consumed, so it does not pass to views behind
		// it.
		return true;
	}
	
	public void setIgnoreAllTouch(boolean needBlock) {
		ignoreAllTouch = needBlock;
	}
}
