package com.jni.AOADeviceHandle;

/**
 * Stand-in for the frame bean of the camera's native USB/Wi-Fi SDK: one JPEG picture with the
 * device's battery, key (take 0 none, 1 photo, 2 record, 3 both; zoom 1 out, 2 in) and movement
 * states.
 */
public class AOADeviceCameraData {
    public byte[] data = new byte[0];
    public float electricity;
    public int battery;
    public int charging;
    public int poweroff;
    public int needmove;
    public int take;
    public int zoom;
    public int angle;
}
