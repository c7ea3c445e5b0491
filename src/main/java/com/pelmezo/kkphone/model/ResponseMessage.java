/*
 * Byte record with an integer id read by ByteUtils.readInt, a GBK name field and an index given by
 * the caller. The id is 0 and the name null when data is null.
 */
package com.pelmezo.kkphone.model;

import com.pelmezo.kkphone.util.ByteUtils;

import java.io.UnsupportedEncodingException;

public class ResponseMessage extends BaseMessage {
    private int index;

    public ResponseMessage() {
        this.index = 0;
    }

    public ResponseMessage(byte[] bytes, int index) {
        super(bytes);
        this.index = index;
    }

    @Override // com.pelmezo.kkphone.model.BaseMessage
    public byte[] getData() {
        return this.data;
    }

    public int getId() {
        return this.data == null ? 0 : ByteUtils.readInt(this.data);
    }

    public String getName() {
        String name = null;
        if (this.data != null) {
            try {
                // The name spans offsets 8 to 35, which is 28 bytes.
                name = ByteUtils.trimAtNull(new String(this.data, 8, 28, "gbk"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    /**
     * The index is set only by the constructor and is 0 for the no-argument form.
     */
    public int getIndex() {
        return this.index;
    }
}
