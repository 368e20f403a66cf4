/*
 * Settings screen that fills a container with a WsMainCv under a top bar with a back button. A
 * receiver registered in onCreate and unregistered in onDestroy listens for two string actions:
 * DEVICE_OFFLINE_NOTIFY closes the screen, and LANGUAGE_CHANGE_NOTIFY rebuilds the title and
 * replaces the content view so its text is reloaded in the new language.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.BaseActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.maincv.WsMainCv;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.persmax.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    protected TextView mTitle;
    protected ImageView mBack;
    private RelativeLayout mShowContentView;

    private WsMainCv wsMainCv;

    private OfflineRegisterReceiver mRegisterBoadcastReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        SystemUtil.setStatusBarColor(this);
        // initView must run first because initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();

        // Registered only after the views exist, since a language broadcast calls changeLanguage,
        // which writes to mTitle and mShowContentView.
        registerBoadcastReceiverHandle();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, which always assigns this field before the
        // activity can be destroyed.
        unregisterReceiver(mRegisterBoadcastReceiver);
    }

    private void initView(){
        mTitle = (TextView) findViewById(R.id.app_topbar_center_text);
        mBack = (ImageView) findViewById(R.id.app_topbar_left_image);

        mShowContentView = (RelativeLayout) findViewById(R.id.setting_content_view);

    }

    private void initData(){

        mTitle.setText(Strings.getString(R.string.Settings_Label, this));
        mBack.setImageResource(R.drawable.ic_back_icon);
        mBack.setVisibility(View.VISIBLE);

        wsMainCv = new WsMainCv(this, true);
        wsMainCv.setCvTitle(R.string.Settings_Label);
        mShowContentView.addView(wsMainCv);

    }

    private void initListener(){
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the back image is handled; any other view id falls through without effect.
        switch (v.getId()){
            case R.id.app_topbar_left_image:{
                this.finish();
            }break;
        }

    }

    public void registerBoadcastReceiverHandle(){
        // 注册一个广播，用于连通性广播监听 【广播监听连接状态】
        IntentFilter intentFilter = new IntentFilter();
        // Plain action strings, so they must match exactly what the senders put in their intents.
        intentFilter.addAction("DEVICE_OFFLINE_NOTIFY");    // 本页也需要监听,断开连接立即退出本界面
        intentFilter.addAction("LANGUAGE_CHANGE_NOTIFY");
        mRegisterBoadcastReceiver = new OfflineRegisterReceiver();
        registerReceiver(mRegisterBoadcastReceiver, intentFilter);
    }


    private class OfflineRegisterReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            String strAction = intent.getAction();
            LogWD.writeMsg(this, 8, "HomePageRegisterReceiver onReceive() action = "+ strAction);
            switch (strAction){

                case "DEVICE_OFFLINE_NOTIFY":{
                    SettingActivity.this.finish();  // 断开立即退出界面
                }break;

                case "LANGUAGE_CHANGE_NOTIFY":{
                    // 语言发生切换 重新刷新界面
                    changeLanguage();
                }break;
            }
        }
    }

    //切换语言的设置
    private void changeLanguage(){
        mTitle.setText(Strings.getString(R.string.Settings_Label, this));

        // A fresh WsMainCv is built instead of retitling the old one, so every string it loads
        // comes from the language now in effect.
        wsMainCv = new WsMainCv(this, true);
        wsMainCv.setCvTitle(R.string.Settings_Label);

        // Clearing the container before adding keeps exactly one WsMainCv in it after each
        // language change.
        mShowContentView.removeAllViews();
        mShowContentView.addView(wsMainCv);
    }


}
