/*
 * Turns byte runs into Java strings. Bytes below 0x80 pass through as single characters. A byte
 * with the high bit set starts a two-byte code that is looked up in a code point table.
 * decodeBytes resolves codes through getCharIndex into UnicodeTable.codePoints; decodeWithTable
 * resolves them through lookupTableValue into the three CodePointTables arrays.
 */
package com.pelmezo.kkphone.util;

public class TextDecoder {
	// Maps a double-byte code to its position in UnicodeTable.codePoints.
	private static int getCharIndex(short msb, short lsb) {
		int result;
		// Lead bytes 0x81–0x9F count from 0x81, and all other lead bytes count from 0xE0 plus
		// 5828. Trail bytes 0x40–0x7E step by 63 per lead byte; higher trail bytes step by 125
		// after a fixed offset. For example, 0x82,0x41 gives 1*63+1 = 64, and 0x81,0x80 gives
		// 0+0+1953 = 1953.
		if (msb >= 0x81 && msb <= 0x9f) {
			if (lsb >= 0x40 && lsb <= 0x7e) {
				result = ((msb - 0x81) * 63) + lsb - 0x40;
			} else {
				result = ((msb - 0x81) * 125) + lsb - 0x80 + 1953;
			}
		} else {
			if (lsb >= 0x40 && lsb <= 0x7e) {
				result = ((msb - 0xe0) * 63) + lsb - 0x40 + 5828;
			} else {
				result = ((msb - 0xe0) * 125) + lsb - 0x80 + 5828 + 1008;
			}
		}
		return result;
	}

	/**
	 * Decodes len bytes starting at pos. A lead byte in the last position is dropped, and the text
	 * decoded so far is returned.
	 */
	public static String decodeBytes(byte[] bs, int pos, int len) {
		StringBuffer output = new StringBuffer();
		int index;
		short ch;
		boolean isSingleBytes = true;
		for (index = 0; index < len; index++) {
			ch = (short) (bs[pos + index] & 0x00ff);
			if ((ch & 0x80) != 0) {
				isSingleBytes = false;
			} else {
				isSingleBytes = true;
			}
			if (isSingleBytes) {
				if (ch >= 0x00 && ch <= 0x7F) {
					output.append((char) ch);
				} else {
					output.append((char) 0x0FFD);
				}
			} else {
				if (index + 1 < len)
				{
					ch = (short) (ch << 8);
					// The pre-increment consumes the trail byte, so the loop's own increment then
					// moves past the pair.
					ch = (short) (ch | (short) (bs[pos + ++index] & 0x00ff));
					output.append(Character.toChars(mapToUnicode(
							(short) ((ch & 0xff00) >> 8), (short) (ch & 0x00ff))));
				} else {
					return output.toString();
				}
			}
		}
		return output.toString();
	}
	
	private static int mapToUnicode(short msb, short lsb) {
		int charIndex = getCharIndex(msb, lsb);
		int ret = UnicodeTable.codePoints[charIndex];
		// Table entries of 0 become 63, the '?' character.
		if(ret == 0) {
			ret = 63;
		}
		return ret;
	}
	
	/**
	 * Walks the bytes exactly as decodeBytes does but resolves codes through lookupTableValue, so
	 * a code it does not cover is appended as code point 0.
	 */
	public static String decodeWithTable(byte[] bs, int pos, int len) {
            StringBuffer output = new StringBuffer();
            int index;
            short ch;
            boolean isSingleBytes = true;
            for (index = 0; index < len; index++) {
                    ch = (short) (bs[pos + index] & 0x00ff);
                    if ((ch & 0x80) != 0) {
                            isSingleBytes = false;
                    } else {
                            isSingleBytes = true;
                    }
                    if (isSingleBytes) {
                            if (ch >= 0x00 && ch <= 0x7F) {
                                    output.append((char) ch);
                            } else {
                                    output.append((char) 0x0FFD);
                            }
                    } else {
                            if (index + 1 < len)
                            {
                                    ch = (short) (ch << 8);
                                    ch = (short) (ch | (short) (bs[pos + ++index] & 0x00ff));
                                    output.append(Character.toChars(lookupTableValue(
                                                    (short) ((ch & 0xff00) >> 8), (short) (ch & 0x00ff))));
                            } else {
                                    return output.toString();
                            }
                    }
            }
            return output.toString();
    }

    // Returns 0 for codes outside the known table ranges.
    private static int lookupTableValue(short ch1, short ch2) {
            int ret = 0;
            int index;
            // Both bytes need the high bit set. The first byte's low seven bits must be 0x21–0x7D,
            // excluding 0x49, and the second's 0x21–0x7E. The index is then row times 94 plus
            // column, both counted from 0x21.
            if (ch1 >= 0x80 && (ch1 - 0x80) > 0x20 && (ch1 - 0x80) < 0x7e
                            && (ch1 - 0x80) != 0x49 && ch2 >= 0x80 && (ch2 - 0x80) > 0x20
                            && (ch2 - 0x80) < 0x7f) {
                    // For example, 0xB0,0xA1 gives (0x30-0x21)*94 + 0 = 1410, which is the first
                    // hangulCodePoints entry.
                    index = ((ch1 - 0x80) - 0x21) * 94 + (ch2 - 0x80) - 0x21;
                    // Indices 1115–1409 and 3760–3853 fall in no range and return 0.
                    if (index >= 1410 && index < 3760) {
                            ret = CodePointTables.hangulCodePoints[index - 1410];
                    } else if (index >= 3854) {
                            ret = CodePointTables.hanCodePoints[index - 3854];
                    } else if (index <= 1114) {
                            ret = CodePointTables.symbolCodePoints[index];
                    }
            }
            return ret;
    }
}
