/*
 * Searches recordings by keyword, with SearchType always 0. It keeps the result adapter as its
 * callback.
 */
package com.pelmezo.kkphone.request;

import com.pelmezo.kkphone.adapter.MixedAdapter;

public class RecordSearchRequest extends Request {

  private String keyword;
  private MixedAdapter callback;
  
  public RecordSearchRequest(String keyword, MixedAdapter callback) {
    super(0, 0);
    this.keyword = keyword;
    this.callback = callback;
  }

  @Override
  public String buildCommand() {
    return String.format("SearchRecordForJava SearchType:%d SearchWord:%s\r\n\r\n", 0, keyword);
  }
  
  public MixedAdapter getCallback() {
    return callback;
  }
}
