package com.jni.logmanage;

/**
 * Stand-in for the log switch of the camera's native SDK: the bit mask of log levels it writes.
 */
public class LogManagerWD {
    public static int LOG_SWITCH = 0;
}
