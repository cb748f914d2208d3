package com.pelriza.movcan.bluetooth;

public class BytesUtils {

    /** The bytes as hex text for logs, e.g. "AA A1 00". */
    public static String BytesToString(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(String.format("%02X", b & 0xFF));
        }
        return text.toString();
    }
}
