/*
 * Wraps the platform Wi-Fi service for one listener at a time. Setting a listener registers a
 * scan-results receiver on the application context and starts one scan, and each results broadcast
 * rebuilds the network list and hands it over. Clearing the listener, directly or through destroy,
 * unregisters the receiver. To connect, it either enables an already configured network with a
 * matching name or adds a new open or WPA-PSK configuration and enables that, asking the system to
 * disable the others.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于系统 WifiManager 的 Wi-Fi 管理
 */
public class WifiManager implements IWifiManager {

    private final Context mContext;
    private final android.net.wifi.WifiManager mWifiManager;
    /**
     * Also records whether the receiver is registered: non-null means registered.
     */
    private OnWifiChangeListener mListener;

    private final BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Local copy, so a listener cleared between the check and the call is never invoked as
            // null.
            OnWifiChangeListener listener = mListener;
            if (listener != null) {
                listener.onWifiChanged(scanList());
            }
        }
    };

    private WifiManager(Context context) {
        // The application context keeps the receiver registration from being tied to a short-lived
        // caller context.
        mContext = context.getApplicationContext();
        mWifiManager = (android.net.wifi.WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public static IWifiManager create(Context context) {
        return new WifiManager(context);
    }

    @Override
    public boolean isOpened() {
        return mWifiManager.isWifiEnabled();
    }

    @Override
    public boolean openWifi() {
        return mWifiManager.setWifiEnabled(true);
    }

    @Override
    public void setOnWifiChangeListener(OnWifiChangeListener listener) {
        // Registration follows transitions only. Going from null to a listener registers and
        // scans, and going from a listener to null unregisters. Swapping one listener for another
        // keeps the existing registration and starts no new scan, and two nulls in a row do not
        // unregister twice.
        boolean registered = mListener != null;
        mListener = listener;
        if (listener != null && !registered) {
            mContext.registerReceiver(mScanReceiver, new IntentFilter(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            mWifiManager.startScan();
        } else if (listener == null && registered) {
            mContext.unregisterReceiver(mScanReceiver);
        }
    }

    /** 扫描结果，同名网络只取一个 */
    private List<IWifi> scanList() {
        // Saved names with their quotes stripped, so they compare with the unquoted SSIDs in scan
        // results.
        List<String> saved = new ArrayList<>();
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                saved.add(unquote(config.SSID));
            }
        }
        List<IWifi> list = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (ScanResult result : mWifiManager.getScanResults()) {
            // Networks with empty names are skipped, and an SSID seen from several access points
            // is listed once, with the first result winning.
            if (result.SSID == null || result.SSID.isEmpty() || names.contains(result.SSID)) {
                continue;
            }
            names.add(result.SSID);
            // Encryption is read from the capabilities text: "[WPA2-PSK-CCMP][ESS]" counts as
            // encrypted, and "[ESS]" alone counts as open.
            list.add(new Wifi(result.SSID, saved.contains(result.SSID),
                    result.capabilities.contains("WEP") || result.capabilities.contains("PSK") || result.capabilities.contains("SAE") || result.capabilities.contains("EAP")));
        }
        return list;
    }

    @Override
    public boolean connectSavedWifi(IWifi wifi) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                // Enables the first configured network whose unquoted SSID equals the name; the
                // result is false when none matches or the list is unavailable.
                if (wifi.name().equals(unquote(config.SSID))) {
                    return mWifiManager.enableNetwork(config.networkId, true);
                }
            }
        }
        return false;
    }

    @Override
    public boolean connectOpenWifi(IWifi wifi) {
        WifiConfiguration config = new WifiConfiguration();
        // Wrapped in double quotes, as the platform expects for a plain-text SSID.
        config.SSID = "\"" + wifi.name() + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        return connect(config);
    }

    @Override
    public boolean connectEncryptWifi(IWifi wifi, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + wifi.name() + "\"";
        // Quoted so the platform takes it as a passphrase, not a hex key.
        config.preSharedKey = "\"" + password + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        return connect(config);
    }

    private boolean connect(WifiConfiguration config) {
        int networkId = mWifiManager.addNetwork(config);
        // addNetwork returns -1 on failure, which short-circuits before enabling.
        return networkId != -1 && mWifiManager.enableNetwork(networkId, true);
    }

    @Override
    public void destroy() {
        setOnWifiChangeListener(null);
    }

    private static String unquote(String ssid) {
        // Null becomes the empty string and every quote is removed, so a stored "Home" with quotes
        // compares as Home.
        return ssid == null ? "" : ssid.replace("\"", "");
    }

    /**
     * Immutable snapshot of one scan result, built in scanList.
     */
    private static class Wifi implements IWifi {
        private final String name;
        private final boolean saved;
        private final boolean encrypt;

        Wifi(String name, boolean saved, boolean encrypt) {
            this.name = name;
            this.saved = saved;
            this.encrypt = encrypt;
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public boolean isSaved() {
            return saved;
        }

        @Override
        public boolean isEncrypt() {
            return encrypt;
        }
    }
}
