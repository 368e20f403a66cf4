package com.jni.WifiCameraInfo;

/**
 * Stand-in for the licence bean of the camera's native Wi-Fi SDK, filled by cameraLicInfoGet.
 */
public class WifiCameraLicInfo {
    byte[] license = new byte[0];
    String sn = "";

    public void set(byte[] license, String sn) {
        this.license = license;
        this.sn = sn;
    }

    public byte[] getLicense() {
        return license;
    }

    public String getSn() {
        return sn;
    }
}
