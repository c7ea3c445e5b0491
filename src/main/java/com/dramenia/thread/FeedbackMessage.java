package com.dramenia.thread;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of a feedback thread, read from its JSON object: "text", "state" (a MessageStatus
 * name, Sent when absent) and "date" (milliseconds since 1970, none when absent).
 */
public class FeedbackMessage {
	public String text;
	public MessageStatus state;
	public Date date;

	public FeedbackMessage(JSONObject json) throws JSONException {
		text = json.getString("text");
		state = MessageStatus.valueOf(json.optString("state", MessageStatus.Sent.name()));
		date = json.has("date") ? new Date(json.getLong("date")) : null;
	}
}
