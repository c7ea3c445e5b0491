/*
 * Byte record giving an integer id through ByteUtils.readInt and a name from the 28 GBK bytes at
 * offsets 4 to 31, passed through ByteUtils.trimAtNull.
 */
package com.pelmezo.kkphone.model;

import com.pelmezo.kkphone.util.ByteUtils;

import java.io.UnsupportedEncodingException;

public class StatusMessage extends BaseMessage {
    public StatusMessage() {
    }

    public StatusMessage(byte[] bytes) {
        super(bytes);
    }

    public int getId() {
        return ByteUtils.readInt(this.data);
    }

    public String getName() {
        String name = null;
        try {
            name = ByteUtils.trimAtNull(new String(this.data, 4, 28, "gbk"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return name;
    }
}
