package com.jni.WifiCameraInfo;

/**
 * Stand-in for the device status bean of the camera's native Wi-Fi SDK; the app reads none of its
 * fields.
 */
public class WifiCameraStatusInfo {
}
