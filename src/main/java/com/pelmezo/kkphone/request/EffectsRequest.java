/*
 * Request whose command depends on mode. Mode 0 asks whether the room should show effects. Mode 1
 * asks Get_DiscoShouldPassWord using RoomJoiner's current serial number.
 */
package com.pelmezo.kkphone.request;

import com.pelmezo.kkphone.app.RoomJoiner;

public class EffectsRequest extends Request {
  
  private boolean needShow = false;
  private int mode;
  
  public EffectsRequest() {
    super(0, 0);
    mode = 0;
  }
  
  public EffectsRequest(int ringguan, RoomJoiner app) {
    super(0, 0);
	mode = ringguan;

  }
  
  @Override
  public String buildCommand() {
    String command = null;
	// Any mode other than 0 or 1 leaves the command null.
	switch(mode)
	{
	case 0:
		command = "GetRoomNeedShowEffects\r\n\r\n";
		break;
	case 1:
		command = String.format("Get_DiscoShouldPassWord STB_IP:%s\r\n\r\n", RoomJoiner.getCurrentSerialNumber());
		break;
	} 
    return command ;
}
  
  public void setNeedShow(boolean isTrue) {
    needShow = isTrue;
  }
  
  public boolean isNeedShow() {
    return needShow;
  }
}
