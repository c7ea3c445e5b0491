/*
 * Request that searches actors by one keyword. It keeps the result adapter as its callback, and
 * the server mode changes the command it builds.
 */
package com.pelmezo.kkphone.request;

import com.pelmezo.kkphone.adapter.MixedAdapter;
import com.pelmezo.kkphone.app.ServerMode;

public class ActorSearchRequest extends Request {

  private String keyword;
  private MixedAdapter callback;
  private   com.pelmezo.kkphone.app.ServerMode appMode;
  
  public ActorSearchRequest(String keyword, MixedAdapter callback, ServerMode appMode) {
    super(0, 0);
    this.keyword = keyword;
    this.callback = callback;
    this.appMode = appMode;

  }
  
  /**
   * Matches one or more ASCII letters only, so digits, spaces, other scripts and an empty string
   * all fail.
   */
  private boolean isAlphabetic(String key) {
   return  key.matches("[[a-z][A-Z]]+");
  }
  @Override
  public String buildCommand() {
    // An all-letter keyword goes into Actor_SS with Actor_Name NULL; any other keyword goes into
    // Actor_Name. For example, zjl gives Actor_SS:zjl. The STBnServer mode asks for Actor_Num:100,
    // and other modes send 0.
    return appMode == ServerMode.STBnServer ?
		isAlphabetic(keyword) ? String.format("Lookup_Actors_Android Actor_ID:0 Actor_Name:NULL ActorType_ID:0 Actor_SS:%s Type_ID:0 Actor_Begin:0 Actor_Num:100\r\n\r\n",
				keyword) :
        (String.format("Lookup_Actors_Android Actor_ID:0 Actor_Name:%s ActorType_ID:0 Actor_SS:NULL Type_ID:0 Actor_Begin:0 Actor_Num:100\r\n\r\n",
        keyword))
        : isAlphabetic(keyword) ?
					    String.format("Lookup_Actors_Android Actor_ID:0 Actor_Name:NULL ActorType_ID:0 Actor_SS:%s Type_ID:0 Actor_Begin:0 Actor_Num:0\r\n\r\n", keyword) :
        (String.format("Lookup_Actors_Android Actor_ID:0 Actor_Name:%s ActorType_ID:0 Actor_SS:NULL Type_ID:0 Actor_Begin:0 Actor_Num:0\r\n\r\n", keyword));
  }
  
  public MixedAdapter getCallback() {
    return callback;
  }
}
