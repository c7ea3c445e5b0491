/*
 * Parses a fixed binary header: little-endian ints at offsets 0, 4, 8 and 12, a 16-byte GBK name
 * at 16 and an int at 32. The array must therefore hold at least 36 bytes. resultCode is not read
 * from the bytes; it starts at 0 and is set later.
 */
package com.pelmezo.kkphone.util;

import com.pelmezo.kkphone.model.BaseMessage;

import java.io.UnsupportedEncodingException;

public class PacketHeader extends BaseMessage {

	int commandId;
	int sessionId;
	int bodyLength;
	int status;
	String deviceName;
	int flags;
	int resultCode;

	public PacketHeader(byte[] data) {
		commandId = ByteUtils.readInt(data);
		sessionId = ByteUtils.readIntAt(data,4);
		bodyLength = ByteUtils.readIntAt(data,8);
		status = ByteUtils.readIntAt(data,12);
		this.deviceName = null;
		try {
			// The name is cut at its first NUL and trimmed; if the charset is unsupported it stays
			// null.
			this.deviceName = ByteUtils.trimAtNull(new String(data, 16, 16,
					"gbk"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.flags = ByteUtils.readIntAt(data,32);
		this.resultCode = 0;
	}
	/**
	 * Leaves every field at 0 or null.
	 */
	public PacketHeader() {
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getDeviceName() {
		return deviceName;
	}
	
	public int getResultCode() {
		return this.resultCode;
	}
}
