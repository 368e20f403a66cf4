package com.jni.WifiCameraInfo;

/**
 * Stand-in for the frame bean of the camera's native Wi-Fi SDK: one JPEG picture, whether the
 * device has a gyroscope (hasg 1) and its angle in degrees.
 */
public class WifiCameraPic {
    public byte[] data = new byte[0];
    public int hasg;
    public float angle;
}
