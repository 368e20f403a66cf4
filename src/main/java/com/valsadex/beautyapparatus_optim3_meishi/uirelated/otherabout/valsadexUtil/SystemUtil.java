/*
 * Sets the activity's status bar colour and icon tone, and checks the device maker.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.valsadex.persmax.R;

/**
 * 系统相关工具
 */
public class SystemUtil {

    /**
     * 白色状态栏，深色图标
     */
    public static void setStatusBarColor(Activity activity) {
        // Defaults to the appwhite background with dark icons.
        setStatusBarColor(activity, R.color.appwhite, true);
    }

    /**
     * @param colorId  状态栏颜色资源
     * @param darkIcon 状态栏图标是否为深色（浅色背景时）
     */
    public static void setStatusBarColor(Activity activity, int colorId, boolean darkIcon) {
        Window window = activity.getWindow();
        window.setStatusBarColor(activity.getResources().getColor(colorId));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Sets or clears only the light-status-bar bit, so the other system UI flags already on
        // the decor view are kept.
        flags = darkIcon ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static boolean isMIUI() {
        // Case-insensitive match of Build.MANUFACTURER against one fixed maker name.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
