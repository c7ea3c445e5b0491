/*
 * Shows an accent-colored progress bar and the connecting-to-server hint as soon as the layout is
 * inflated.
 */
package com.pelmezo.kkphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.widget.WP7_ProgressBar;

public class ChooseServerView extends LinearLayout {
	private GalaxyApplication application;
	private WP7_ProgressBar progressBar;
	private TextView hintText;

	private void findViews() {
		progressBar = (WP7_ProgressBar) findViewById(R.id.choosever_progressbar);
		hintText = (TextView) findViewById(R.id.choosever_txt_iniapphint);
	}

	private void showHint() {
		// The accent color is read at inflation time, so a later accent change does not re-tint
		// this bar.
		int accentColor = application.getAccentColor();
		progressBar.setIndeterminateColor(accentColor);
		hintText.setText(application.getString(R.string.initapp_hint_stbnserver));
		hintText.setVisibility(VISIBLE);
		progressBar.setVisibility(VISIBLE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
		showHint();
	}

	public ChooseServerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		application = (GalaxyApplication) context.getApplicationContext();
	}
}
