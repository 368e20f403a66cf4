/*
 * Asks the system media scanner to index one file so that gallery apps list it, through a
 * singleton.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.media;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * 通知系统媒体库更新
 */
public class OperateLocalMedia {

    private static final OperateLocalMedia instance = new OperateLocalMedia();

    public static OperateLocalMedia getInstance() {
        return instance;
    }

    public void updateMediaSqlite(Context context, String path) {
        // With a null MIME type the scanner infers the type from the extension; no callback is
        // passed, so the outcome is not reported.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
