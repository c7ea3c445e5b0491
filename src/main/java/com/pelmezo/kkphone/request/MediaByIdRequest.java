/*
 * Looks up one song by id. PlaylistManager.loadMedia submits it, waits, then reads getMedia, which
 * stays null until setMedia is called.
 */
package com.pelmezo.kkphone.request;

import com.pelmezo.kkphone.model.SongInfo;

/**
 * 
 * 根据歌曲 ID 获取歌曲信息的请求
 * 
 */
public class MediaByIdRequest extends Request {

  private int mediaId;
  private SongInfo media;
  
  public MediaByIdRequest(int mediaId) {
    super(0, 0);
    this.mediaId = mediaId;
  }

  @Override
  public String buildCommand() {
    return String.format("Lookup_MediaByID Media_ID:%d\r\n\r\n", mediaId);
  }
  
  public void setMedia(SongInfo media) {
    this.media = media;
  }
  
  public SongInfo getMedia() {
    return media;
  }
}
