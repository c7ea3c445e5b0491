package com.pelmezo.kkphone.util;

import java.nio.charset.Charset;

/**
 * KS X 1001 codes to Unicode, indexed as TextDecoder.lookupTableValue does: (row - 0xA1) * 94 +
 * (column - 0xA1), symbols from row 0xA1, Hangul from row 0xB0 and Hanja from row 0xCA. Filled
 * from the runtime's EUC-KR charset; 0 marks a code it does not know.
 */
public class CodePointTables {
	public static final int[] symbolCodePoints = fill(0, 1115);
	public static final int[] hangulCodePoints = fill(1410, 2350);
	public static final int[] hanCodePoints = fill(3854, 4888);

	private static int[] fill(int first, int count) {
		Charset euckr = Charset.forName("EUC-KR");
		int[] table = new int[count];
		for (int i = 0; i < count; i++) {
			int index = first + i;
			table[i] = UnicodeTable.decode(euckr, 0xa1 + index / 94, 0xa1 + index % 94);
		}
		return table;
	}
}
