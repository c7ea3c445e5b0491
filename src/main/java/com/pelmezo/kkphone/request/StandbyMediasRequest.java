/*
 * Asks for the standby media list of the set-top box at the given STB_IP.
 */
package com.pelmezo.kkphone.request;

public class StandbyMediasRequest extends Request {

  private String stbIp;
  
  public StandbyMediasRequest(String stbIp) {
    super(0, 0);
    this.stbIp = stbIp;
  }
  
  @Override
  public String buildCommand() {
    return String.format("GetStandby_Medias STB_IP:%s\r\n\r\n", stbIp);
  }
}
