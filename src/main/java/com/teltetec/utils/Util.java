package com.teltetec.utils;

public class Util {

    /**
     * Two lower-case hex digits per byte, no separator: {0x0A, (byte) 0xFF} gives "0aff". Null or
     * empty input gives an empty string.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder builder = new StringBuilder();
        if (src == null) {
            return builder.toString();
        }
        for (byte b : src) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() < 2) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }
}
