/*
 * Formats a count of seconds as hh:mm:ss. For example, 3725 gives 01:02:05, and 90000 gives
 * 25:00:00 because hours do not wrap.
 */
package com.pelriza.movcan.utils;

/**
 * 秒数转换为 时:分:秒
 */
public class ChangeToHour {

    public static String SecondToMin(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
