/*
 * Builds a New3DSearchSongs_Android command for songs by actor, new-song flag or media type. Every
 * constructor passes on to the fourteen-argument one, which fills the protected fields that
 * CanSelectLetterRequest also reads. When a SearchFilter is attached, its nonzero language and
 * char count and its non-null pinyin replace languageId, length and mediaSs at build time, so a
 * change to the filter after construction still affects the command.
 */
package com.pelmezo.kkphone.request;

import com.pelmezo.kkphone.adapter.SongAdapter;

public class SongSearchRequest extends Request {

  protected boolean newSong;
  protected int mediaTypeId;
  protected int languageId;
  protected int mediaLength;
  protected String headStroke;
  protected int strokeNum;
  protected String mediaSs;
  protected int length;
  protected int actorId;
  protected int typeId;
  protected SongAdapter callback;
  private SearchFilter filter;
  
  public SongSearchRequest() {
    // Gives newSong false, begin 0, num 0 and a null callback and filter, which is the default
    // that CanSelectLetterRequest uses.
    this(false, 0, 0, null);
  }
  
  public SongSearchRequest(int actorId, int begin, int num, SongAdapter callback) {
    this(actorId, false, 0, 0, 0, null, 0, null, 0, 0, begin, num, callback, null);
  }
  
  public SongSearchRequest(int actorId, int begin, int num, SongAdapter callback, SearchFilter filter) {
    this(actorId, false, 0, 0, 0, null, 0, null, 0, 0, begin, num, callback, filter);
  }
  
  public SongSearchRequest(int begin, int num, SongAdapter callback, int mediaTypeId) {
    this(0, false, mediaTypeId, 0, 0, null, 0, null, 0, 0, begin, num, callback, null);
  }
  
  public SongSearchRequest(int begin, int num, SongAdapter callback, int mediaTypeId, SearchFilter filter) {
    this(0, false, mediaTypeId, 0, 0, null, 0, null, 0, 0, begin, num, callback, filter);
  }
  
  public SongSearchRequest(int actorId, boolean newSong, int mediaTypeId, int languageId, int mediaLength, String headStroke, int strokeNum,
                           String mediaSs, int length, int typeId, int begin, int num, SongAdapter callback, SearchFilter filter) {
    super(begin, num);
    this.actorId = actorId;
    this.newSong = newSong;
    this.mediaTypeId = mediaTypeId;
    this.languageId = languageId;
    this.mediaLength = mediaLength;
    this.headStroke = headStroke;
    this.strokeNum = strokeNum;
    this.mediaSs = mediaSs;
    this.length = length;
    this.typeId = typeId;
    this.callback = callback;
    this.filter = filter;
  }
  
  public SongSearchRequest(boolean newSong, int begin, int num, SongAdapter callback) {
    this(0, newSong, 0, 0, 0, null, 0, null, 0, 0, begin, num, callback, null);
  }
  
  public SongSearchRequest(boolean newSong, int begin, int num, SongAdapter callback, SearchFilter filter) {
    this(0, newSong, 0, 0, 0, null, 0, null, 0, 0, begin, num, callback, filter);
  }

  @Override
  public String buildCommand() {
    // Without a set-top box address, STB_IP is sent as the literal NULL.
    return buildCommandFor("NULL");
  }
  
  public String buildCommandFor(String stbIp) {
    String command = null;
    // With no filter, the stored fields are sent as they are, and null strings become the literal
    // NULL.
    if (filter == null) {
      command = String.format(
      "New3DSearchSongs_Android ActorID:%d IsNewSong:%d MediaTypeID:%d LanguageID:%d MediaLength:%d HeadStroke_Sequence:%s StrokeNum_Sequence:%d Media_SS:%s Length:%d Type_ID:%d STB_IP:%s Media_Begin:%d Media_Num:%d\r\n\r\n",
                                actorId, newSong ? 1 : 0, mediaTypeId, languageId, mediaLength, headStroke == null ? "NULL" : headStroke,
      strokeNum, mediaSs == null ? "NULL" : mediaSs, length, typeId, stbIp, begin, num);
    } else {
      // The three filter values are read through synchronized getters, but in separate calls, so a
      // concurrent change can mix old and new values.
      int lan = filter.getLanguage();
      String pinyin = filter.getPinyin();
      int len = filter.getCharCount();
      // For example, languageId 0 with filter language 3 sends LanguageID:3, and a pinyin of ab
      // replaces mediaSs. An empty pinyin is not null, so it is sent as an empty Media_SS.
      command = String.format(
      "New3DSearchSongs_Android ActorID:%d IsNewSong:%d MediaTypeID:%d LanguageID:%d MediaLength:%d HeadStroke_Sequence:%s StrokeNum_Sequence:%d Media_SS:%s Length:%d Type_ID:%d STB_IP:%s Media_Begin:%d Media_Num:%d\r\n\r\n",
                                actorId, newSong ? 1 : 0, mediaTypeId, lan == 0 ? languageId : lan, mediaLength, headStroke == null ? "NULL" : headStroke,
      strokeNum, pinyin == null ? (mediaSs == null ? "NULL" : mediaSs) : pinyin, len == 0 ? length : len, typeId, stbIp, begin, num);
    }
    return command;
  }
  
  public SongAdapter getCallback() {
    return callback;
  }
}
