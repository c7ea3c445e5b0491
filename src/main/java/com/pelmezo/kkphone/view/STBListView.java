/*
 * Lists set-top boxes in a NewListView and binds the first one tapped through the hosting
 * STBsActivity, which the constructor requires as its context. onFinishInflate finds the list and
 * registers the item listener, and setAdapter must follow so that onItemClick can read
 * DeviceAddress items from the stored adapter.
 */
package com.pelmezo.kkphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.activity.STBsActivity;
import com.pelmezo.kkphone.adapter.RoomListAdapter;
import com.pelmezo.kkphone.animation.Rotate3DAnimation;
import com.pelmezo.kkphone.model.DeviceAddress;
import com.pelmezo.kkphone.widget.NewListView;

public class STBListView extends LinearLayout implements AdapterView.OnItemClickListener {

	private NewListView listView;
	private RoomListAdapter adapter;
	
	private STBsActivity activity;
	
	/**
	 * Once the first tap sets this, nothing here resets it, so bindStb is called at most once per
	 * view.
	 */
	private boolean itemClicked;
	
	public STBListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (STBsActivity) context;
	}
	
	/**
	 * Uses the list's own adapter and skips the update when none has been set yet.
	 */
	public void refresh() {
		RoomListAdapter adapter = (RoomListAdapter) listView.getAdapter();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	/**
	 * Same entrance effect as the other list views: an 800 ms slide from x = 1000 px to 0 combined
	 * with a Rotate3DAnimation that starts at 90.
	 */
	public void playEntranceAnimation() {
		AnimationSet set = new AnimationSet(true);
		
		TranslateAnimation translate = new TranslateAnimation(
				1000f, 0f, 0f, 0f);
		translate.setFillAfter(true);
		
		Rotate3DAnimation rotate = new Rotate3DAnimation(
				90f, 0f, 0f, getHeight()/2, 10f, false);
		rotate.setFillAfter(true);
		
		set.addAnimation(translate);
		set.addAnimation(rotate);
		set.setDuration(800);
		startAnimation(set);
	}
	
	@Override
	protected void onFinishInflate() {		
		super.onFinishInflate();
		listView = (NewListView) findViewById(R.id.listview_stbs);
		listView.setOnItemClickListener(this);
	}	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {		
		if(!itemClicked) {
			// The cast assumes the adapter's items are DeviceAddress objects.
			DeviceAddress deviceAddress = (DeviceAddress)adapter.getItem(position);			
			itemClicked = true;
			activity.bindStb(deviceAddress);			
		}
	}
	
	public void setAdapter(RoomListAdapter adapter) {
		this.listView.setAdapter(adapter);
		this.adapter = adapter;
	}
}
