/*
 * A SongSearchRequest variant that also carries a day number, a song name and a page count. It
 * builds a one-line NEW3DSequence_Media command of space-separated Key:value fields ending in a
 * blank line. Each short constructor sets one value and leaves the rest zero or null. RequestTask
 * reads its reply without the status int, so the count comes first.
 */
package com.pelmezo.kkphone.request;

import com.pelmezo.kkphone.adapter.SongAdapter;

public class SequenceMediaRequest extends SongSearchRequest {

	private String songName;
	private int pageCount;
	private int dayNum;

	public SequenceMediaRequest(SongAdapter adapter, int language) {
		// Only the language is set, and recently stays false.
		this(0, false, 0, 0, null, null, language, null, 0, 0, adapter);
	}

	public SequenceMediaRequest(boolean recently, SongAdapter adapter) {
		this(0, recently, 0, 0, null, null, 0, null, 0, 0, adapter);
	}

	public SequenceMediaRequest(int dayNum, SongAdapter adapter) {
		this(dayNum, false, 0, 0, null, null, 0, null, 0, 0, adapter);
	}

	public SequenceMediaRequest(int dayNum, boolean recently, int length, int strokeNum, String strokes, String headStroke, int language, String songName, int typeId, int pageCount, SongAdapter songAdapter) {
		// dayNum, songName and pageCount stay in this class. Everything else passes to the parent
		// request, which fills the inherited fields read in buildCommandFor.
		super(0, recently, 0, language, 0, headStroke, strokeNum, strokes, length, typeId, 0, 0, songAdapter, null);
		this.dayNum = dayNum;
		this.songName = songName;
		this.pageCount = pageCount;
	}

	@Override
	public String buildCommandFor(String ip) {
		StringBuilder sb = new StringBuilder();
		sb.append("NEW3DSequence_Media");
		sb.append(" DayNum:").append(dayNum);
		sb.append(" IsNewSong:").append(newSong ? 1 : 0);
		sb.append(" Length:").append(length);
		sb.append(" StrokeNum:").append(strokeNum);
		sb.append(" Media_SS:");
		// A null string field is written as the literal NULL, so the field is never left empty;
		// headStroke and songName below follow the same rule.
		if (mediaSs == null) {
			sb.append("NULL");
		} else {
			sb.append(mediaSs);
		}
		sb.append(" HeadStroke:");
		if (headStroke == null) {
			sb.append("NULL");
		} else {
			sb.append(headStroke);
		}
		sb.append(" LanguageID:").append(languageId);
		sb.append(" SongName:");
		if (songName == null) {
			sb.append("NULL");
		} else {
			sb.append(songName);
		}
		sb.append(" Type_ID:").append(typeId);
		sb.append(" Page_Count:").append(pageCount);
		sb.append(" STB_IP:").append(ip);
		// Two CRLF pairs end the command.
		return sb.append("\r\n\r\n").toString();
	}
}
