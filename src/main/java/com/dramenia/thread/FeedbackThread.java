/*
 * Turns a JSON array of message objects into an ordered list of FeedbackMessage items, keeping the
 * first and last as shortcuts and using the first message's text as the label. A status is set
 * only for a thread of exactly one message. compareTo hands off to compareDate, so sorting threads
 * puts the one whose last message is newest first.
 */
package com.dramenia.thread;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FeedbackThread implements Comparable{
	public String tag = FeedbackThread.class.getSimpleName();
	public String label;
	public FeedbackMessage first;
	public FeedbackMessage last;
	public ThreadStatus status;
	public List items;
	
	public FeedbackThread(JSONArray items) {
		this.items = new ArrayList();
		// Other is the default; only a single-message thread whose state is Fail or Sending gets
		// another value.
		status = ThreadStatus.Other;
		for(int i=0;i<items.length();i++){
			try {
				FeedbackMessage message = new FeedbackMessage(items.getJSONObject(i));
				this.items.add(message);
			} catch (JSONException e) {
				// An entry that fails to parse is skipped, so items can be shorter than the input
				// array and positions may not match it.
				e.printStackTrace();
			}
		}
		if(!this.items.isEmpty()){
			first = (FeedbackMessage) this.items.get(0);
			last = (FeedbackMessage) this.items.get(this.items.size()-1);
			label = first.text;
			if(this.items.size()==1){
				if(((FeedbackMessage)this.items.get(0)).state== MessageStatus.Fail){
					this.status = ThreadStatus.PureFail;
				}else if(((FeedbackMessage)this.items.get(0)).state== MessageStatus.Sending){
					this.status = ThreadStatus.PureSending;
				}
			}
		}
	}
	
	// Threads whose last message is newer sort first; missing or equal dates compare as equal.
	public int compareDate(FeedbackThread other) {
		Date d1 = last == null ? null : last.date;
		Date d2 = other.last == null ? null : other.last.date;
		if(d2 != null&&d1 != null&&!d1.equals(d2)){
			return d1.after(d2)?-1:1;
		}else{
			return 0;
		}
	}
	
	public FeedbackMessage getItem(int position){
		// Any position outside 0 to size-1, including every position on an empty list, returns
		// null instead of throwing.
		if(position<0||position>items.size()-1) return null;
		return (FeedbackMessage) items.get(position);
	}
	
	public void removeItem(int position){
		if(position <0||position>items.size()-1) return;
		items.remove(position);
	}

	@Override
	public int compareTo(Object another) {
		return this.compareDate((FeedbackThread) another);
	}
	
}
