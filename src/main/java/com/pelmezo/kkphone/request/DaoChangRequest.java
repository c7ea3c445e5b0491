/*
 * Sends the fixed GetRoomNeedShowDaoChang command and carries a needShow flag, which is false
 * until setNeedShow changes it.
 */
package com.pelmezo.kkphone.request;

public class DaoChangRequest extends Request {
  private boolean needShow = false;
  
  public DaoChangRequest() {
    super(0, 0);
  }
  
  @Override
  public String buildCommand() {
    return "GetRoomNeedShowDaoChang\r\n\r\n";
  }
  
  public void setNeedShow(boolean isTrue) {
    needShow = isTrue;
  }
  
  public boolean isNeedShow() {
    return needShow;
  }
}
