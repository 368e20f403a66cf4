/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * until then; on request it creates the two photo folders.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated;

import android.app.Application;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.UtilTools;

/**
 * 应用程序入口
 */
public class WDApplication extends Application {

    private static WDApplication instance;

    public static WDApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 创建相册目录
     */
    public void createTempCacheDir() {
        UtilTools.createFolderInSdcard(AppPathInfo.getSaveCameraDataPath());
        UtilTools.createFolderInSdcard(AppPathInfo.getSaveCameraDataPath2AndroidO());
    }
}
