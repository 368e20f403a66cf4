/*
 * Holds what one set call stores, unchecked; until then the strings read empty, the licence is an
 * empty array and fwint is 0.
 */
package com.jni.AOADeviceHandle;

/**
 * Stand-in for the firmware bean of the camera's native USB/Wi-Fi SDK, filled by
 * cameraWifiGetFirmInfo and aoaGetFirmInfo.
 */
public class AOADeviceFirmInfo {
    private int fwint;
    private String fwVersion = "";
    private String hwVersion = "";
    private byte[] license = new byte[0];
    private String sn = "";
    private String manuFacture = "";
    private String modelName = "";

    public void set(int fwint, String fwVersion, String hwVersion, byte[] license, String sn, String manuFacture, String modelName) {
        this.fwint = fwint;
        this.fwVersion = fwVersion;
        this.hwVersion = hwVersion;
        this.license = license;
        this.sn = sn;
        this.manuFacture = manuFacture;
        this.modelName = modelName;
    }

    public int Getfwint() {
        return fwint;
    }

    public String getFwVersion() {
        return fwVersion;
    }

    public String getHwVersion() {
        return hwVersion;
    }

    public byte[] getLicense() {
        return license;
    }

    public String getSn() {
        return sn;
    }

    public String getManuFacture() {
        return manuFacture;
    }

    public String getModelName() {
        return modelName;
    }

    @Override
    public String toString() {
        return "AOADeviceFirmInfo{fw=" + fwVersion + ", hw=" + hwVersion + ", sn=" + sn + ", vendor=" + manuFacture + ", model=" + modelName + "}";
    }
}
