/*
 * Writes tagged messages to the Android log, gated by the shared LogManagerWD.LOG_SWITCH mask.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage;

import android.util.Log;

/**
 * 日志输出：等级位在 LogManagerWD.LOG_SWITCH 中置位时才写入 Android 日志
 */
public class LogWD {

    public static final String TAG = "LogWD";

    public static void writeMsg(Object object, int level, String msg) {
        if ((LogManagerWD.LOG_SWITCH & level) == 0) {
            return;
        }
        // A null object falls back to TAG as the bracketed name.
        String name = object == null ? TAG : object.getClass().getSimpleName();
        Log.i(TAG, "[" + name + "] " + msg);
    }

    public static void writeMsg(Throwable throwable) {
        // Throwables ignore the level bits: any nonzero switch lets them through, logged at error
        // level with the stack trace.
        if (LogManagerWD.LOG_SWITCH == 0) {
            return;
        }
        Log.e(TAG, throwable.toString(), throwable);
    }
}
