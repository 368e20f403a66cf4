/*
 * Checks the privacy and user agreement screens under Robolectric through their WebView shadows.
 * It covers the title and the page loaded for the default language, Simplified Chinese and
 * Traditional Chinese, the interception of a link to another address, and a progress bar that
 * follows the page's load progress.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.LanguageInfo;
import com.valsadex.persmax.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WsPrivacyActivityTest {

    /**
     * Robolectric's shadow records the last URL loaded and the clients the activity set on the
     * WebView.
     */
    private static ShadowWebView page(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wv_settingView_privacy_content));
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.app_topbar_center_text)).getText().toString();
    }

    @Test
    public void pagesFollowTheLanguageAndKeepLinksInside() {
        Activity privacy = Robolectric.setupActivity(WsPrivacyActivity.class);
        Activity agreement = Robolectric.setupActivity(WsUserAgreementActivity.class);
        assertEquals("Privacy policy", title(privacy));
        assertEquals("https://portal.example/a/privacy.html", page(privacy).getLastLoadedUrl());
        assertEquals("User agreement", title(agreement));
        assertEquals("https://portal.example/a/service.html", page(agreement).getLastLoadedUrl());

        WebView view = privacy.findViewById(R.id.wv_settingView_privacy_content);
        // Returning true tells the WebView that the client handled the link itself, and the last
        // page loaded stays the privacy page.
        assertTrue(page(privacy).getWebViewClient().shouldOverrideUrlLoading(view, "https://elsewhere.example/"));
        assertEquals("https://portal.example/a/privacy.html", page(privacy).getLastLoadedUrl());

        // The language is stored through the application, so activities set up after this show the
        // Chinese titles and the _cn pages.
        LanguageInfo.getInstance().setSetLanguage(RuntimeEnvironment.getApplication(), "schinese");
        privacy = Robolectric.setupActivity(WsPrivacyActivity.class);
        agreement = Robolectric.setupActivity(WsUserAgreementActivity.class);
        assertEquals("隐私政策", title(privacy));
        assertEquals("https://portal.example/a/privacy_cn.html", page(privacy).getLastLoadedUrl());
        assertEquals("用户协议", title(agreement));
        assertEquals("https://portal.example/a/service_cn.html", page(agreement).getLastLoadedUrl());

        // Traditional Chinese gets its own title but the same page as English, not the _cn one.
        LanguageInfo.getInstance().setSetLanguage(RuntimeEnvironment.getApplication(), "tchinese");
        privacy = Robolectric.setupActivity(WsPrivacyActivity.class);
        assertEquals("隱私權政策", title(privacy));
        assertEquals("https://portal.example/a/privacy.html", page(privacy).getLastLoadedUrl());
    }

    @Test
    public void progressBarShowsWhileThePageLoads() {
        Activity privacy = Robolectric.setupActivity(WsPrivacyActivity.class);
        WebView view = privacy.findViewById(R.id.wv_settingView_privacy_content);
        // The progress bar is the WebView's first child: it is visible at 40 and gone at 100.
        View bar = view.getChildAt(0);
        page(privacy).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        page(privacy).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
