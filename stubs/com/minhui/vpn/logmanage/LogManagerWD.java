package com.minhui.vpn.logmanage;

/**
 * Stand-in for the log switch of the network library that the camera's native SDK brings: the bit
 * mask of log levels it writes.
 */
public class LogManagerWD {
    public static int LOG_SWITCH = 0;
}
