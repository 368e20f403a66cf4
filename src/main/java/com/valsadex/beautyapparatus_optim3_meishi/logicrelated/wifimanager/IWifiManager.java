/*
 * Switches Wi-Fi on, reports scan results to one listener, and connects to saved, open or password
 * networks; destroy stops listening.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.wifimanager;

/**
 * Wi-Fi 的开关、扫描与连接
 */
public interface IWifiManager {
    boolean isOpened();

    boolean openWifi();

    /** 设置监听并开始扫描，null 时停止接收扫描结果 */
    void setOnWifiChangeListener(OnWifiChangeListener listener);

    boolean connectSavedWifi(IWifi wifi);

    boolean connectOpenWifi(IWifi wifi);

    boolean connectEncryptWifi(IWifi wifi, String password);

    void destroy();
}
