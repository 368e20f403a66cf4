package com.norelsys.ns108xalib;

import android.content.Context;

/**
 * Stand-in for the USB accessory device of the camera's native SDK (NS108X bridge chip library).
 * The stand-in USB camera needs nothing of it.
 */
public class NS108XAccDevice {

    public NS108XAccDevice(Context context) {
    }
}
