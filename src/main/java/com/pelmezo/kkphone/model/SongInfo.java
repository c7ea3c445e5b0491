/*
 * Decodes a song record from a byte array into titles, artists, language and numeric fields, with
 * Android string resources supplying the language names. getDisplayTitle combines getArtistLine
 * and getLanguageName. getTitle picks one of three text decoders from the high four bits of the
 * flags byte. The getters read data directly, so a record must cover every offset they use, and
 * getIndex returns the constructor's index unchanged.
 */
package com.pelmezo.kkphone.model;

import android.content.Context;

import com.pelmezo.kkphone.R;
import com.pelmezo.kkphone.util.ByteUtils;
import com.pelmezo.kkphone.util.DebugLog;
import com.pelmezo.kkphone.util.TextDecoder;

import java.io.UnsupportedEncodingException;

/**
 * Song record read from fixed offsets in data: media serial 4-13, flags 14, level 15, title 16-47,
 * language 51, artists 56-71 and 72-87, and the first artist's id at 88.
 */
public class SongInfo extends BaseMessage {
    private final int index;

    public SongInfo() {
        this.index = 0;
    }

    public SongInfo(byte[] bytes, int index) {
        super(bytes);
        this.index = index;
    }

    /**
     * Maps language codes 2 to 6 to resource strings; any other code, including 0 and 1, gives
     * null.
     */
    public String getLanguageName(Context context) {
        String result;
        switch (getLanguage()) {
            case 2:
                result = context.getString(R.string.song_lanuage_putonghua);
                break;
            case 3:
                result = context.getString(R.string.song_lanuage_cantonese);
                break;
            case 4:
                result = context.getString(R.string.song_lanuage_taiwanese);
                break;
            case 5:
                result = context.getString(R.string.song_lanuage_english);
                break;
            case 6:
                result = context.getString(R.string.song_lanuage_japanese);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    public int getMediaId() {
        return ByteUtils.readInt(this.data);
    }

    public String getDisplayTitle(Context context) {
        String artist = getArtistLine();
        String ln = getLanguageName(context);
        // Null parts become empty strings, so an unmapped language still leaves the separating
        // space: artists "A" and "B" with language 7 give "A B ".
        String result = String.valueOf(artist == null ? "" : artist) + " " + (ln == null ? "" : ln);
        return result;
    }

    public int getArtistId() {
        return ByteUtils.readIntAt(this.data, 88);
    }

    public String getTitle() {
        String result = null;
        try {
            // The flags byte is sign-extended, so the mask keeps the result in 0 to 15. Flags 0x25
            // select 2. Flags 0x90 become -112, shift to -7 and mask to 9, which falls to the GBK
            // default.
            switch ((getFlags() >> 4) & 15) {
                case 1:
                    result = ByteUtils.trimAtNull(TextDecoder.decodeBytes(this.data, 16, 32));
                    break;
                case 2:
                    result = ByteUtils.trimAtNull(TextDecoder.decodeWithTable(this.data, 16, 32));
                    break;
                default:
                    result = ByteUtils.trimAtNull(new String(this.data, 16, 32, "gbk"));
                    break;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Always decodes the title bytes as GBK, whatever the flags say.
     */
    public String getRawTitle() {
        String result = null;
        try {
            result = ByteUtils.trimAtNull(new String(this.data, 16, 32, "gbk"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getMediaSerialNo() {
        String result = null;
        try {
            result = ByteUtils.trimAtNull(new String(this.data, 4, 10, "gbk"));
            DebugLog.logMessage("Song", "mediaSeriaNo=" + result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * These getters return the byte as signed, so stored values above 127 come back negative.
     */
    public int getFlags() {
        return this.data[14];
    }

    public int getLevel() {
        return this.data[15];
    }

    public int getLanguage() {
        return this.data[51];
    }

    public String[] getArtistNames() {
        String[] names = new String[2];
        try {
            names[0] = ByteUtils.trimAtNull(new String(this.data, 56, 16, "gbk"));
            names[1] = ByteUtils.trimAtNull(new String(this.data, 72, 16, "gbk"));
            // A decoded name equal to "ull" is replaced by an empty string.
            if ("ull".equals(names[0])) {
                names[0] = "";
            }
            if ("ull".equals(names[1])) {
                names[1] = "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return names;
    }

    public String getArtistLine() {
        String[] artists = getArtistNames();
        // String concatenation turns a null name into "null", so this never returns null.
        String result = String.valueOf(artists[0]) + " " + artists[1];
        return result;
    }

    public int getIndex() {
        return this.index;
    }
}
