/*
 * Groups small helpers used across the UI: toasts, time formatting, creating folders and files,
 * the shutter sound, the Wi-Fi name and gateway lookup, location checks, foreground state and the
 * home view icons. Apart from the lazily created shutter sound player, which is guarded by the
 * class lock, no state is kept between calls.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.MediaActionSound;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.persmax.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具
 */
public class UtilTools {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 操作结果提示
     */
    public static void showResultToast(Context context, boolean isSuccessful) {
        // Picks the success or failure resource id and resolves it through Strings before the
        // short toast.
        showToast(context, Strings.getString(isSuccessful ? R.string.App_Operation_Success : R.string.App_Operation_Failed, context));
    }

    /**
     * 毫秒时间转为 yyyy-MM-dd_HH:mm:ss.SSS
     */
    public static String getMsecTimeFromLong(long time) {
        // Locale.US keeps the digits ASCII whatever the device language; the time zone is the
        // device default.
        return new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.SSS", Locale.US).format(new Date(time));
    }

    public static boolean createFolderInSdcard(String path) {
        File folder = new File(path);
        // True when the directory already exists or mkdirs creates it with any missing parents;
        // false when a plain file already occupies the path.
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * 创建文件（及其所在目录），已存在时也返回 true
     */
    public static boolean createFileInfSdcard(String path) {
        File file = new File(path);
        // Any existing entry counts as success, even a directory with that name.
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            // The parent result is ignored; a missing parent then shows up as an IOException from
            // createNewFile, which is returned as false.
            createFolderInSdcard(parent.getAbsolutePath());
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 拍照快门声
     */
    public static synchronized void playTakePhotoAudio(Context context) {
        // Created on first use and reused afterwards; synchronized, so concurrent first calls
        // build only one player.
        if (shutterSound == null) {
            shutterSound = new MediaActionSound();
        }
        shutterSound.play(MediaActionSound.SHUTTER_CLICK);
    }

    /**
     * Only playTakePhotoAudio touches this, under the class lock.
     */
    private static MediaActionSound shutterSound;

    /**
     * 当前连接的 Wi-Fi 名称（去掉引号），取不到时为 Constant.CANNOT_GET_SSID
     */
    public static String acceptCurrentWifiId(Context context) {
        String ssid = null;
        try {
            // Uses the application context for the Wi-Fi service; any runtime exception from the
            // lookup is handled the same way as having no SSID.
            WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            ssid = info == null ? null : info.getSSID();
        } catch (RuntimeException e) {
            ssid = null;
        }
        // Null, empty and the platform's unknown-SSID marker all map to Constant.CANNOT_GET_SSID.
        if (ssid == null || ssid.isEmpty() || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return Constant.CANNOT_GET_SSID;
        }
        // Android wraps UTF-8 SSIDs in double quotes; every quote character is removed, including
        // any inside the name.
        return ssid.replace("\"", "");
    }

    /**
     * 当前 Wi-Fi 的网关（路由）地址，未连接时为 0.0.0.0
     */
    public static String getWifiRouteIPAddress(Context context) {
        DhcpInfo dhcpInfo = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
        // A null DhcpInfo gives 0, which formats as 0.0.0.0.
        int ip = dhcpInfo == null ? 0 : dhcpInfo.gateway;
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }

    /**
     * 定位是否打开（扫描 Wi-Fi 需要定位）
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // API 28 added a single location switch; on older versions location counts as on if either
        // the GPS or the network provider is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return locationManager.isLocationEnabled();
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 打开定位：应用不能自己开，打开系统的定位设置页
     */
    public static void openGPS(boolean open, Context context) {
        // Opens the settings only when asked to and location is off; open false does nothing.
        if (open && !isLocationEnabled(context)) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // NEW_TASK allows the start from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 应用是否在前台
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // Fills in this process's importance; only the foreground level counts, so visible or
        // service states give false.
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
    /**
     * 主页圆形视图开关的图标：type 1 圆形视图，2 原图；选中的在白底上为蓝色，未选中为白色（横竖屏同图）
     */
    public static int getModelImgResourecId(int type, boolean selected, boolean isLand) {
        // Type 1 gives the circle icons; every other type gives the plain ones.
        if (type == 1) {
            return selected ? R.drawable.home_circle_selected : R.drawable.home_circle;
        }
        return selected ? R.drawable.home_plain_selected : R.drawable.home_plain;
    }
}
