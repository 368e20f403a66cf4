/*
 * Receives the whole network list each time new scan results arrive.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.wifimanager;

import java.util.List;

/**
 * 扫描结果更新
 */
public interface OnWifiChangeListener {
    void onWifiChanged(List<IWifi> list);
}
