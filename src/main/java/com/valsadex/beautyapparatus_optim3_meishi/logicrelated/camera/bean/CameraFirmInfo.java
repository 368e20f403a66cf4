/*
 * Holder for firmware details that the programmes fill in; of its fields only version, vendor and
 * product can be read back, and the observer copies product into
 * FunctionSwitch.CurrentDeviceModelName.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.bean;

/**
 * 设备固件信息
 */
public class CameraFirmInfo {
    private int fwint;
    private String version;
    private String hwVersion;
    /**
     * The array reference is stored as given, so later changes to that array by the caller show
     * through here.
     */
    private byte[] license;
    private String sn;
    private String vendor;
    private String product;
    private String ssid;
    private String PASSWD;
    private int channel;

    public void setFwint(int fwint) {
        this.fwint = fwint;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public void setLicense(byte[] license) {
        this.license = license;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setPASSWD(String PASSWD) {
        this.PASSWD = PASSWD;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
