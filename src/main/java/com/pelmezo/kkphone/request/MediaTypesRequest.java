/*
 * Fixed request for media types, with CurID 0, CurName NULL and TypeID 1; it keeps the grid
 * adapter as its callback.
 */
package com.pelmezo.kkphone.request;

import com.pelmezo.kkphone.adapter.ThemeGridAdapter;

public class MediaTypesRequest extends Request {

  private ThemeGridAdapter callback;
  
  public MediaTypesRequest(ThemeGridAdapter callback) {
    super(0, 0);
    this.callback = callback;
  }

  @Override
  public String buildCommand() {
    return "LookUp_MediaTypesFor3D CurID:0 CurName:NULL TypeID:1\r\n\r\n";
  }
  
  public ThemeGridAdapter getCallback() {
    return callback;
  }
}
