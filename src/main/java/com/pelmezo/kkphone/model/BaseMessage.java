/*
 * Holds the raw byte array that the message subclasses read their fields from.
 */
package com.pelmezo.kkphone.model;

public class BaseMessage {
    protected byte[] data;

    public BaseMessage() {
        this.data = null;
    }

    public BaseMessage(byte[] bytes) {
        this.data = bytes;
    }

    public byte[] getData() {
        return this.data;
    }
}
