/*
 * Resolves string resources in the saved language by building a context with that locale. Auto and
 * any unmapped code use the context's own resources. getLanguage returns a language code, derived
 * from the system locale when the setting is auto.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language;

import android.content.Context;
import android.content.res.Configuration;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.WDApplication;

import java.util.Locale;

/**
 * 按用户选择的语言取字符串
 */
public class Strings {

    public static String getString(int id, Context context) {
        Locale locale = toLocale(LanguageInfo.getInstance().getSetLanguage(context));
        // Null for "auto" and for any code except the three mapped below.
        if (locale == null) {
            return context.getString(id);
        }
        // A copy is changed, so the app's own configuration stays untouched; a new context is
        // created on each call.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getString(id);
    }

    /**
     * 当前使用的语言：用户选择的语言，"auto" 时为系统语言
     */
    public static String getLanguage() {
        // Reads through the application instance, so no caller context is needed.
        String language = LanguageInfo.getInstance().getSetLanguage(WDApplication.getInstance());
        if (!LanguageInfo.AUTO.equals(language)) {
            return language;
        }
        Locale locale = Locale.getDefault();
        switch (locale.getLanguage()) {
            case "zh":
                String country = locale.getCountry();
                // e.g. zh-TW or any Hant script gives "tchinese", while zh-CN gives "schinese".
                boolean traditional = "Hant".equals(locale.getScript()) || "TW".equals(country)
                        || "HK".equals(country) || "MO".equals(country);
                return traditional ? "tchinese" : "schinese";
            case "de":
                return "german";
            case "fr":
                return "french";
            case "es":
                return "spanish";
            case "it":
                return "italian";
            case "ja":
                return "japanese";
            case "ko":
                return "korean";
            case "ru":
                return "russian";
            // Any language not listed, e.g. Portuguese, falls back to "english".
            default:
                return "english";
        }
    }

    private static Locale toLocale(String language) {
        switch (language) {
            case "schinese":
                return Locale.SIMPLIFIED_CHINESE;
            case "tchinese":
                return Locale.TRADITIONAL_CHINESE;
            case "english":
                return Locale.ENGLISH;
            default:
                return null;
        }
    }
}
