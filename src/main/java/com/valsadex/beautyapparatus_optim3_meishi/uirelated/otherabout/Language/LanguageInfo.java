/*
 * Saves the chosen language code in a private preferences file through one shared instance; "auto"
 * is returned when nothing has been saved.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language;

import android.content.Context;

/**
 * 用户选择的语言："auto" 跟随系统，或 "schinese"、"tchinese"、"english"
 */
public class LanguageInfo {

    public static final String AUTO = "auto";
    private static final String SP_NAME = "language";
    private static final String KEY = "set_language";

    private static final LanguageInfo instance = new LanguageInfo();

    public static LanguageInfo getInstance() {
        return instance;
    }

    public String getSetLanguage(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY, AUTO);
    }

    public void setSetLanguage(Context context, String language) {
        // apply writes in the background, but the in-memory value changes at once, so an immediate
        // getSetLanguage sees the new code.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY, language).apply();
    }
}
