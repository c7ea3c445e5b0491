/*
 * Shows the theme grid and hands a tapped theme to the hosting KKPhoneActivity. A disco theme in
 * STBnServer mode first runs an effects request. When that request says validation is needed, the
 * activity switches to its validate view with that theme and validate type 1 instead.
 */
package com.pelmezo.kkphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.activity.KKPhoneActivity;
import com.pelmezo.kkphone.adapter.ThemeGridAdapter;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.RoomJoiner;
import com.pelmezo.kkphone.app.ServerMode;
import com.pelmezo.kkphone.cache.ConnectionManager;
import com.pelmezo.kkphone.model.StatusMessage;
import com.pelmezo.kkphone.request.EffectsRequest;
import com.pelmezo.kkphone.widget.NewGridView;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class ThemesGridView extends LinearLayout implements AdapterView.OnItemClickListener {
	private GalaxyApplication app;
	private KKPhoneActivity activity;
private NewGridView gridView;
	
	public ThemesGridView(Context context, AttributeSet attr) {
		super(context, attr);
		// The context must be a KKPhoneActivity, or the cast throws.
		activity = (KKPhoneActivity) context;
		app = (GalaxyApplication) context.getApplicationContext();
	}
	
	// Runs the effects request synchronously and reports whether validation must be shown
	private boolean checkDiscoReady() {
		EffectsRequest effectsRequset = new EffectsRequest(1, RoomJoiner.getInstance(app));
		// future.get blocks the caller, here the click handler, until the request ends. Failures
		// are only printed, and isNeedShow is still read afterwards.
		Future future = ConnectionManager.getInstance(app).submit(effectsRequset);
		try {
			future.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return effectsRequset.isNeedShow();
	}
	
	public void refreshAdapter() {
		ThemeGridAdapter themeGridAdapter = (ThemeGridAdapter) gridView.getAdapter();
		if (themeGridAdapter != null) {
			themeGridAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		gridView = (NewGridView) findViewById(R.id.gridview_themes);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Each tap makes the grid unclickable; nothing in this class makes it clickable again.
		gridView.setClickable(false);
		StatusMessage mediaType = (StatusMessage) gridView.getItemAtPosition(position);
		// Every other theme, or disco in another mode, goes straight to onThemeSelected.
		if ("disco".equals(mediaType.getName()) && app.getMode() == ServerMode.STBnServer) {
			if (checkDiscoReady()) {
				activity.showValidating();
				activity.getValidateView().setDiscoMediaType(mediaType);
				activity.getValidateView().setValidateType(1);
			} else {
				activity.onThemeSelected(mediaType);
			}
		} else {
			activity.onThemeSelected(mediaType);
		}
	}
	
	/**
	 * Clicks are handled only after this call, since it registers the listener.
	 */
	public void setAdapter(ThemeGridAdapter adapter) {
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}
}
