/*
 * Request that pages through actors of one type, optionally narrowed by an Actor_SS string. The
 * shorter constructors fix the actor id at 0, the name at null and Type_ID at 1.
 */
package com.pelmezo.kkphone.request;

import com.pelmezo.kkphone.adapter.ArtistAdapter;

public class ActorsLookupRequest extends Request {
  private int actorId;
  private String actorName;
  private int actorTypeId;
  private String actorSs;
  private int typeId;
  private ArtistAdapter callback;
  
  public ActorsLookupRequest(int actorTypeId, int begin, int num, ArtistAdapter callback) {
    this(0, null, actorTypeId, null, 1, begin, num, callback);
  }
  
  public ActorsLookupRequest(int actorTypeId, String actorSs, int begin, int num, ArtistAdapter callback) {
    this(0, null, actorTypeId, actorSs, 1, begin, num, callback);
  }
  
  public ActorsLookupRequest(int actorId, String actorName, int actorTypeId, String actorSs, int typeId, int begin, int num, ArtistAdapter callback) {
    super(begin, num);
    this.actorId = actorId;
    this.actorName = actorName;
    this.actorTypeId = actorTypeId;
    this.actorSs = actorSs;
    this.typeId = typeId;
    this.callback = callback;
  }
  
  @Override
  public String buildCommand() {
    // A null name or Actor_SS is sent as the literal NULL. For example, (3, 0, 20, cb) yields
    // Actor_ID:0 Actor_Name:NULL ActorType_ID:3 Actor_SS:NULL Type_ID:1 Actor_Begin:0
    // Actor_Num:20.
    return String.format("Lookup_Actors_Android Actor_ID:%d Actor_Name:%s ActorType_ID:%d Actor_SS:%s Type_ID:%d Actor_Begin:%d Actor_Num:%d\r\n\r\n",
    actorId, actorName == null ? "NULL" : actorName,
    actorTypeId, actorSs == null ? "NULL" : actorSs,
    typeId, begin, num);
  }
  
  public ArtistAdapter getCallback() {
    return callback;
  }
}
