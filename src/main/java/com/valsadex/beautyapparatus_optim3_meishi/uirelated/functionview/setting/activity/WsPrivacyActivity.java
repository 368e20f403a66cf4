/*
 * Shows the privacy policy page in a ProgressWebView. A Chinese page is chosen when Strings
 * reports "schinese", and the default page otherwise. onCreate sets up the window and layout, then
 * initView binds the top bar and hands off to setComponentValue, which configures the WebView and
 * starts the load. A receiver is registered at the end of onCreate and unregistered in onDestroy;
 * it closes the screen when the "DEVICE_OFFLINE_NOTIFY" broadcast arrives. Tapping the back image
 * also closes it.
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
 * 隐私政策
 */
public class WsPrivacyActivity extends Activity implements View.OnClickListener{

    private TextView titleTV;
    private ImageView backBtn;
    private ProgressWebView contentWV;

    /**
     * Default page address. onCreate may replace it before initView runs, which matters because
     * setComponentValue reads it when calling loadUrl.
     */
    private String contentURL = "https://portal.example/a/privacy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this call comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_privacy);

        SystemUtil.setStatusBarColor(this);

        // With the constant on the left, a null language does not throw and simply keeps the
        // default page.
        if("schinese".equals(Strings.getLanguage())){
            contentURL = "https://portal.example/a/privacy_cn.html";
        }

        initView();
        // Registered only once the views exist. The matching unregister is in onDestroy, so each
        // created instance registers and releases one receiver.
        registerBoadcastReceiverHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate. The receiver is an inner class and holds a
        // reference to this activity, so it has to be released here.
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
        titleTV.setText(Strings.getString(R.string.Settings_Label_A_PrivacyPolicy, this));

        // 允许加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page pull in some HTTP subresources. The setter
            // exists only from API 21, hence the version check.
            contentWV.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        contentWV.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }

            // Returning true with no other handling means links followed inside the page do not
            // navigate, so the view stays on the page that loadUrl opened.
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
        // Only the top-bar back image is given this listener, so this is the one UI path that ends
        // the screen.
        if(v.getId() == R.id.app_topbar_left_image){
            finish();
        }
    }

    /**
     * Assigned in registerBoadcastReceiverHandle, and null until onCreate reaches that call.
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
            // The filter lists only the offline action, so this single case handles every delivery
            // by finishing the enclosing activity.
            switch (action) {
                case "DEVICE_OFFLINE_NOTIFY": {
                    finish();
                    break;
                }
            }
        }
    }
}
