package com.pelriza.movcan.utils;

/**
 * 异或校验：车辆二进制帧的校验字节
 */
public class YiHuoUtil {

    /** XOR of all bytes but the last two (the check byte and the frame's end byte). */
    public static byte getXor_0_2(byte[] data) {
        return xorOf(data, data.length - 2);
    }

    /** XOR of all bytes but the last one (the check byte). */
    public static byte getXor_0_1(byte[] data) {
        return xorOf(data, data.length - 1);
    }

    /** XOR of the bytes written as hex text, as two hex digits. */
    public static String xor(String hexString) {
        return String.format("%02x", xorOf(hexToBytes(hexString), hexString.length() / 2) & 0xFF);
    }

    public static byte[] hexToBytes(String hexString) {
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static byte xorOf(byte[] data, int count) {
        byte result = 0;
        for (int i = 0; i < count; i++) {
            result ^= data[i];
        }
        return result;
    }
}
