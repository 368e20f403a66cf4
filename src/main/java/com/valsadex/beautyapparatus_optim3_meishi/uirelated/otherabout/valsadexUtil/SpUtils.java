/*
 * Wraps the app-private preferences file named config for boolean reads and writes.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具
 */
public class SpUtils {

    public static final String SP_NAME = "config";

    private final SharedPreferences sp;

    public SpUtils(Context context) {
        // Android keeps one preferences object per name in a process, so all instances share the
        // same data.
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply returns at once and writes to disk in the background; getBoolean sees the new
        // value immediately.
        sp.edit().putBoolean(key, value).apply();
    }
}
