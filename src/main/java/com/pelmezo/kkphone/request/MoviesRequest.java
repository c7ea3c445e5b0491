/*
 * Request that pages through movies for a set-top box and keeps a SongAdapter as its callback.
 */
package com.pelmezo.kkphone.request;

import com.pelmezo.kkphone.adapter.SongAdapter;

public class MoviesRequest extends Request {

  private SongAdapter callback;
  
  public MoviesRequest(int begin, int num, SongAdapter callback) {
    super(begin, num);
    this.callback = callback;
  }
  
  @Override
  public String buildCommand() {
    // Without an address, the literal NULL is sent. For example, begin 0 and num 20 give
    // STB_IP:NULL nMedia_Begin:0 nMedia_Num:20.
    return buildCommandFor("NULL");
  }
  
  // 指定需要获取的歌的开始位置，以及需要获取多少
  public String buildCommandFor(String stbIp) {
    return String.format("Get_Movies_Android STB_IP:%s nMedia_Begin:%d nMedia_Num:%d\r\n\r\n", stbIp, begin, num);
  }
  
  public SongAdapter getCallback() {
    return callback;
  }
}
