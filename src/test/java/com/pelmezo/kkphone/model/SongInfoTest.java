/*
 * Builds a 92-byte SongInfo record by hand, with the flags byte at offset 14 and the encoded title
 * from offset 16. It then checks that getTitle decodes the title with the charset those flags
 * select.
 */
package com.pelmezo.kkphone.model;

import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;

import org.junit.Test;

/** The title's charset comes from the flags' high nibble: GBK, Shift-JIS or KS X 1001. */
public class SongInfoTest {
	static SongInfo record(int flags, String title, String charset) {
		byte[] data = new byte[92];
		data[14] = (byte) flags;
		byte[] text = title.getBytes(Charset.forName(charset));
		System.arraycopy(text, 0, data, 16, text.length);
		return new SongInfo(data, 0);
	}

	@Test
	public void titlesDecodeInTheirCharset() {
		assertEquals("北方的信", record(0x00, "北方的信", "GBK").getTitle());
		assertEquals("夏の終わりA", record(0x10, "夏の終わりA", "Shift_JIS").getTitle());
		assertEquals("사랑해", record(0x20, "사랑해", "EUC-KR").getTitle());
	}
}
