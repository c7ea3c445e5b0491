/*
 * Lists the devices from RoomJoiner.getRoomList() under one root titled with R.string.bind_to_stb,
 * so the phone can bind to one of them. Binding goes through bindStb, and the list adapter is
 * bound on resume and released on pause.
 */
package com.pelmezo.kkphone.activity;

import android.app.Service;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.AppInitializer;
import com.pelmezo.kkphone.app.RoomJoiner;
import com.pelmezo.kkphone.model.DeviceAddress;
import com.pelmezo.kkphone.model.TreeNode;
import com.pelmezo.kkphone.view.STBListView;

public class STBsActivity extends NaviActivity {
	RoomJoiner stbManager;
	STBListView stbListView;

	@Override
	public void onThemeColorChanged() {
		super.onThemeColorChanged();
		if (stbListView != null) {
			stbListView.refresh();
		}
	}

	public void bindStb(DeviceAddress deviceAddress) {
		// The popup gets a duration of 2, while RoomsActivity passes 200 for the same popup.
		topLayerPoper.popUpByIdWithDuration(R.id.room_entering, 2);
		// The application data is refreshed through AppInitializer only when joinRoom reports
		// success. The screen closes either way.
		if (stbManager.joinRoom(deviceAddress)) {
			AppInitializer.getInstance(app).refresh();
		}
		
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		rootNode = new TreeNode(getResources().getString(R.string.bind_to_stb), null);
		naviView.setRootNode(rootNode);
		naviView.setHeaderNode(rootNode);
		naviView.setWillAnimateIn(true);
		stbManager = RoomJoiner.getInstance(app);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		stbListView = (STBListView) inflater.inflate(R.layout.stblistview, null);
		stbListView.setAdapter(stbManager.getRoomList());
		centerContainer.removeAllViews();
		centerContainer.addView(stbListView);
		// The song filter is hidden because this screen has no song list.
		songFilter.setVisibility(View.INVISIBLE);
		stbListView.playEntranceAnimation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		stbListView.setAdapter(stbManager.getRoomList());
	}

	@Override
	protected void onPause() {
		super.onPause();
		stbListView.setAdapter(null);
	}
}
