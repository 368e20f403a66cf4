/*
 * Tells a phone from a tablet using the application's current configuration, through an eagerly
 * created singleton.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.WDApplication;

/**
 * 屏幕信息：手机（最短边小于 600dp）或平板
 */
public class AppSrceenInfo {

    private static final AppSrceenInfo instance = new AppSrceenInfo();

    public static AppSrceenInfo getInstance() {
        return instance;
    }

    public boolean isPhoneVersion() {
        // Read on each call, so it follows configuration changes; a smallest width of 600dp or
        // more counts as a tablet.
        return WDApplication.getInstance().getResources().getConfiguration().smallestScreenWidthDp < 600;
    }
}
