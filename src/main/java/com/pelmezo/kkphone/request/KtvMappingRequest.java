/*
 * Asks for the KTV mapping of the set-top box at the given STB_IP.
 */
package com.pelmezo.kkphone.request;

public class KtvMappingRequest extends Request {

  private String stbIp;
  
  public KtvMappingRequest(String stbIp) {
    super(0, 0);
    this.stbIp = stbIp;
  }
  
  @Override
  public String buildCommand() {
    return String.format("Lookup_KTVMapping STB_IP:%s\r\n\r\n", stbIp);
  }
}
