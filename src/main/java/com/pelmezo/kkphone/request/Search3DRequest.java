/*
 * Searches songs by an SS string for one set-top box. It keeps a mixed adapter as its callback.
 */
package com.pelmezo.kkphone.request;

import com.pelmezo.kkphone.adapter.MixedAdapter;

public class Search3DRequest extends Request {

  private String songSs;
  private String stbIp;
  private MixedAdapter callback;
  
  public Search3DRequest(String songSs, MixedAdapter callback, String stbIp) {
    super(0, 0);
    this.songSs = songSs;
    this.callback = callback;
    this.stbIp = stbIp;
  }

  @Override
  public String buildCommand() {
    // Only Media_SS and STB_IP vary; every other field is 0 or NULL, including Media_Begin and
    // Media_Num.
    return String.format("New3DSearchSongs_Android ActorID:0 IsNewSong:0 MediaTypeID:0 LanguageID:0 MediaLength:0 HeadStroke_Sequence:NULL StrokeNum_Sequence:0 Media_SS:%s Length:0 Type_ID:0 STB_IP:%s Media_Begin:0 Media_Num:0\r\n\r\n",
    songSs, stbIp);
  }
  
  public MixedAdapter getCallback() {
    return callback;
  }
}
