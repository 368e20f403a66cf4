package com.jni.AOADeviceHandle;

/**
 * Stand-in for the Wi-Fi bean of the camera's native SDK: the network the device offers.
 */
public class AOADeviceWiFiInfo {
    private String ssid = "";
    private String passwd = "";
    private int channel;

    public void set(String ssid, String passwd, int channel) {
        this.ssid = ssid;
        this.passwd = passwd;
        this.channel = channel;
    }

    public String getSSID() {
        return ssid;
    }

    public String getPASSWD() {
        return passwd;
    }

    public int getChannel() {
        return channel;
    }
}
