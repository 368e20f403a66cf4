/*
 * Formats media durations for display.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil;

import java.util.Locale;

/**
 * 视频工具
 */
public class VideoUtils {

    /**
     * 毫秒转为 mm:ss，满一小时为 HH:mm:ss
     */
    public static String timeToStr2(long timeMs) {
        // Keeps whole seconds only: 3,725,000 ms gives 1 h 2 min 5 s, "01:02:05"; 65,000 ms gives
        // "01:05".
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
