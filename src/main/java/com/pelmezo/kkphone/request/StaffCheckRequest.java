/*
 * Sends a staff serial number and password with Sign 0. The valid flag is false until setValid is
 * called.
 */
package com.pelmezo.kkphone.request;

public class StaffCheckRequest extends Request {

  private String serialNo;
  private String password;
  private boolean valid;
  
  public StaffCheckRequest(String serialNo, String password) {
    super(0, 0);
    this.serialNo = serialNo;
    this.password = password;
  }
  
  @Override
  public String buildCommand() {
    return String.format("Checking_Staff SerialNo:%s StaffPassword:%s Sign:0 \r\n\r\n", serialNo, password);
  }
  
  public void setValid(boolean isTrue) {
    valid = isTrue;
  }
  
  public boolean isValid() {
    return valid;
  }
}
