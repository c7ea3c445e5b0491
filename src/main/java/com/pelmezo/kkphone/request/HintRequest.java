/*
 * Sends a search word to get a list of hint strings, which are held until setHints stores them.
 */
package com.pelmezo.kkphone.request;

import android.widget.ArrayAdapter;

public class HintRequest extends Request {

  private String word;
  private String[] hints;
  
  public HintRequest(String word, ArrayAdapter<String> callback) {
    // Timeout of 300 ms, compared with the 5000 ms used by Request's two-argument constructor.
    super(0, 0, 300);
    this.word = word;

  }
  
  @Override
  public String buildCommand() {
    return String.format("GetHintFromJava SearchWord:%s\r\n\r\n", word);
  }
  
  public void setHints(String[] hints) {
    this.hints = hints;
  }
  
  public String[] getHints() {
    return hints;
  }
}
