/*
 * Builds a bottom-menu panel of seven buttons and sends each tap to the shared GalaxyAppManager.
 * onFinishInflate sets everything up in a fixed order: it gets the controller, finds the buttons,
 * reads the stored connection mode, attaches this view as the click listener and gives every
 * button a state background. onClick sorts taps by view id into two groups. The three air buttons
 * go to prank, confess or praise, and the four light buttons go to one of four lighting styles on
 * the controller.
 */
package com.pelmezo.kkphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.GalaxyAppManager;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.util.DebugLog;
import com.pelmezo.kkphone.util.AppPrefs;

public class InteractView extends LinearLayout implements View.OnClickListener{
	static boolean visibleFlag = true;
	
	static boolean enabledFlag = true;
	

	/**
	 * Application object taken from the context in the constructor; it supplies the button
	 * backgrounds.
	 */
	GalaxyApplication app;	
	
	/**
	 * Assigned in onFinishInflate, so no click reaches it before inflation has finished.
	 */
	GalaxyAppManager controller;
	

	private Button showLoveButton;
	private Button acclaimButton;
	private Button prankButton;

	/** 荧幕光效 */
	private Button rouheButton;

	private Button yaogunButton;

	private Button shuqingButton;

	private Button mingliangButton;

	private final int[] settingIds = new int[] {
			R.id.setting_rdBttn_stb_n_server,
			R.id.setting_rdBttn_stb_standalone, R.id.setting_rdBttn_demo };
				
	public InteractView(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = (GalaxyApplication) context.getApplicationContext();		
	}
	
	/**
	 * Must run before bindClicks and applyBackgrounds, because both use these fields without
	 * checking for null.
	 */
	private void findButtons() {
		showLoveButton = (Button) findViewById(R.id.bttmmenu_air_bttn_showlove);
		acclaimButton = (Button) findViewById(R.id.bttmmenu_air_bttn_acclaim);
		prankButton = (Button) findViewById(R.id.bttmmenu_air_bttn_prank);

		//绑定荧幕光效按键
		rouheButton = (Button) findViewById(R.id.bttmmenu_light_bttn_rouhe);
		yaogunButton = (Button) findViewById(R.id.bttmmenu_light_bttn_yaogun);
		shuqingButton = (Button) findViewById(R.id.bttmmenu_light_bttn_shuqing);
		mingliangButton = (Button) findViewById(R.id.bttmmenu_light_bttn_mingliang);
	}	

	
	/**
	 * 荧幕光效控制的按键处理事件
	 * @param id
	 */
	private void onLightButtonClick(final int id) {
		switch (id) {
		case R.id.bttmmenu_light_bttn_rouhe:
			controller.gentle();
			break;
		case R.id.bttmmenu_light_bttn_yaogun:
			controller.rockStyle();
			break;
		case R.id.bttmmenu_light_bttn_shuqing:
			controller.emotional();
			break;
		case R.id.bttmmenu_light_bttn_mingliang:
			controller.bright();
			break;
		}
	}
	/**
	 * 获取连接房间是否是demo模式
	 */
	private void loadConnectionMode() {
		// The returned mode is not kept here.
		AppPrefs.loadVersion(getContext());
	}

	/**
	 * Maps the three air ids to controller calls, and any other id is ignored.
	 */
	private void onAirButtonClick(final int id) {
		switch (id) {
		case R.id.bttmmenu_air_bttn_prank:
			controller.prank();
			break;
		case R.id.bttmmenu_air_bttn_showlove:
			controller.confess();
			break;
		case R.id.bttmmenu_air_bttn_acclaim:
			controller.praise();
			break;
		}
	}	
	
	/**
	 * Attaches this view to every button, so onClick alone has to tell the buttons apart by id.
	 */
	private void bindClicks() {
		for (Button button : new Button[] { showLoveButton, acclaimButton,
				prankButton, rouheButton, yaogunButton, shuqingButton,
				mingliangButton})
			button.setOnClickListener(this);
	}

	/**
	 * Each button gets the result of its own createStateDrawable call instead of sharing one
	 * drawable instance.
	 */
	private void applyBackgrounds() {
         showLoveButton.setBackgroundDrawable(app.createStateDrawable());
         acclaimButton.setBackgroundDrawable(app.createStateDrawable());
         prankButton.setBackgroundDrawable(app.createStateDrawable());
         rouheButton.setBackgroundDrawable(app.createStateDrawable());    
         yaogunButton.setBackgroundDrawable(app.createStateDrawable());        
         shuqingButton.setBackgroundDrawable(app.createStateDrawable());
         mingliangButton.setBackgroundDrawable(app.createStateDrawable());		
	}
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// The ids fall through into two groups, so a new button needs a case here as well as in
		// its group's handler.
		switch (id) {
		case R.id.bttmmenu_air_bttn_prank:
		case R.id.bttmmenu_air_bttn_showlove:
		case R.id.bttmmenu_air_bttn_acclaim:
			onAirButtonClick(id);
			break;
		case R.id.bttmmenu_light_bttn_rouhe:
		case R.id.bttmmenu_light_bttn_yaogun:
		case R.id.bttmmenu_light_bttn_shuqing:
		case R.id.bttmmenu_light_bttn_mingliang:
			onLightButtonClick(id);
			break;
		}
	}
	
	@Override
	protected void onFinishInflate() {		
		super.onFinishInflate();
		// The controller comes first so it is ready before any listener is attached.
		controller = GalaxyAppManager.getInstance(app);
		findButtons();
		loadConnectionMode();
		bindClicks();
		applyBackgrounds();		
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only logs the size change before passing it to the superclass.
		DebugLog.logMessage("ly_onSizeChanged", "ly_onSizeChangedt");
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
