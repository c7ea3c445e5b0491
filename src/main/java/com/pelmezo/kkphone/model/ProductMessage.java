/*
 * Reads two GBK text fields from a byte record, each passed through ByteUtils.trimAtNull. Both
 * getters return null when data is null.
 */
package com.pelmezo.kkphone.model;

import com.pelmezo.kkphone.util.ByteUtils;
import com.pelmezo.kkphone.util.VersionUtils;

import java.io.UnsupportedEncodingException;

public class ProductMessage extends BaseMessage {
    public ProductMessage() {
    }

    public ProductMessage(byte[] bytes) {
        super(bytes);
    }

    public String getLabel() {
        String label = null;
        if (this.data != null) {
            try {
                // The label is the 65 bytes at offsets 15 to 79.
                label = ByteUtils.trimAtNull(new String(this.data, 15, 65, "gbk"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return label;
    }

    public String getSerialNumber() {
        String result = null;
        if (this.data != null) {
            try {
                // The serial field spans offsets 80 to 95. It is also stored in
                // VersionUtils.serverVersion, so calling this getter changes shared state.
                VersionUtils.serverVersion = ByteUtils.trimAtNull(new String(this.data, 80, 16, "gbk"));
                result = VersionUtils.serverVersion;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
