/*
 * Builds the album folder path from the public Pictures directory plus a fixed subfolder; both
 * getters return the same string.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil;

import android.os.Environment;

import java.io.File;

/**
 * 相册路径
 */
public class AppPathInfo {

    private static final String ALBUM_FOLDER = "SkinScope";

    /**
     * 拍照录像保存路径
     */
    public static String getSaveCameraDataPath() {
        return getSaveCameraDataPath2AndroidO();
    }

    /**
     * Android O 及以上的相册路径：公共图片目录下的应用文件夹
     */
    public static String getSaveCameraDataPath2AndroidO() {
        // Only builds the path string; FileUtil creates the folder before it writes there.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + File.separator + ALBUM_FOLDER;
    }
}
