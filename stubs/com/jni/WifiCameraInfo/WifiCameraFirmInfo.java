package com.jni.WifiCameraInfo;

/**
 * Stand-in for the firmware bean of the camera's native Wi-Fi SDK, filled by cameraFirmInfoGet.
 */
public class WifiCameraFirmInfo {
    String ssid = "";
    String version = "";
    String vendor = "";
    String product = "";

    public void set(String ssid, String version, String vendor, String product) {
        this.ssid = ssid;
        this.version = version;
        this.vendor = vendor;
        this.product = product;
    }

    public String getssid() {
        return ssid;
    }

    public String getversion() {
        return version;
    }

    public String getvendor() {
        return vendor;
    }

    public String getproduct() {
        return product;
    }

    @Override
    public String toString() {
        return "WifiCameraFirmInfo{ssid=" + ssid + ", version=" + version + ", vendor=" + vendor + ", product=" + product + "}";
    }
}
