package com.pelmezo.kkphone.util;

import java.nio.charset.Charset;

/**
 * Shift-JIS double-byte codes to Unicode, at the positions TextDecoder.getCharIndex gives: lead
 * bytes 0x81-0x9F, then 0xE0-0xEF, each with its trail bytes 0x40-0x7E and then 0x80-0xFC. Filled
 * from the runtime's Shift_JIS charset; 0 marks a code it does not know.
 */
public class UnicodeTable {
	public static final int[] codePoints = new int[8836];

	static {
		Charset sjis = Charset.forName("Shift_JIS");
		int index = 0;
		int[][] leads = { { 0x81, 0x9f }, { 0xe0, 0xef } };
		int[][] trails = { { 0x40, 0x7e }, { 0x80, 0xfc } };
		for (int[] lead : leads) {
			for (int[] trail : trails) {
				for (int msb = lead[0]; msb <= lead[1]; msb++) {
					for (int lsb = trail[0]; lsb <= trail[1]; lsb++) {
						codePoints[index++] = decode(sjis, msb, lsb);
					}
				}
			}
		}
	}

	/**
	 * The one code point the two bytes decode to, or 0 when the charset does not map them.
	 */
	static int decode(Charset charset, int msb, int lsb) {
		String s = new String(new byte[] { (byte) msb, (byte) lsb }, charset);
		return s.codePointCount(0, s.length()) == 1 && s.charAt(0) != '\uFFFD' ? s.codePointAt(0) : 0;
	}
}
