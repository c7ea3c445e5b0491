/*
 * Pairs a name with a hex identifier string.
 */
package com.pelmezo.kkphone.model;

public class DeviceAddress {
    String hexId = null;
    String name = null;

    public DeviceAddress() {
    }

    public DeviceAddress(String name, String hex) {
        this.name = name;
        this.hexId = hex;
    }

    public String getName() {
        return this.name;
    }

    public String getHexId() {
        return this.hexId;
    }

    /**
     * Splits the first twelve characters into six dash-separated pairs, e.g. "001A2B3C4D5E" gives
     * "00-1A-2B-3C-4D-5E". A null hexId gives null, and fewer than twelve characters throw
     * StringIndexOutOfBoundsException.
     */
    public String formatAddress() {
        if (this.hexId == null) {
            return null;
        }
        String result = String.format("%s-%s-%s-%s-%s-%s", this.hexId.substring(0, 2), this.hexId.substring(2, 4), this.hexId.substring(4, 6), this.hexId.substring(6, 8), this.hexId.substring(8, 10), this.hexId.substring(10, 12));
        return result;
    }
}
