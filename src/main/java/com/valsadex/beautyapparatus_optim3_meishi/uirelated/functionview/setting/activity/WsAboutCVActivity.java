/*
 * About page that fills labelled rows with the product name, the device serial number from an AOA
 * firmware query, the camera firmware version, the app version and the saved logging-switch state.
 * A hidden logging row changes visibility on every tenth tap of the icon, and the switch in it
 * saves its state and sets the log flags of four logging components all on or all off. A receiver
 * registered in onCreate finishes the page on DEVICE_OFFLINE_NOTIFY and is unregistered in
 * onDestroy.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.CameraManager;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.BaseActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.persmax.R;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.UStorageDeviceModule;
import com.jni.logmanage.LogManagerWD;

/**
 * 关于设备页
 */
public class WsAboutCVActivity extends BaseActivity implements View.OnClickListener{

    protected TextView mTitle;
    protected ImageView mBack;
    private ImageView mIcon;
    private TextView mProductTitle;
    private TextView mProductName;
    private TextView mDeviceSnTitle;
    private TextView mDeviceSn;
    private TextView mFirmwareName;
    private TextView mFirmwareVersion;
    private TextView mAppName;
    private TextView mAppVersion;
    private Switch mSwitch;

    /**
     * Created in setLogCat during initData; the switch branch of onClick writes through it, so it
     * must be set before listeners are attached.
     */
    private SpUtils spUtils;


    private OfflineRegisterReceiver mRegisterBoadcastReceiver = null;
    private RelativeLayout mSwitchRl;
    /**
     * Counts icon taps since the last visibility change and goes back to 0 at 10.
     */
    private int mIconTapCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        SystemUtil.setStatusBarColor(this);
        initView();
        initData();
        // Listeners come after initData so spUtils exists before the switch can be clicked.
        initListener();

        registerBoadcastReceiverHandle();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mRegisterBoadcastReceiver);
    }

    private void initView(){
        mTitle = (TextView) findViewById(R.id.app_topbar_center_text);
        mBack = (ImageView) findViewById(R.id.app_topbar_left_image);
        mIcon = (ImageView) findViewById(R.id.app_about_icon);
        mProductTitle = (TextView) findViewById(R.id.app_about_product_name);
        mProductName = (TextView) findViewById(R.id.app_about_product_content);
        mDeviceSnTitle = (TextView) findViewById(R.id.app_about_sn);
        mDeviceSn = (TextView) findViewById(R.id.app_about_sn_content);
        mFirmwareName = (TextView) findViewById(R.id.app_about_firmware_name);
        mFirmwareVersion = (TextView) findViewById(R.id.app_about_firmware_version);
        mAppName = (TextView) findViewById(R.id.app_about_app_name);
        mAppVersion = (TextView) findViewById(R.id.app_about_app_version);
        mSwitch = (Switch) findViewById(R.id.app_about_logcat_switch);
        mSwitchRl = (RelativeLayout) findViewById(R.id.app_about_logcat);
    }

    private void initData(){

        mTitle.setText(Strings.getString(R.string.Settings_Label_About, this));
        mBack.setImageResource(R.drawable.ic_back_icon);
        mBack.setVisibility(View.VISIBLE);

        // 产品名称
        LogWD.writeMsg(this, 8, "设置产品名称");
        setProductInfo();
        LogWD.writeMsg(this, 8, "设置设备sn");
        setDeviceSnInfo();
        LogWD.writeMsg(this, 8, "固件");
        setFirmwareInfo();
        LogWD.writeMsg(this, 8, "app");
        setAppVersionInfo();
        LogWD.writeMsg(this, 8, "app");
        setLogCat();
    }

    private void setLogCat() {
        spUtils = new SpUtils(this);
        // Defaults to false when nothing has been saved yet, so the switch starts unchecked on a
        // first run.
        boolean logcat_switch = spUtils.getBoolean(Constant.LOGCAT_SWITCH,false);
        mSwitch.setChecked(logcat_switch);
    }

    private void setAppVersionInfo(){
        mAppName.setText(Strings.getString(R.string.Settings_Label_About_Version, this)); // app运用
        PackageManager pm = this.getPackageManager();
        String versionName = "";
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogWD.writeMsg(e);
            versionName = Strings.getString(R.string.Error_MSG_Device_Error_No_Version, this);
        }
        mAppVersion.setText(versionName);
    }

    private void setFirmwareInfo(){
        mFirmwareName.setText(Strings.getString(R.string.Settings_Label_About_Firmware, this)); // 固件版本
        String firmwareInfo = "";
        // A null result means no camera firmware info is available, and the no-version message is
        // shown instead.
        CameraFirmInfo cameraFirmInfo = CameraManager.getInstance().getDeviceFirmInfo();
        if(cameraFirmInfo != null){
            firmwareInfo = cameraFirmInfo.getVersion();    // 设备固件版本
        }else{
            firmwareInfo = Strings.getString(R.string.Error_MSG_Device_Error_No_Version, this);
        }
        mFirmwareVersion.setText(firmwareInfo);
    }

    private void setDeviceSnInfo(){
        mDeviceSnTitle.setText(Strings.getString(R.string.Settings_Label_About_Sn, this));

        String serialNumber = "";
        int ret = -1;
        // Empty holder that aoaGetFirmInfo fills in; its serial number is read only when the call
        // returns 0.
        AOADeviceFirmInfo aoaDeviceFirmInfo = new AOADeviceFirmInfo();
        ret = UStorageDeviceModule.getInstance().gStorageCommandHandle.aoaGetFirmInfo(aoaDeviceFirmInfo);
        if(ret == 0){
            serialNumber = aoaDeviceFirmInfo.getSn(); // 设备序列号
        }else{
            serialNumber = "";
        }
        mDeviceSn.setText(serialNumber);
    }

    private void setProductInfo(){
        mProductTitle.setText(Strings.getString(R.string.Settings_Label_About_ProductName, this));
        mProductName.setText(Strings.getString(R.string.app_name, this));

    }

    private void initListener(){
        mBack.setOnClickListener(this);
        mIcon.setOnClickListener(this);
        mSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.app_topbar_left_image:{
                this.finish();
            }break;

            case R.id.app_about_icon:{
               //点击图标 次数增加，满10次切换日志开关栏目的显示
                mIconTapCount++;
                // Because the count resets at exactly 10, it never passes 10: taps 1 to 9 do
                // nothing, tap 10 flips the row, and tap 20 flips it back.
                if(mIconTapCount==10){
                    mIconTapCount=0;
                    if(mSwitchRl.getVisibility()==View.VISIBLE){
                        mSwitchRl.setVisibility(View.GONE);
                    }else{
                        mSwitchRl.setVisibility(View.VISIBLE);
                    }
                }
            }break;
            case R.id.app_about_logcat_switch:{
                // CompoundButton toggles its checked state before the click listener runs, so
                // isChecked already holds the new value that is saved and applied below.
                spUtils.putBoolean(Constant.LOGCAT_SWITCH,mSwitch.isChecked());

                if(!mSwitch.isChecked()){
                    // Turning logging off sets the SDK switch to 0 and clears every flag of the
                    // three LogManagerWD classes by setting them to 0.
                    UStorageDeviceModule.getInstance().sdk_switch = 0;
                    LogManagerWD.LOG_SWITCH = 0;
                    com.minhui.vpn.logmanage.LogManagerWD.LOG_SWITCH = 0;
                    com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogManagerWD.LOG_SWITCH = 0;

                }else{
                    //全部开启日志
                    UStorageDeviceModule.getInstance().sdk_switch = 1;
                    // Turning logging on sets the SDK switch to 1 and sets all 24 low bits of each
                    // of the three LogManagerWD flags.
                    LogManagerWD.LOG_SWITCH = 0xFFFFFF;
                    com.minhui.vpn.logmanage.LogManagerWD.LOG_SWITCH = 0xFFFFFF;
                    com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogManagerWD.LOG_SWITCH = 0xFFFFFF;


                }


            }break;


        }

    }

    public void registerBoadcastReceiverHandle(){
        // 注册一个广播，用于连通性广播监听 【广播监听连接状态】
        IntentFilter intentFilter = new IntentFilter();
        // Only the offline action is registered here, so this page has no language refresh.
        intentFilter.addAction("DEVICE_OFFLINE_NOTIFY");    // 本页也需要监听,断开连接立即退出本界面
        mRegisterBoadcastReceiver = new OfflineRegisterReceiver();
        registerReceiver(mRegisterBoadcastReceiver, intentFilter);
    }

    private class OfflineRegisterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String strAction = intent.getAction();
            // The single case finishes the page; any other action is ignored.
            switch (strAction){

                case "DEVICE_OFFLINE_NOTIFY":{
                    WsAboutCVActivity.this.finish();  // 断开立即退出界面
                }break;
            }
        }
    }
}
