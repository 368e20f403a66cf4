/*
 * Lazily created singleton that checks through ContextCompat whether runtime permissions are
 * currently granted; it never requests them.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.permissionmanage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 权限检查：存储（读和写都已授权）与相机
 */
public class PermissionInstans {

    private static PermissionInstans mInstance;

    public static synchronized PermissionInstans getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionInstans();
        }
        return mInstance;
    }

    public boolean isHavaStoragePermission(Context context) {
        // Both storage permissions must be granted; either one denied gives false.
        return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean isHavaCameraPermission(Context context) {
        return isGranted(context, Manifest.permission.CAMERA);
    }

    private boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
