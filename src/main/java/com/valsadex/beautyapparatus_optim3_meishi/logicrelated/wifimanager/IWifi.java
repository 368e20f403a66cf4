/*
 * Read-only view of one scanned network: name, saved flag, encryption.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.wifimanager;

/**
 * 扫描到的一个 Wi-Fi
 */
public interface IWifi {
    String name();

    /** 手机里已保存过这个网络 */
    boolean isSaved();

    boolean isEncrypt();
}
