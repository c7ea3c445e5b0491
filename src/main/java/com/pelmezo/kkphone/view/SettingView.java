/*
 * Lets the user turn the stored server mode on or off and choose among three modes, with every
 * change written to AppPrefs straight away. The check box shows whether a mode is saved at all:
 * when it is unchecked, the mode buttons are disabled and the saved value is removed.
 * modeButtonIds is indexed by ServerMode.ordinal(), so the enum's order has to match the button
 * order stub-server, standalone, demo. The standalone button is always hidden after loading.
 */
package com.pelmezo.kkphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.animation.Rotate3DAnimation;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.util.AppPrefs;

/**
 * 手机设置视图，用于设置连接的房间的服务器的模式。分别有demo、stb standalone、stb n server 3中模式
 *
 */
public class SettingView extends LinearLayout implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private CheckBox versionCheckBox;

	private RadioGroup modeGroup;

	private RadioButton stbServerButton;

	private RadioButton stbStandaloneButton;

	private RadioButton demoButton;

	/**
	 * Position equals mode ordinal: 0 server, 1 standalone, 2 demo.
	 */
	private final int[] modeButtonIds = new int[] {
			R.id.setting_rdBttn_stb_n_server,
			R.id.setting_rdBttn_stb_standalone, R.id.setting_rdBttn_demo };
	private GalaxyApplication app;

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = (GalaxyApplication) context.getApplicationContext();
	}

	private void findViews() {
		modeGroup = (RadioGroup) findViewById(R.id.setting_radiogroup);
		demoButton = (RadioButton) findViewById(R.id.setting_rdBttn_demo);
		stbServerButton = (RadioButton) findViewById(R.id.setting_rdBttn_stb_n_server);
		stbStandaloneButton = (RadioButton) findViewById(R.id.setting_rdBttn_stb_standalone);
		versionCheckBox = (CheckBox) findViewById(R.id.setting_chkbox_version);
	}

	private void loadMode() {
		ServerMode mode = AppPrefs.loadVersion(getContext());
		// A null result means no mode is stored, so the box is left unchecked and every mode
		// button is disabled.
		if (mode == null) {
			versionCheckBox.setChecked(false);
			demoButton.setEnabled(false);
			stbServerButton.setEnabled(false);
			stbStandaloneButton.setEnabled(false);
		} else {
			versionCheckBox.setChecked(true);
			demoButton.setEnabled(true);
			stbServerButton.setEnabled(true);
			stbStandaloneButton.setEnabled(true);
			// Runs before bindListeners, so selecting the stored mode here does not save it again.
			modeGroup.check(modeButtonIds[mode.ordinal()]);
		}
		
		hideStandaloneButton();
	}

	private void bindListeners() {
		versionCheckBox.setOnClickListener(this);
		modeGroup.setOnCheckedChangeListener(this);
	}

	private void hideStandaloneButton() {
		stbStandaloneButton.setVisibility(View.GONE);
		
	}

	public void playEntranceAnimation() {
		AnimationSet set = new AnimationSet(true);

		TranslateAnimation translate = new TranslateAnimation(1000f, 0f, 0f, 0f);
		translate.setFillAfter(true);

		Rotate3DAnimation rotate = new Rotate3DAnimation(90f, 0f, 0f,
				getHeight() / 2, 10f, false);
		rotate.setFillAfter(true);

		set.addAnimation(translate);
		set.addAnimation(rotate);
		set.setDuration(800);
		startAnimation(set);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		
		// RadioGroup.check(-1) in onClick sends id -1, which matches no case, so clearing the
		// selection writes nothing.
		switch (id) {
		case R.id.setting_rdBttn_stb_n_server:
			AppPrefs.saveVersion(getContext(), ServerMode.STBnServer);
			break;
		case R.id.setting_rdBttn_stb_standalone:
			AppPrefs.saveVersion(getContext(), ServerMode.STBStandAlone);
			break;
		case R.id.setting_rdBttn_demo:
			AppPrefs.saveVersion(getContext(), ServerMode.Demo);
			break;
		}
	}

	@Override
	public void onClick(View v) {		
		switch (v.getId()) {			
		case R.id.setting_chkbox_version:
			if (versionCheckBox.isChecked()) {
				demoButton.setEnabled(true);
				stbServerButton.setEnabled(true);
				stbStandaloneButton.setEnabled(true);
				// The application's current mode is reselected; check also fires onCheckedChanged,
				// so the mode is saved twice, with the same value both times.
				ServerMode mode = app.getMode();
				modeGroup.check(modeButtonIds[mode.ordinal()]);
				AppPrefs.saveVersion(getContext(), mode);
			} else {
				demoButton.setEnabled(false);
				stbServerButton.setEnabled(false);
				stbStandaloneButton.setEnabled(false);
				modeGroup.check(-1);
				// Removes the stored mode, so the next loadMode gets null and shows everything
				// disabled.
				AppPrefs.clearVersion(getContext());
			}
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
		// The saved state is loaded before the listeners are attached, so loading does not fire
		// the save handlers.
		loadMode();
		bindListeners();
	}
}
