/*
 * Request that asks which letters can still be chosen, combining a song search with a search
 * filter. Null arguments are replaced with defaults so that buildCommand can always read their
 * fields.
 */
package com.pelmezo.kkphone.request;

public class CanSelectLetterRequest extends Request {

  private SongSearchRequest song;
  private SearchFilter filter;
  private byte[] buffer;
  
  public CanSelectLetterRequest(SongSearchRequest song, SearchFilter filter) {
    super(0, 0);
    this.song = song;
    if (this.song == null)
      this.song = new SongSearchRequest();
    this.filter = filter;
    if (this.filter == null)
      this.filter = new SearchFilter();
    buffer = new byte[4];
  }

  @Override
  public String buildCommand() {
    int lan = filter.getLanguage();
    String pinyin = filter.getPinyin();
    int len = filter.getCharCount();
    // Nonzero filter values and a non-null pinyin override the song's own fields. For example, a
    // filter char count of 0 with song.length 3 sends Length:3. nHot is fixed at 0 and STB_IP at
    // NULL.
    return String.format("Lookup_CanSelectLetter_WINPHONE Length:%d Sound_Sequence:%s IsNewSong:%d LanguageID:%d TypeID:%d ActorID:%d HeadStroke_Sequence:%s nHot:%d STB_IP:%s\r\n\r\n",
    len == 0 ? song.length : len,
    pinyin == null ? (song.mediaSs == null ? "NULL" : song.mediaSs) : pinyin,
    song.newSong ? 1 : 0,
    lan == 0 ? song.languageId : lan,
    song.mediaTypeId,
    song.actorId,
    song.headStroke == null ? "NULL" : song.headStroke,
    0,
    "NULL");
  }
  
  public byte[] getBuffer() {
    return buffer;
  }
}
