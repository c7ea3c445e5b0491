/*
 * Shows eight artist-category buttons and turns a tap into a navigation switch on the hosting
 * KKPhoneActivity. The buttons are looked up, wired and tinted with the application's accent color
 * once inflation is done. After any tap, the view swallows every later touch until
 * setIgnoreAllTouch(false) is called. This keeps a second tap from starting another switch.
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
import com.pelmezo.kkphone.app.GalaxyApplication;

public class ArtistsView extends LinearLayout implements
		View.OnClickListener {
	private KKPhoneActivity activity;
	private Button allButton;
	private Button gangtaiFButton;
	private Button daluFButton;
	private Button gangtaiMButton;
	private Button daluMButton;
	private Button groupChinaButton;
	private Button foreignButton;
	private Button groupForeignButton;

	private void findButtons() {
		allButton = (Button) findViewById(R.id.artists_bttn_all);
		gangtaiFButton = (Button) findViewById(R.id.artists_bttn_gangtai_f);
		gangtaiMButton = (Button) findViewById(R.id.artists_bttn_gangtai_m);
		daluFButton = (Button) findViewById(R.id.artists_bttn_dalu_f);
		daluMButton = (Button) findViewById(R.id.artists_bttn_dalu_m);
		foreignButton = (Button) findViewById(R.id.artists_bttn_foreign);
		groupForeignButton = (Button) findViewById(R.id.artists_bttn_group_foreign);
		groupChinaButton = (Button) findViewById(R.id.artists_bttn_group_china);
	}

	private void setButtonListeners() {
		allButton.setOnClickListener(this);
		gangtaiFButton.setOnClickListener(this);
		gangtaiMButton.setOnClickListener(this);
		daluFButton.setOnClickListener(this);
		daluMButton.setOnClickListener(this);
		foreignButton.setOnClickListener(this);
		groupForeignButton.setOnClickListener(this);
		groupChinaButton.setOnClickListener(this);
	}

	private GalaxyApplication application;

	/**
	 * Each button re-reads the accent list from the application, so calling this again after the
	 * accent changes re-tints all eight.
	 */
	public void updateTextColors() {
		allButton.setTextColor(application.getAccentColorStateList());
		daluFButton.setTextColor(application.getAccentColorStateList());
		daluMButton.setTextColor(application.getAccentColorStateList());
		foreignButton.setTextColor(application.getAccentColorStateList());
		gangtaiFButton.setTextColor(application.getAccentColorStateList());
		gangtaiMButton.setTextColor(application.getAccentColorStateList());
		groupChinaButton.setTextColor(application.getAccentColorStateList());
		groupForeignButton.setTextColor(application.getAccentColorStateList());
	}

	private boolean ignoreAllTouch;

	@Override
	public void onClick(View v) {
		// Set before switching, so touches during the transition are already intercepted.
		ignoreAllTouch = true;
		switch (v.getId()) {
		// The navigation indexes 0 to 7 follow the order all, Gangtai female, Dalu female, Gangtai
		// male, Dalu male, foreign, Chinese groups, foreign groups.
		case R.id.artists_bttn_all:
			activity.switchNaviTo(0);
			break;
		case R.id.artists_bttn_gangtai_f:
			activity.switchNaviTo(1);
			break;
		case R.id.artists_bttn_dalu_f:
			activity.switchNaviTo(2);
			break;
		case R.id.artists_bttn_gangtai_m:
			activity.switchNaviTo(3);
			break;
		case R.id.artists_bttn_dalu_m:
			activity.switchNaviTo(4);
			break;
		case R.id.artists_bttn_foreign:
			activity.switchNaviTo(5);
			break;
		case R.id.artists_bttn_group_china:
			activity.switchNaviTo(6);
			break;
		case R.id.artists_bttn_group_foreign:
			activity.switchNaviTo(7);
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Buttons must be found before listeners and colors are applied, or both steps hit null
		// fields.
		findButtons();
		setButtonListeners();
		updateTextColors();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the flag is set, the event goes to this view's onTouchEvent and never reaches the
		// buttons.
		return (ignoreAllTouch ? true : super.onInterceptTouchEvent(ev));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every touch that reaches this view is consumed, so none passes to views beneath it.
		return true;
	}

	/**
	 * The only way to clear the flag set by onClick, so the hosting code must call it to re-enable
	 * the buttons.
	 */
	public void setIgnoreAllTouch(boolean ignoreAllTouch) {
		this.ignoreAllTouch = ignoreAllTouch;
	}

	public ArtistsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a KKPhoneActivity, or this cast throws.
		activity = (KKPhoneActivity) getContext();
		application = (GalaxyApplication) activity.getApplication();
	}

}
