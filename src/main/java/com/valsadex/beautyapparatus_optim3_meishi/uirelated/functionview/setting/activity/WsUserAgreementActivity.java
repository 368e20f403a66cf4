/*
 * Shows the terms of service page in a ProgressWebView, reusing the privacy screen's layout, with
 * the title taken from App_Terms_Of_Service. When Strings reports "schinese" a Chinese page
 * replaces the default address before the views are built. initView binds the top bar and calls
 * setComponentValue, which configures the WebView and loads the chosen address. A broadcast
 * receiver lives from onCreate to onDestroy and finishes the screen on "DEVICE_OFFLINE_NOTIFY", as
 * does a tap on the back image.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.view.ProgressWebView;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.persmax.R;

/**
 * 用户协议
 */
public class WsUserAgreementActivity extends Activity implements View.OnClickListener{

    private TextView titleTV;
    private ImageView backBtn;
    private ProgressWebView contentWV;

    /**
     * Default address. It must be settled before initView, because setComponentValue passes it to
     * loadUrl.
     */
    private String contentURL = "https://portal.example/a/service.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The same layout as the privacy screen, so the WebView id below is the privacy one.
        setContentView(R.layout.activity_setting_privacy);

        SystemUtil.setStatusBarColor(this);

        // Comparing from the literal keeps a null language on the default page instead of
        // throwing.
        if("schinese".equals(Strings.getLanguage())){
            contentURL = "https://portal.example/a/service_cn.html";
        }

        initView();
        registerBoadcastReceiverHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the onCreate registration. Leaving it registered would keep this finished
        // activity reachable through the inner receiver.
        unregisterReceiver(mRegisterBoadcastReceiver);
    }

    private void initView(){
        titleTV = findViewById(R.id.app_topbar_center_text);
        backBtn = findViewById(R.id.app_topbar_left_image);

        contentWV = findViewById(R.id.wv_settingView_privacy_content);

        backBtn.setVisibility(View.VISIBLE);
        backBtn.setImageResource(R.drawable.ic_back_icon);
        backBtn.setOnClickListener(this);
        titleTV.setTextSize(16);

        setComponentValue();
    }

    private void setComponentValue(){
        titleTV.setText(Strings.getString(R.string.App_Terms_Of_Service, this));

        // 允许加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the HTTPS page load some mixed HTTP content. The setter only exists from
            // Lollipop on, hence the version check.
            contentWV.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        contentWV.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }

            // true claims the navigation as handled and nothing else is done, so in-page links
            // leave the WebView where it is.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拦截页面内跳转
                return true;
            }
        });

        contentWV.loadUrl(contentURL);
    }

    @Override
    public void onClick(View v) {
        // The back image is the only view wired to this listener, so a tap on it ends the screen.
        if(v.getId() == R.id.app_topbar_left_image){
            finish();
        }
    }

    /**
     * Stays null until registerBoadcastReceiverHandle runs near the end of onCreate.
     */
    private OfflineRegisterReceiver mRegisterBoadcastReceiver = null;

    /**
     * 注册广播监听事件
     */
    public void registerBoadcastReceiverHandle() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEVICE_OFFLINE_NOTIFY");
        mRegisterBoadcastReceiver = new OfflineRegisterReceiver();
        registerReceiver(mRegisterBoadcastReceiver, filter);
    }

    /**
     * 广播监听事件
     */
    private class OfflineRegisterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only "DEVICE_OFFLINE_NOTIFY" passes the filter, so this case is the one that fires
            // and it closes the enclosing activity.
            switch (action) {
                case "DEVICE_OFFLINE_NOTIFY": {
                    finish();
                    break;
                }
            }
        }
    }
}
