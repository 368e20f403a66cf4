package com.jni.AOADeviceHandle;

/**
 * Stand-in for the camera configuration bean of the camera's native SDK (the stand-in devices
 * offer no configuration).
 */
public class AOADeviceCameraConfig {
    @Override
    public String toString() {
        return "AOADeviceCameraConfig{}";
    }
}
