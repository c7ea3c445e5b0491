/*
 * Fixed room query for department 1, type 0; it keeps the room adapter.
 */
package com.pelmezo.kkphone.request;

import com.pelmezo.kkphone.adapter.RoomAdapter;

public class RoomRequest extends Request {

 RoomAdapter room;
	
	public RoomRequest(RoomAdapter room) {
		super(0, 0);
		this.room = room;
	}
	
	@Override
	public  String buildCommand() {
		return "GET ROOM WHERE DEPARTMENTID 1 type 0\r\n\r\n";
	}
	
	public RoomAdapter getRoom() {
		return room;
	}
}
