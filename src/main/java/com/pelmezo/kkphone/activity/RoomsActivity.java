/*
 * Lists the rooms from RoomJoiner's room adapter under one navigation root titled with
 * R.string.chooseroom. Picking a room calls joinRoom, which shows the entering popup, hands the
 * room to RoomJoiner and closes the screen. The adapter is bound on resume and unbound on pause.
 */
package com.pelmezo.kkphone.activity;

import android.app.Service;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.RoomJoiner;
import com.pelmezo.kkphone.model.ProductMessage;
import com.pelmezo.kkphone.model.TreeNode;
import com.pelmezo.kkphone.view.RoomListView;

public class RoomsActivity extends NaviActivity {
	RoomJoiner roomManager;
	RoomListView roomListView;

	@Override
	public void onThemeColorChanged() {
		super.onThemeColorChanged();
		if (roomListView != null) {
			roomListView.refresh();
		}
	}

	public void joinRoom(ProductMessage msg) {
		topLayerPoper.popUpByIdWithDuration(R.id.room_entering, 200);
		roomManager.joinRoom(msg);
		// Finishes right after the join request and does not wait for its result.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// This screen has no song list, so the song filter is hidden.
		songFilter.setVisibility(View.INVISIBLE);
		rootNode = new TreeNode(getResources().getString(R.string.chooseroom), null);
		naviView.setRootNode(rootNode);
		naviView.setHeaderNode(rootNode);
		naviView.setWillAnimateIn(true);
		roomManager = RoomJoiner.getInstance(app);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		roomListView = (RoomListView) inflater.inflate(R.layout.roomlistview, null);
		roomListView.setAdapter(roomManager.roomAdapter);
		centerContainer.removeAllViews();
		centerContainer.addView(roomListView);
		roomListView.playEntranceAnimation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Binding again here restores the adapter that onPause removed.
		roomListView.setAdapter(roomManager.roomAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		roomListView.setAdapter(null);
	}
}
