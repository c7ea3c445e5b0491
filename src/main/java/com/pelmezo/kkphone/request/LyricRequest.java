/*
 * Asks for a song's lyric by media id and keeps the TextView given with it.
 */
package com.pelmezo.kkphone.request;

import android.widget.TextView;

import com.pelmezo.kkphone.model.SongInfo;

public class LyricRequest extends Request {

  private int mediaId;
  private TextView view;
  
  public LyricRequest(SongInfo info, TextView view) {
    super(0, 0);
    // The id is read once here, so later changes to the SongInfo do not affect the command; a null
    // info throws.
    mediaId = info.getMediaId();
    this.view = view;
  }

  @Override
  public String buildCommand() {
    return String.format("LOOKUPLYRICBYMEDIAID MEDIAID:%d\r\n\r\n", mediaId);
  }
  
  public TextView getView() {
    return view;
  }
}
