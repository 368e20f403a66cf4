/*
 * Runs the start screen that waits for a camera device: a one-time notice and permission flow,
 * then the camera SDK's connection status picks a loading, connected, error or no-device layout.
 * Status comes from a direct poll in checkWifiStatus and from local broadcasts in
 * InitFrameRegisterReceiver, and most results are posted to mHandler so delayed navigation,
 * timeouts and retries run on the main thread. A confirmed device (firmware info received, or the
 * OTG programme type) leads after a delay to the guide or home page. The album entry is gated by
 * storage permission and, while IS_VERIFY_PASSWORD is set, by credential or biometric
 * confirmation.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.initpage;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.CameraEventObserver;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.CameraManager;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.otg.UstorageDeviceInstance;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.permissionmanage.PermissionInstans;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.wifimanager.IWifi;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.wifimanager.IWifiManager;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.wifimanager.OnWifiChangeListener;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.wifimanager.WifiManager;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.BaseActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.WDApplication;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.fingerprint.BiometricPromptManager;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.dialog.AppExitDialog;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.dialog.GeneralDialog;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.dialog.UserNoticeDialog;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.maininitframe.MainFrameHandleInstance;
import com.valsadex.persmax.R;
import com.jni.UStorageDeviceModule;
import com.norelsys.ns108xalib.NS108XAccDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements three callbacks: clicks on the connect prompt, album and settings icons; wifi scan
 * results once initWifiAutoConnect registers this activity on the wifi manager; and firmware-info
 * results requested through CameraManager.acceptFwInfo.
 */
public class InitFrameActivity extends BaseActivity implements View.OnClickListener,OnWifiChangeListener,CameraEventObserver.OnAcceptFwInfoListener {

    /**
     * Message codes for mHandler: the GOTO codes open the next screen, INIT_DATA clears isRun on a
     * worker thread, the VENDOR_CHECK codes pick the connected or no-device layout, and
     * INIT_DEVICE_MESSAGE polls the connection status.
     */
    private final static int GOTO_HOMEPAGE = 100;
    private final static int GOTO_GUIDEPAGE = 101;
    private final static int INIT_DATA = 102;
    private final static int VENDOR_CHECK_SUSS = 103;
    private final static int VENDOR_CHECK_ERROR = 104;
    private final static int INIT_DEVICE_MESSAGE = 105;

    private BiometricPromptManager mManager;
    private UserNoticeDialog userNoticeDialog;
    private SpUtils spUtils;

    /**
     * Runtime permissions checked after the first-launch notice; checkPermission requests only the
     * ones still denied.
     */
    private String[] needRequestPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
    /**
     * 再次请求的权限数据
     */
    private ArrayList<String> needRPDatas;
    /**
     * Request code for the batch request in checkPermission; its result moves on to the device
     * check whatever was granted.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    private ImageView mFindDevice;  //扫描动态图

    private IWifiManager iWifiManager;
    /**
     * Guards autoConnectWifi so only one connection attempt starts; it is set true before
     * connecting and reset only by the INIT_DATA message, so until that message runs, later scan
     * results only log.
     */
    private boolean isRun = false;
    /**
     * Request code for the system credential-confirm screen launched by showUnlock and matched in
     * onActivityResult.
     */
    private final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 125;

    private RelativeLayout initBg;
    private LinearLayout mNotDeviceRl;
    private LinearLayout mLoadingLl;
    private LinearLayout mConnectLl;

    private TextView mNotDeviceTitle;
    private TextView mNotDeviceConnectTv;
    private TextView mLoadingTv;
    private TextView mSacanDevice;
    private TextView mSacanDeviceStatus;

    private ImageView mNotDeviceImg;
    private ImageView goAlbum; //图片相册入口
    private ImageView mSetting;
    private ImageView mConnectSuss;

    /**
     * Created while the activity is constructed on the main thread, so every message is handled
     * there. It is also passed to UserNoticeDialog and GeneralDialog, which send their own message
     * codes into the same switch.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case GOTO_HOMEPAGE:
                    // Navigation waits for the foreground: while the app is in the background the
                    // message is re-queued every 500 ms, and removeMessages first keeps a single
                    // pending copy.
                    if (UtilTools.isAppForeground(InitFrameActivity.this)){
                        MainFrameHandleInstance.getInstance().showUsePointsActivity(InitFrameActivity.this, false);
                    } else {
                        mHandler.removeMessages(GOTO_HOMEPAGE);
                        mHandler.sendEmptyMessageDelayed(GOTO_HOMEPAGE, 500);
                    }
                    break;

                case GOTO_GUIDEPAGE:
                    if (UtilTools.isAppForeground(InitFrameActivity.this)){
                        MainFrameHandleInstance.getInstance().showGuidepageActivity(InitFrameActivity.this);
                    } else {
                        mHandler.removeMessages(GOTO_GUIDEPAGE);
                        mHandler.sendEmptyMessageDelayed(GOTO_GUIDEPAGE, 500);
                    }
                    break;
                case INIT_DATA:
                    // Clears isRun off the main thread; INIT_DATA is posted 2500 ms after asking
                    // to open wifi and is cancelled by the device-found, registered and error
                    // broadcasts, which leaves isRun as it was.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            isRun = false;
                        }
                    }).start();
                    break;
                case VENDOR_CHECK_SUSS:
                    //代表当前的wifi是正确的
                    registSuccfulHandler();
                    break;
                case VENDOR_CHECK_ERROR:
                    //显示未连接设备界面
                    offlineHandler();
                    break;
                case INIT_DEVICE_MESSAGE:
                    checkWifiStatus();
                    break;
                // Message codes sent by the dialogs that receive mHandler (UserNoticeDialog and
                // GeneralDialog). USER_NOTICE_DIALOG_DISMISS (125) is matched against msg.what and
                // has nothing to do with the request code of the same value.
                case UserNoticeDialog.USER_NOTICE_DIALOG_DISMISS:
                    //标记为非首次启动 并检查权限
                    spUtils.putBoolean("isFirst", false);
                    checkPermission();
                    break;
                case GeneralDialog.GENERAL_DIALOG_OK:
                    goSettingPermission();
                    break;
            }
        }
    };

    /**
     * Request code for the storage-only request made from the album icon; a denial here is what
     * can set STORAGE_PERMISSION_TAG.
     */
    private static final int REQUEST_CODE_ASK_STORAGE_PERMISSIONS = 1224;
    /**
     * Request code for the app details settings screen; on return the storage permission is read
     * again.
     */
    private static final int REQUEST_CODE_GO_SETTING = 1222;
    /**
     * Kept in a field so onDestroy unregisters the same instance that
     * registerBoadcastReceiverHandle registered.
     */
    private InitFrameRegisterReceiver mRegisterBoadcastReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(this, R.color.appwhite,true);
        setContentView(R.layout.activity_init_frame);

        MainFrameHandleInstance.getInstance().setmInitContext(this);

        iniView();
        initListener();
        // Registered before checkUserNotice runs, so status broadcasts are handled from the first
        // status check on.
        registerBoadcastReceiverHandle();

        //注册USB接收监听器
        UstorageDeviceInstance.getInstance().registerReceiver(this);
        //初始化NS108XAccDevice
        UStorageDeviceModule.getInstance().nsDevice = new NS108XAccDevice(this);

        LogWD.writeMsg(InitFrameActivity.this, 8, "InitFrameActivity onCreate");
        // Starts the chain: a first launch shows the notice dialog, any later launch queues the
        // status check on mHandler.
        checkUserNotice();
    }

    //处理退出app  然后又开启的情况
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogWD.writeMsg(InitFrameActivity.this, 8, "InitFrameActivity onNewIntent");
        // Reruns the same chain as onCreate, so a reopened instance shows the notice if still
        // needed or checks the connection status again.
        checkUserNotice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // These release the receivers registered in onCreate, the queued messages and the
        // firmware listener that acceptFwInfo added.
        unregisterReceiver(mRegisterBoadcastReceiver);
        // Drops every pending message, including delayed navigation, timeouts and the 3000 ms
        // status retry, so none runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        UstorageDeviceInstance.getInstance().unRegisterReceiver(this);
        CameraManager.getInstance().removeEventObserverListenser(1,this);

        if(iWifiManager != null){
            // The wifi manager exists only if initWifiAutoConnect created it; it is destroyed,
            // detached from this listener and dropped.
            iWifiManager.destroy();
            iWifiManager.setOnWifiChangeListener(null);
            iWifiManager = null;
        }
        LogWD.writeMsg(InitFrameActivity.this, 8, "InitFrameActivity onDestroy");
    }

    private void iniView(){

        mFindDevice = findViewById(R.id.app_find_device);
        mNotDeviceTitle = findViewById(R.id.init_device_title);

        mNotDeviceRl = findViewById(R.id.init_not_device_rl);
        mNotDeviceImg = findViewById(R.id.init_not_device_img);
        mNotDeviceConnectTv = findViewById(R.id.init_not_device_connect);

        mLoadingLl = findViewById(R.id.init_loading_ll);
        mLoadingTv = findViewById(R.id.init_loading_tv);
        mConnectLl = findViewById(R.id.init_connect_ll);
        mSacanDevice = findViewById(R.id.app_scan_device);
        mSacanDeviceStatus = findViewById(R.id.app_scan_device_status);
        mConnectSuss = findViewById(R.id.init_connect_suss);

        initBg = findViewById(R.id.init_bg);
        goAlbum = (ImageView)findViewById(R.id.select_photo_tv);
        mSetting = (ImageView) findViewById(R.id.setting);
        // Raises the settings icon above its overlapping siblings in the same parent so it stays
        // visible and clickable.
        mSetting.bringToFront();

        // Starts on the no-device image until a status decides the layout.
        mFindDevice.setImageResource(R.drawable.ic_connect_not_device_icon);
        // Also called on LANGUAGE_CHANGE_NOTIFY to reapply the texts after a language switch.
        initLaunage();
        mManager = BiometricPromptManager.from(this);
        // spUtils must exist before checkUserNotice reads the isFirst flag at the end of onCreate.
        spUtils = new SpUtils(this);
    }

    private void initLaunage(){
        // registErrorHandler later overwrites the two scan texts, and registSuccfulHandler puts
        // back the values set here.
        mNotDeviceTitle.setText(Strings.getString(R.string.Init_Not_Device_Title, InitFrameActivity.this));
        mNotDeviceConnectTv.setText(Strings.getString(R.string.Init_Not_Device_Connect, InitFrameActivity.this));
        mLoadingTv.setText(Strings.getString(R.string.Init_Frame_Device_Init_Loading, InitFrameActivity.this));
        mSacanDevice.setText(Strings.getString(R.string.Init_Frame_Device_Init_Message, InitFrameActivity.this));
        mSacanDeviceStatus.setText(Strings.getString(R.string.Init_Frame_Device_Init_Tip_Message, InitFrameActivity.this));
    }

    /**
     * Maps the SDK's online status to a screen: 0, 4 and 5 show the no-device layout, 1 the
     * loading layout, 2 requests firmware info for the vendor check, and 3 leaves the screen as it
     * is; other values do nothing. For example status 2 leads to onOnAcceptFwInfoListener, which
     * posts VENDOR_CHECK_SUSS or VENDOR_CHECK_ERROR.
     */
    private void checkWifiStatus(){
        //获取当前的连接状态
        int connectStatus = CameraManager.getInstance().getSDKCallbackOnlineStatus();
        LogWD.writeMsg(InitFrameActivity.this, 8, "当前设备连接状态 connectStatus："+ connectStatus);
        Log.d("devlog", "当前设备连接状态 connectStatus："+ connectStatus);
        switch (connectStatus) {
            case 0: //失败 关闭主要的更新界面
                offlineHandler();
                break;
            case 1://处于失败之后的重试状态时
                findDeviceHandler();
                break;
            case 2: //登录成功 获取设备信息进行厂商校验
                // The answer comes back through onOnAcceptFwInfoListener on this activity.
                CameraManager.getInstance().acceptFwInfo(InitFrameActivity.this);
                break;
            case 3: //当前是：正在接收云平台预览地址阶段，会持续到接受成功。
                break;
            case 4: //断开连接
            case 5: //超时
                offlineHandler();
                break;
        }
    }

    private void initListener(){
        mNotDeviceConnectTv.setOnClickListener(this);
        goAlbum.setOnClickListener(this);
        mSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.init_not_device_connect:
                intent = new Intent();
                // Opens the system wifi picker so the user can join the device network by hand.
                intent.setAction ("android.net.wifi.PICK_WIFI_NETWORK");
                startActivity(intent);
                break;
            case R.id.select_photo_tv:
                // With storage permission the album opens through goAlbumActivity. Without it, a
                // true STORAGE_PERMISSION_TAG, stored after a denial for which no rationale should
                // be shown, leads to the settings dialog; otherwise both storage permissions are
                // requested again.
                if(PermissionInstans.getInstance().isHavaStoragePermission(this)){
                    goAlbumActivity();
                }else{
                    boolean storageTag = spUtils.getBoolean("STORAGE_PERMISSION_TAG", false);
                    if(storageTag){
                        showGoSettingPermissionDialog();
                    }else{ //再次显示未授权界面
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_STORAGE_PERMISSIONS);
                    }
                }

                break;
            case R.id.setting:
                MainFrameHandleInstance.getInstance().showSettingActivity(InitFrameActivity.this);
                break;
        }
    }

    public void goAlbumActivity(){
        // Successful verification clears IS_VERIFY_PASSWORD, so later album opens skip the prompt.
        if(Constant.IS_VERIFY_PASSWORD){
            passwordAuthentication();
        }else{
            MainFrameHandleInstance.getInstance().showAlbumListActivity(InitFrameActivity.this);
        }
    }

    private void checkUserNotice(){
        // isFirst defaults to true, so a fresh install shows the notice dialog; its dismissal
        // reaches mHandler as USER_NOTICE_DIALOG_DISMISS, which stores false and runs
        // checkPermission. The dialog is built once and not shown again while visible, so repeated
        // onNewIntent calls do not stack dialogs.
        if(spUtils.getBoolean("isFirst", true)){
            if(userNoticeDialog == null){
                userNoticeDialog = new UserNoticeDialog(InitFrameActivity.this, mHandler);
            }

            if(!userNoticeDialog.isShowing()){
                userNoticeDialog.show();
            }
        }else{
            // Later launches skip the notice and permission steps and go straight to the status
            // check.
            mHandler.sendEmptyMessage(INIT_DEVICE_MESSAGE);
        }
    }

    /**
     * Runs resetConnect2DevChange on a new thread; it is used once the phone is on a device
     * network, either found already connected or joined by autoConnectWifi.
     */
    private void initWifiCamera(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                CameraManager.getInstance().resetConnect2DevChange();
            }
        }).start();
    }


    /**
     * Loading layout: shows the scan progress and hides the album and settings icons.
     * runOnUiThread runs it at once on the main thread and posts it from any other thread.
     */
    private void findDeviceHandler(){
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                mFindDevice.setImageResource(R.drawable.ic_connect_loading_icon);
                mNotDeviceTitle.setVisibility(View.INVISIBLE);
                mNotDeviceRl.setVisibility(View.GONE);
                mConnectLl.setVisibility(View.GONE);
                mLoadingLl.setVisibility(View.VISIBLE);
                goAlbum.setVisibility(View.GONE);
                mSetting.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Connected layout, reached only through VENDOR_CHECK_SUSS on mHandler. It restores the scan
     * texts the error layout may have replaced, then posts the next screen after 1000 ms: the
     * guide page while the preference under FIRST_SHOW_GUIDE_JYQ_TAG is true (default true),
     * otherwise the home page.
     */
    private void registSuccfulHandler(){
        mFindDevice.setImageResource(R.drawable.ic_connect_suss_icon);
        mNotDeviceTitle.setVisibility(View.INVISIBLE);
        mNotDeviceRl.setVisibility(View.GONE);
        mLoadingLl.setVisibility(View.GONE);
        mConnectLl.setVisibility(View.VISIBLE);
        mConnectSuss.setVisibility(View.VISIBLE);
        mSacanDevice.setText(Strings.getString(R.string.Init_Frame_Device_Init_Message, InitFrameActivity.this));
        mSacanDeviceStatus.setText(Strings.getString(R.string.Init_Frame_Device_Init_Tip_Message, InitFrameActivity.this));
        goAlbum.setVisibility(View.GONE);
        mSetting.setVisibility(View.GONE);

        boolean showGuide = spUtils.getBoolean(Constant.FIRST_SHOW_GUIDE_JYQ_TAG, true);
        if (showGuide){
            //首次安装引导
            mHandler.removeMessages(GOTO_GUIDEPAGE);
            mHandler.sendEmptyMessageDelayed(GOTO_GUIDEPAGE, 1000);
        }else{
            //非首次跳转主页面
            mHandler.removeMessages(GOTO_HOMEPAGE);
            mHandler.sendEmptyMessageDelayed(GOTO_HOMEPAGE, 1000);
        }
    }

    /**
     * Error layout for DEVICE_REGIST_ERROR_NOTIFY: keeps the connect panel but hides the success
     * mark, swaps in the error texts and shows the settings icon.
     */
    private void registErrorHandler(){
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                mFindDevice.setImageResource(R.drawable.ic_connect_not_device_icon);
                mNotDeviceTitle.setVisibility(View.INVISIBLE);
                mNotDeviceRl.setVisibility(View.GONE);
                mLoadingLl.setVisibility(View.GONE);
                mConnectLl.setVisibility(View.VISIBLE);
                mConnectSuss.setVisibility(View.INVISIBLE);
                mSacanDevice.setText(Strings.getString(R.string.Init_Frame_Device_Init_Error_Message, InitFrameActivity.this));
                mSacanDeviceStatus.setText(Strings.getString(R.string.Init_Frame_NoDevice_Tip_Message, InitFrameActivity.this));
                mSetting.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * No-device layout: shows the title, the connect prompt and the settings icon and hides the
     * loading and connect panels. It is reached from status 0, 4 and 5, a failed vendor check, the
     * offline broadcast and a failed auto-connect on a worker thread, hence the runOnUiThread
     * wrapper.
     */
    private void offlineHandler(){
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                mFindDevice.setImageResource(R.drawable.ic_connect_not_device_icon);
                //不显示
                mLoadingLl.setVisibility(View.GONE);
                mConnectLl.setVisibility(View.GONE);
                mNotDeviceTitle.setVisibility(View.VISIBLE);
                mNotDeviceRl.setVisibility(View.VISIBLE);
                mSetting.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // Back is consumed and replaced by an exit confirmation dialog that touching outside
            // cannot dismiss; other keys keep the default handling.
            case KeyEvent.KEYCODE_BACK:
                //弹出退出提示框
                AppExitDialog dialog = new AppExitDialog(InitFrameActivity.this, R.style.wdDialog);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 密码验证
     */
    private void passwordAuthentication() {

        // Without a secure lock screen no confirmation is possible, so the album opens directly.
        // With one, biometrics are tried when the manager reports them enabled, and the
        // lock-screen credential is the fallback both from the biometric prompt and when
        // biometrics are off.
        final KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // 已设置锁屏密码
        if (keyguardManager.isKeyguardSecure()) {
            if (mManager.isBiometricPromptEnable()) {
                //处理指纹识别
                mManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                    @Override
                    public void onUsePassword() {
                        // Chosen from the biometric prompt; switches to the system credential
                        // screen.
                        LogWD.writeMsg(this, 8, "使用密码解锁");
                        showUnlock(keyguardManager);
                    }

                    @Override
                    public void onSucceeded() {
                        LogWD.writeMsg(this, 8, "指纹验证成功" );
                        // Clearing the flag makes goAlbumActivity skip verification afterwards.
                        Constant.IS_VERIFY_PASSWORD = false;
                        MainFrameHandleInstance.getInstance().showAlbumListActivity(InitFrameActivity.this);
                    }

                    @Override
                    public void onFailed() {
                        // Failure, cancel and error only log or do nothing, leaving the user on
                        // this screen.
                        LogWD.writeMsg(this, 8, "指纹验证失败 请重新验证");
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(int code, String reason) {
                        LogWD.writeMsg(this, 8, "指纹验证错误");
                    }

                    @Override
                    public void onShow() {
                        LogWD.writeMsg(this, 8, "dialog显示");
                    }
                });

            } else {
                LogWD.writeMsg(InitFrameActivity.this, 8, "跳转解锁页面");
                //跳转 密码解锁界面
                showUnlock(keyguardManager);
            }
        }else{
            LogWD.writeMsg(InitFrameActivity.this, 8, "未设置密码 直接进入");
            MainFrameHandleInstance.getInstance().showAlbumListActivity(InitFrameActivity.this);
        }
    }

    /**
     * 密码解锁
     */
    private void showUnlock(KeyguardManager keyguardManager) {
        // createConfirmDeviceCredentialIntent returns null when no secure lock is set, and then
        // nothing is launched; otherwise the outcome arrives in onActivityResult.
        Intent  intent = keyguardManager.createConfirmDeviceCredentialIntent(null, null);
        if (intent != null) {
            startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Credential result: success clears IS_VERIFY_PASSWORD and opens the album; any other
        // result only prints.
        if (requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS) {
            if (resultCode == RESULT_OK) {
                System.out.println("解锁成功");
                Constant.IS_VERIFY_PASSWORD = false;
                MainFrameHandleInstance.getInstance().showAlbumListActivity(InitFrameActivity.this);
            } else {
                System.out.println("解锁失败");
            }
        }else if(requestCode == REQUEST_CODE_GO_SETTING){
            // Back from app settings: only a canceled result is handled, and the permission itself
            // is read again. If storage is now granted the tag is cleared and a toast confirms it,
            // so the next album tap requests normally; otherwise the settings dialog is shown
            // again.
            if(resultCode == RESULT_CANCELED){
                //进行存储权限验证
                if(PermissionInstans.getInstance().isHavaStoragePermission(InitFrameActivity.this)){
                    SpUtils spUtils = new SpUtils(InitFrameActivity.this);
                    spUtils.putBoolean("STORAGE_PERMISSION_TAG", false);

                    Toast.makeText(InitFrameActivity.this,
                            Strings.getString(R.string.App_Request_Permission_Suss,InitFrameActivity.this),
                            Toast.LENGTH_LONG).show();
                }else{
                    showGoSettingPermissionDialog();
                }
            }
        }
    }


    /**
     * 检查权限
     */
    private void checkPermission() {
        // Below API 23 permissions are granted at install, so the device check is queued directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            needRPDatas = checkAllPermissions();
            // Nothing denied: continue at once; otherwise only the denied ones are requested and
            // onRequestPermissionsResult continues the flow.
            if (needRPDatas.size() == 0) {
                mHandler.sendEmptyMessage(INIT_DEVICE_MESSAGE);
            } else {
                //需要授权
                requestPermissions(needRPDatas.toArray(new String[needRPDatas.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        } else {
            mHandler.sendEmptyMessage(INIT_DEVICE_MESSAGE);
        }
    }

    /**
     * Returns the entries of needRequestPermissions that are still denied, in array order; an
     * empty list means all three are granted.
     */
    public ArrayList<String> checkAllPermissions() {
        ArrayList<String> datas = new ArrayList<>();
        for (String needRequestPermission : needRequestPermissions) {
            if (isPermissionDenied(needRequestPermission)) {
                datas.add(needRequestPermission);
            }
        }

        return datas;
    }

    /**
     * 检测一个权限时候进行了授权
     *
     * @param permssion 权限
     * @return true没有授权
     */
    private boolean isPermissionDenied(final String permssion) {
        // Uses the API 23 Activity method, which checkPermission calls only after its SDK check.
        return (checkSelfPermission(permssion) == PackageManager.PERMISSION_DENIED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The batch request continues to the device check whether or not anything was granted; the
        // cache folder is created only if storage was granted.
        if(requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS){
            if(PermissionInstans.getInstance().isHavaStoragePermission(InitFrameActivity.this)){
                //提前创建文件夹
                WDApplication.getInstance().createTempCacheDir();
            }
            mHandler.sendEmptyMessage(INIT_DEVICE_MESSAGE);
        }else if(requestCode == REQUEST_CODE_ASK_STORAGE_PERMISSIONS){
            // Storage request from the album icon: only the first result is read,
            // READ_EXTERNAL_STORAGE in the requested order. On grant the cache folder is made and
            // the album flow resumes; on denial with no rationale to show, STORAGE_PERMISSION_TAG
            // is stored so the next album tap goes to the settings dialog instead of a request.
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                WDApplication.getInstance().createTempCacheDir();
                goAlbumActivity();
            }else{
                boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if(!showRequestPermission){
                    spUtils.putBoolean("STORAGE_PERMISSION_TAG", true);
                }
            }
        }
    }

    private void showGoSettingPermissionDialog(){
        // Its OK button reaches mHandler as GENERAL_DIALOG_OK, which opens app settings through
        // goSettingPermission.
        GeneralDialog dialog = new GeneralDialog(InitFrameActivity.this, mHandler, R.string.App_Storage_Permission_Title);
        dialog.show();
        dialog.setButtonText(R.string.App_Go_Setting, R.string.App_Button_Cancel);
    }

    private void goSettingPermission(){
        // Opens this app's details page in system settings; the result arrives under
        // REQUEST_CODE_GO_SETTING.
        Intent intentGoSetting = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intentGoSetting.setData(uri);
        startActivityForResult(intentGoSetting, REQUEST_CODE_GO_SETTING);
    }

    //----------------------------------------------------------------------------

    private class InitFrameRegisterReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 8, "HomePageRegisterReceiver onReceive() action = " + action);
            // Action strings are first mapped to a tag that stays -1 for anything else, so an
            // unknown action matches neither switch.
            int actionTag = -1;
            switch (action){
                case "LANGUAGE_CHANGE_NOTIFY":
                    actionTag = 0;
                    break;
                case "DEVICE_FIND_NOTIFY":
                    actionTag = 1;
                    break;
                case "DEVICE_REGIST_SUCCFUL_NOTIFY":
                    actionTag = 2;
                    break;
                case "DEVICE_REGIST_ERROR_NOTIFY":
                    actionTag = 3;
                    break;
                case "DEVICE_OFFLINE_NOTIFY":
                    actionTag = 4;
                    break;
            }

            switch (actionTag){
                case 0:
                    initLaunage();
                    break;
                case 1:
                    // Removing INIT_DATA keeps isRun as it is, so a connection attempt already
                    // marked running is not repeated by later scan results.
                    mHandler.removeMessages(INIT_DATA);

                    findDeviceHandler();
                    break;
                case 2:
                    mHandler.removeMessages(INIT_DATA);

                    LogWD.writeMsg(this, 8, "  登录成功 ");
                    // Programme type 2 is the OTG route, which skips the vendor check and goes to
                    // the connected layout at once; other types fetch firmware info first.
                    if(CameraManager.mProgrammeType == 2){
                        LogWD.writeMsg(this, 8, "  otg方案  不校验厂商 直接进入主页 ");
                        mHandler.sendEmptyMessage(VENDOR_CHECK_SUSS);

                    }else{

                        LogWD.writeMsg(this, 8, "  wifi方案  开始厂商校验 ");
                        //wifi方案 开始厂商校验
                        CameraManager.getInstance().acceptFwInfo(InitFrameActivity.this);
                    }

                    //注册成功
                    break;
                case 3:
                    //移除超时等待机制
                    mHandler.removeMessages(INIT_DATA);
                    //出现错误的流程和状态 提示用户更改方案 或者重新连接
                    registErrorHandler();
                    break;
                // Shows the no-device layout and reads the status again after 3000 ms; if it is
                // still 0, 4 or 5 that check only redraws the same layout, so the retry does not
                // repeat by itself.
                case 4:
                    //设备不在线
                    offlineHandler();
                    
                    //等待3秒后再次读取wifi
                    mHandler.sendEmptyMessageDelayed(INIT_DEVICE_MESSAGE, 3000);
                    break;
            }

        }
    }

    /**
     * The five action names must match the strings in onReceive; an action listed in only one
     * place is never handled.
     */
    public void registerBoadcastReceiverHandle(){
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("LANGUAGE_CHANGE_NOTIFY");
        mFilter.addAction("DEVICE_FIND_NOTIFY");
        mFilter.addAction("DEVICE_REGIST_SUCCFUL_NOTIFY");
        mFilter.addAction("DEVICE_REGIST_ERROR_NOTIFY");
        mFilter.addAction("DEVICE_OFFLINE_NOTIFY");
        mRegisterBoadcastReceiver = new InitFrameRegisterReceiver();
        registerReceiver(mRegisterBoadcastReceiver, mFilter);
    }

    @Override
    public void onOnAcceptFwInfoListener(boolean status, CameraFirmInfo cameraFirmInfo) {

        // Any successful fetch counts as a passed vendor check; vendor and product are only
        // logged, not compared. Both outcomes are posted so the layout change runs on the main
        // thread.
        if(status){
            LogWD.writeMsg(InitFrameActivity.this, 8, "获取设备信息成功  厂商: " + cameraFirmInfo.getVendor());
            Log.d("devlog", "获取设备信息成功  Vendor: " + cameraFirmInfo.getVendor() + " Product:" + cameraFirmInfo.getProduct());
            mHandler.sendEmptyMessage(VENDOR_CHECK_SUSS);
        }else{
            LogWD.writeMsg(InitFrameActivity.this, 8, "获取设备信息失败");
            //进入到无设备的提示页面 提示 重新连接
            mHandler.removeMessages(VENDOR_CHECK_ERROR);
            mHandler.sendEmptyMessage(VENDOR_CHECK_ERROR);
        }
    }

    /**
     * 初始化Wifi 并判断是否需要自动连接wifi
     */
    private void initWifiAutoConnect(){
        // The phone counts as on a device network when the current wifi id contains any of the
        // three CONNECT_WIFI_KEY constants; then the camera reset runs directly. Otherwise
        // location is switched on if off, a wifi manager is created, and wifi is either opened or
        // watched for scan results.
        String curWifiId = UtilTools.acceptCurrentWifiId(InitFrameActivity.this);
        LogWD.writeMsg(InitFrameActivity.this, 8, "当前wifi："+ curWifiId);
        if(TextUtils.isEmpty(curWifiId) || (!curWifiId.contains(Constant.CONNECT_WIFI_KEY1)
                && !curWifiId.contains(Constant.CONNECT_WIFI_KEY2)
                    && !curWifiId.contains(Constant.CONNECT_WIFI_KEY3))){
            //需要自动连接wifi
            LogWD.writeMsg(InitFrameActivity.this, 8, "需要自动连接wifi()");

            boolean isGps = UtilTools.isLocationEnabled(InitFrameActivity.this);
            LogWD.writeMsg(InitFrameActivity.this, 8, "Gps是否打开： " + isGps);
            if(!isGps){
                UtilTools.openGPS(true, InitFrameActivity.this);
            }

            LogWD.writeMsg(InitFrameActivity.this, 8, "WifiManager.create： ");
            iWifiManager = WifiManager.create(InitFrameActivity.this);

            LogWD.writeMsg(InitFrameActivity.this, 8, "判断wifi开关是否打开 ");
            if (!iWifiManager.isOpened()) {
                LogWD.writeMsg(InitFrameActivity.this, 8, " wifi未打开 请求开启wifi");
                LogWD.writeMsg(InitFrameActivity.this, 8, "请求结果:"+ iWifiManager.openWifi());
                // Wifi was off: after asking to open it, INIT_DATA clears isRun 2500 ms later; no
                // scan listener is registered on this path.
                mHandler.sendEmptyMessageDelayed(INIT_DATA, 2500);
            }else{
                LogWD.writeMsg(InitFrameActivity.this, 8, " wifi打开 显示连接中  开始自动连接");
                //显示连接中 超时展示重试
                findDeviceHandler();
                //开启连接倒计时
                mHandler.removeMessages(VENDOR_CHECK_ERROR);
                // Connection timeout: if no wifi change arrives within 4000 ms, VENDOR_CHECK_ERROR
                // shows the no-device layout.
                mHandler.sendEmptyMessageDelayed(VENDOR_CHECK_ERROR, 4000);

                //注册wifi的监听
                iWifiManager.setOnWifiChangeListener(this);

                LogWD.writeMsg(InitFrameActivity.this, 8, "注册wifi监听");
            }
        }else{
            //已经连接正式的wifi
            initWifiCamera();
        }
    }

    /**
     * Each scan callback restarts the 4000 ms timeout, so the timeout only fires 4 s after the
     * last callback. While isRun is set the callback only logs; otherwise a worker thread runs
     * autoConnectWifi, then resets the camera connection on success or shows the no-device layout
     * on failure.
     */
    @Override
    public void onWifiChanged(List<IWifi> list) {
        //移除可能存在的连接超时回调
        mHandler.removeMessages(VENDOR_CHECK_ERROR);

        mHandler.sendEmptyMessageDelayed(VENDOR_CHECK_ERROR, 4000);

        if(isRun){
            LogWD.writeMsg(InitFrameActivity.this, 8, "onWifiChanged is run ");
        }else{
            LogWD.writeMsg(InitFrameActivity.this, 8, "转换wifi： "+ list.size());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean isConnect = false;
                    synchronized (this){
                        isConnect = autoConnectWifi(list);

                        LogWD.writeMsg(this, 8, "连接是否成功: "+ isConnect);
                        if(isConnect){
                            //连接成功
                            initWifiCamera();
                        }else{
                            //连接失败 关闭主要的更新界面
                            offlineHandler();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Picks the first scanned network, in list order, whose name contains any of the three keys,
     * and returns false if none does. If the phone is already on such a network it returns true
     * without connecting. For example, scan list [home, dev] with only dev matching and the phone
     * on home: an unsaved open dev is joined through connectOpenWifi and the manager's result is
     * returned.
     */
    private boolean autoConnectWifi(List<IWifi> list){
        boolean status = false;
        boolean isScanWifi = false;

        IWifi tempWifi = null;
        //扫描到了正式的wifi
        for(IWifi wifi : list){
            if (wifi.name().contains(Constant.CONNECT_WIFI_KEY1)||wifi.name().contains(Constant.CONNECT_WIFI_KEY2)
                    ||wifi.name().contains(Constant.CONNECT_WIFI_KEY3)) {
                isScanWifi = true;
                tempWifi = wifi;
                break;
            }
        }

        LogWD.writeMsg(InitFrameActivity.this, 8, "isScanWifi： "+ isScanWifi);

        if(isScanWifi&&tempWifi!=null){

            String curWifiId = UtilTools.acceptCurrentWifiId(InitFrameActivity.this);
            if(TextUtils.isEmpty(curWifiId) || (!curWifiId.contains(Constant.CONNECT_WIFI_KEY1)
                    && !curWifiId.contains(Constant.CONNECT_WIFI_KEY2)
                    && !curWifiId.contains(Constant.CONNECT_WIFI_KEY3))){
                //扫描到的wifi 并且不在已连接的wifi中
                if(!isRun) {
                    isRun = true;
                    //进行连接
                    LogWD.writeMsg(InitFrameActivity.this, 8, "isSaved： "+ tempWifi.name());
                    // Connection kind is chosen in this order: saved profile first, then open
                    // network, then encrypted with CONNECT_WIFI_PASSWORD.
                    if (tempWifi.isSaved()){ //是否为已保存的连接wifi
                        LogWD.writeMsg(InitFrameActivity.this, 8, "isSaved： ");
                        status = iWifiManager.connectSavedWifi(tempWifi);
                    } else if (!tempWifi.isEncrypt()){ // 是否为加密的wifi
                        LogWD.writeMsg(InitFrameActivity.this, 8, "!isEncrypt： ");
                        status = iWifiManager.connectOpenWifi(tempWifi);
                    } else {
                        LogWD.writeMsg(InitFrameActivity.this, 8, "isEncrypt： ");
                        status = iWifiManager.connectEncryptWifi(tempWifi, Constant.CONNECT_WIFI_PASSWORD);
                    }
                }
            } else {
                //已经连接正式的wifi
                return true;
            }
        }

        // False when no matching network was scanned or an attempt was already running; otherwise
        // the connect call's result.
        return status;
    }
}
