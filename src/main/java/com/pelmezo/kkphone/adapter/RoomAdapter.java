/*
 * Lists ProductMessage rooms as single-TextView rows and highlights the room whose serial number
 * equals RoomJoiner's current one. That match uses the fixed accent colour. Other rows, or every
 * row when no serial number is current, use the accent colour state list.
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
import com.pelmezo.kkphone.model.ProductMessage;

import java.util.List;

public class RoomAdapter extends ArrayAdapter {

	GalaxyApplication app;
	LayoutInflater inflater;
	RoomJoiner roomState;

	public RoomAdapter(Context context, int layoutResourceId, int textViewResourceId, List products) {
		super(context, layoutResourceId, textViewResourceId, products);
		app = (GalaxyApplication) this.getContext().getApplicationContext();
		inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only the instance is kept; getView reads the current serial number through the static
		// accessor.
		roomState = RoomJoiner.getInstance(this.app);
	}

	public RoomAdapter(Context context, List products) {
		this(context, 0, 0, products);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// reuse views
		if (view == null) {
			view = inflater.inflate(R.layout.roomlist_item, parent, false);
		}

		// get product at position, update view
		ProductMessage productMessage = (ProductMessage) getItem(position);
		((TextView) view).setText(productMessage.getLabel());
		// The null check comes first, so equals is never called on null. For example, when no
		// serial number is current, every row gets the state list.
		if (RoomJoiner.getCurrentSerialNumber() == null || !RoomJoiner.getCurrentSerialNumber().equals(productMessage.getSerialNumber())) {
			((TextView) view).setTextColor(this.app.getAccentColorStateList());
		} else {
			((TextView) view).setTextColor(this.app.getAccentColor());
		}

		// return the view
		return view;
	}
}
