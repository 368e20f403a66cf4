/*
 * Holds the shared bit mask that LogWD checks each level against.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage;

/**
 * 日志开关：每一位对应一个日志等级，置位时该等级的日志才输出
 */
public class LogManagerWD {
    public static int LOG_SWITCH = 0;
}
