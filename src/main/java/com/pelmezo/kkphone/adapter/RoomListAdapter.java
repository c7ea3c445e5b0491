/*
 * Highlights a room in the same way as RoomAdapter, but for DeviceAddress entries. Each row shows
 * formatAddress(), and getName() is compared with RoomJoiner's current serial number to choose the
 * fixed accent colour or the state list.
 */
package com.pelmezo.kkphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.app.GalaxyApplication;
import com.pelmezo.kkphone.app.RoomJoiner;
import com.pelmezo.kkphone.model.DeviceAddress;

import java.util.ArrayList;

public class RoomListAdapter extends ArrayAdapter {

	private GalaxyApplication app;
	private LayoutInflater inflater;

	public RoomListAdapter(Context context, ArrayList addresses) {
		super(context, 0, 0, addresses);
		this.app = (GalaxyApplication) context.getApplicationContext();
		this.inflater = (LayoutInflater) getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The returned instance is not kept; getView uses only RoomJoiner's static accessor.
		RoomJoiner.getInstance(this.app);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// reuse views
		if (view == null) {
			view = this.inflater.inflate(R.layout.roomlist_item, parent, false);
		}

		// get address at position, update view
		DeviceAddress address = (DeviceAddress) getItem(position);
		// The root of roomlist_item is cast straight to TextView, so it must be one.
		TextView holder = (TextView) view;
		holder.setText(address.formatAddress());
		// A null current serial number short-circuits to the colour for rows that do not match.
		if (RoomJoiner.getCurrentSerialNumber() == null || !RoomJoiner
			.getCurrentSerialNumber().equals(address.getName())) {
			holder.setTextColor(this.app.getAccentColorStateList());
		} else {
			holder.setTextColor(this.app.getAccentColor());
		}

		// return the view
		return view;
	}
}
