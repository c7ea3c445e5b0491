/*
 * Holds the song-search filter: a pinyin string, a character-count index and a language index. The
 * getters and setters are synchronized so request builders on other threads read consistent
 * values, and describe turns the filter into display text.
 */
package com.pelmezo.kkphone.request;

import android.content.Context;

import com.pelmezo.kkphone.R;

/**
 *
 * 歌曲搜索的过滤条件
 */
public class SearchFilter {
  
  private String pinyin = null;
  private int charCountIndex;
  private int languageIndex = 0;
  
  public SearchFilter() {
    setCharCount(0);
  }
  
  public synchronized String getPinyin() {
    return pinyin;
  }
  
  public String describe(Context c) {
    StringBuilder sb = new StringBuilder();
    if (pinyin != null && !pinyin.equals(""))
      sb.append(c.getString(R.string.filter_pinyin) + pinyin + " ");
    if (charCountIndex != 0)
      sb.append(c.getResources().getStringArray(R.array.filter_charcnt)[charCountIndex - 1] + " ");
    if (languageIndex != 0) {
      // Language indexes are offset by 2: index 2 reads the first entry, so a nonzero index below
      // 2 is out of range.
      sb.append(c.getResources().getStringArray(R.array.filter_lanuage)[languageIndex - 2]);
    }
    return sb.toString();
  }
  
  public synchronized void setLanguage(int index) {
    languageIndex = index;
  }
  
  public synchronized void setPinyin(String p) {
    pinyin = p;
  }
  
  public synchronized int getLanguage() {
    return languageIndex;
  }

  public synchronized void setCharCount(int charCountIndex) {
    this.charCountIndex = charCountIndex;
  }
  
  public synchronized int getCharCount() {
    return charCountIndex;
  }
}
