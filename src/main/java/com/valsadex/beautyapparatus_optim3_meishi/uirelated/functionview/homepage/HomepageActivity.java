/*
 * Runs the camera page. Frames from the CameraManager singleton are posted through mHandler to the
 * main thread, shown in an ImageView and kept as mBitmap, and a photo request hands mBitmap back
 * to CameraManager. The timer field doubles as the recording flag: startTakeVideo starts a
 * recording when it is null and stops one otherwise, while a ReflashTimerTask posts elapsed
 * seconds to the same handler. initView must run before initData and initListener, since both use
 * the views it looks up, and onConfigurationChanged repeats all three for the new layout. Album
 * access passes a storage-permission check and, while Constant.IS_VERIFY_PASSWORD is set, a
 * biometric or lock-screen check; a broadcast receiver closes the page when the device goes
 * offline and relabels it when the language changes.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.homepage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.CameraEventObserver;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.CameraManager;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.permissionmanage.PermissionInstans;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.BaseActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.fingerprint.BiometricPromptManager;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.dialog.AppExitDialog;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.dialog.GeneralDialog;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.VideoUtils;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.maininitframe.MainFrameHandleInstance;
import com.valsadex.persmax.R;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives frames, offline events and device-info changes because initListener registers it with
 * CameraManager. It gets photo and recording results because it passes itself to takePhoto and
 * stopVideoRecoder. One onClick serves every view wired in initListener.
 */
public class HomepageActivity extends BaseActivity implements CameraEventObserver.OnAcceptBitmapListener, CameraEventObserver.OnTakePhotoOrRecoderListener
        , CameraEventObserver.OfflineListener, CameraEventObserver.OnWifiCameraInfoListener, View.OnClickListener {

    /**
     * Remembers which permission the settings dialog was opened for, so onActivityResult can
     * re-check that same permission when the settings screen returns. Only
     * showGoSettingPermissionDialog sets it.
     */
    private int mCurrentRequestPermissionType;//1: CAMERA  2:STORAGE

    /**
     * Message codes for mHandler. They share one switch with GeneralDialog.GENERAL_DIALOG_OK, so
     * their values must stay distinct from it. For this code msg.obj carries whole seconds as an
     * Integer.
     */
    public static final int TAKE_VIDEO_REFLASH_TIME = 2;//update  video recoder time
    public static final int REFLASH_IMAGE_SHOW = 5;//update  camera bitmap

    /**
     * Full set checked by checkAllPermissions; the shutter and album paths instead check and
     * request only the two storage permissions.
     */
    private String[] needRequestPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CAMERA};
    private ArrayList<String> needRPDatas;

    /**
     * Set by functionChange and kept across rotation, because initData reapplies it to the new
     * views. It decides whether the shutter takes a photo or toggles recording.
     */
    private boolean mCurrentModelIsTakePhoto = true;//current model is take picture;

    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper.
     * Timer ticks from the Timer thread and frames from onAcceptBitmap pass through it to reach
     * the views, and GeneralDialog is given it to report its OK button.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case TAKE_VIDEO_REFLASH_TIME:
                    // Seconds are scaled to milliseconds for the formatter, so a tick carrying 65
                    // becomes 65000. stopRecoderUI sends 0 to reset the label.
                    String time = VideoUtils.timeToStr2((Integer) msg.obj * 1000);
                    mTakeVideoRecodeTv.setText(time);
                    break;
                case REFLASH_IMAGE_SHOW:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // The frame is kept so that the next photo request uses exactly what is on
                    // screen.
                    mBitmap = bitmap;
                    mCameraShow.setImageBitmap(bitmap);
                    break;
                case GeneralDialog.GENERAL_DIALOG_OK:
                    // Sent by the permission dialog's OK button, because
                    // showGoSettingPermissionDialog gives that dialog this handler.
                    goSettingPermission();
                    break;
            }
        }
    };

    /**
     * Registered once in onCreate and unregistered in onDestroy. onConfigurationChanged leaves it
     * alone, so a single receiver lives for the whole activity.
     */
    private OfflineRegisterReceiver mRegisterBoadcastReceiver = null;

    private BiometricPromptManager mManager;

    private RelativeLayout mHomepageFunctionRl, mCameraRl, mTopbar;
    private ImageView mTakePhoto, mCameraShow, mShowAlbum, mFilp, mMirror, mSetting;
    private RelativeLayout mTakeVideoRecodeRl, mGyroscopeOnRl, mGyroscopeOffRl;
    private LinearLayout mGyroscopeLl;//gyroscope background view
    private LinearLayout mAlbumLl, mMirrorLl, mChangeModelLl;//Widen the click range
    private View mTakeVideoRecodeImg;
    private TextView mTakeVideoRecodeTv, mTakePhotoModel, mTakeVideoModel, mCurrentModel;
    private ImageView mGyroscopeOnImg, mGyroscopeOffImg;

    /**
     * Blink for the recording dot, started in startRecoderUI and cleared in stopRecoderUI;
     * initData reloads it for each layout.
     */
    private Animation alphaAnimation;

    /**
     * Latest camera frame. It is null until the first frame arrives and is passed as-is to
     * takePhoto.
     */
    private Bitmap mBitmap;//camera screenshot
    private SpUtils spUtils;

    private boolean isFirst = false;

    /**
     * Separates the lock-screen credential result from the settings-screen result (1222) in
     * onActivityResult.
     */
    private final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 125;//password Unlock request code

    /**
     * Non-null from startRecoderUI until stopRecoderUI, that is, while this page considers a
     * recording active. startTakeVideo toggles on it, and onDestroy uses it to stop a recording
     * left running.
     */
    private Timer timer;//Recoder Time
    /**
     * Set true when recording starts but cleared only in onTakePhotoOrRecoderListener, so it stays
     * true after stopping until the result arrives. It blocks hideOrShowView and redirects the
     * back key.
     */
    private boolean isTakeVideoing = false;//is recoding video

    /**
     * Starts false, matching onCreate, which always inflates the portrait layout. Only
     * onConfigurationChanged changes it, and gyroscopeSwitch reads it to choose
     * orientation-specific drawables.
     */
    private boolean isLand = false;//whether landscape screen

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(this,R.color.appblack,false);
        setContentView(R.layout.activity_homepage);


        initView();

        initData();

        initListener();


        // Done only here and not on rotation, because a second registration would add another
        // receiver instance and lose the reference to the first.
        registerBoadcastReceiverHandle();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("liusheng", "onConfigurationChanged");
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //变成竖屏了
            isLand = false;
            // Rotation is handled by the activity itself, so fields such as
            // mCurrentModelIsTakePhoto and isTakeVideoing survive, but the new layout brings new
            // view objects. isLand must be set before initData so gyroscopeSwitch picks the
            // drawables for the new orientation.
            setContentView(R.layout.activity_homepage);
        } else {

            // The landscape layout file must provide the same view ids as the portrait one, since
            // initView looks them all up unconditionally.
            isLand = true;
            //变成横屏了
            setContentView(R.layout.activity_homepage_land);// 切换为横屏对应的布局文件

        }

        // The new layout brings fresh views with no listeners or state. Views are looked up again,
        // labels, gyroscope, mirror and mode are reapplied, and the CameraManager listeners are
        // set again. Mirroring returns to off on every rotation because initData resets it.
        initView();

        initData();

        initListener();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recording still running when the page goes (offline, exit) is stopped, as back does,
        // so that its timer ends and its file is finished.
        if (timer != null) {
            startTakeVideo();
        }
        // Removes this activity from CameraManager's event observers under the four codes passed
        // here. The receiver registered in onCreate is released after that.
        CameraManager.getInstance().removeEventObserverListenser(2, this);
        CameraManager.getInstance().removeEventObserverListenser(3, this);
        CameraManager.getInstance().removeEventObserverListenser(12, this);
        CameraManager.getInstance().removeEventObserverListenser(14, this);
        // Matches the single registration made in onCreate.
        unregisterReceiver(mRegisterBoadcastReceiver);
    }

    /**
     * Looks up every view the page uses. It must run after setContentView, and again after each
     * layout change, because otherwise the fields still point at views of the discarded layout.
     */
    private void initView() {
        mHomepageFunctionRl = (RelativeLayout) findViewById(R.id.homepage_function_rl);//bottom layout
        mTakePhoto = (ImageView) findViewById(R.id.camerashow_take_photo);//take photo button
        mCameraShow = (ImageView) findViewById(R.id.homepage_camera_image );//camera bitmp
        // bringToFront raises the frame view, the album icon and the gyroscope panel above their
        // siblings in drawing order.
        mCameraShow.bringToFront();//put it top
        mShowAlbum = (ImageView) findViewById(R.id.camerashow_album);//show album
        mShowAlbum.bringToFront();
        mAlbumLl = (LinearLayout) findViewById(R.id.camerashow_album_ll);
        mTakeVideoRecodeRl = (RelativeLayout) findViewById(R.id.camera_take_recode_rl);//recode show layout
        mTakeVideoRecodeImg = findViewById(R.id.camera_take_recode_dot);//recode flash
        mTakeVideoRecodeTv = (TextView) findViewById(R.id.camera_take_recode_time);//recode time

        mFilp = (ImageView) findViewById(R.id.homepage_filp);//fil change
        mMirror = (ImageView) findViewById(R.id.camerashow_mirror_change);//miror change
        mMirrorLl = (LinearLayout) findViewById(R.id.camerashow_mirror_change_ll);//miror change
        mGyroscopeOnRl = (RelativeLayout) findViewById(R.id.gyroscope_on_rl);//gyroscope on
        mGyroscopeOffRl = (RelativeLayout) findViewById(R.id.gyroscope_off_rl);//gyroscope off
        mGyroscopeOnImg = (ImageView) findViewById(R.id.gyroscope_on_img);
        mGyroscopeOffImg = (ImageView) findViewById(R.id.gyroscope_off_img);
        mTakePhotoModel = (TextView) findViewById(R.id.homepage_take_photo_tv);//photo model
        mTakeVideoModel = (TextView) findViewById(R.id.homepage_take_video_tv);//video model
        mCurrentModel = (TextView) findViewById(R.id.homepage_current_model);
        mChangeModelLl = (LinearLayout) findViewById(R.id.photo_video_ll);//Widen the click range

        mCameraRl = (RelativeLayout) findViewById(R.id.homepage_camera_rl);//camera layout
        mSetting = (ImageView) findViewById(R.id.homepage_setting);//setting
        mTopbar = (RelativeLayout) findViewById(R.id.homepage_topbar);//top layout

        mGyroscopeLl = (LinearLayout) findViewById(R.id.homepage_gyroscope_ll);
        mGyroscopeLl.bringToFront();
    }

    /**
     * Applies state to freshly looked-up views: mode labels, the gyroscope state read back from
     * CameraManager, mirroring reset to off, and the current mode. It also builds the biometric
     * manager that passwordAuthentication uses.
     */
    private void initData() {
        spUtils = new SpUtils(this);
        mTakePhotoModel.setText(Strings.getString(R.string.GuidePager_Shooting, this));
        mTakeVideoModel.setText(Strings.getString(R.string.App_Take_Video, this));

        boolean gyroscopeState = CameraManager.getInstance().getGyroscopeSwitch();
        gyroscopeSwitch(gyroscopeState);//restore gyroscope state

        // The mirror state lives in the view's tag as a Boolean. onClick unboxes that tag, so it
        // must be set here before any click. Off is drawn with the icon flipped (scaleX -1).
        mMirror.setTag(false);
        CameraManager.getInstance().mirrorSwitch(false);
        mMirror.setScaleX(-1f);

        functionChange(mCurrentModelIsTakePhoto);
        alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.recode_dot);
        initDoubleIntenert();

        mManager = BiometricPromptManager.from(this);
    }

    /**
     * Runs last in both onCreate and onConfigurationChanged, after the views are found and set up,
     * so frames and clicks reach fields that are already initialised.
     */
    private void initListener() {
        CameraManager.getInstance().setOnAcceptBitmapListener(this);//accept bitmap
        CameraManager.getInstance().setOnOfflineListener(this);//offline listener
        CameraManager.getInstance().setDeviceInfoChange(this);//device info change

        mFilp.setOnClickListener(this);//screen rotate
        mTakePhoto.setOnClickListener(this);//take photo
        mAlbumLl.setOnClickListener(this);//go to album
        mMirrorLl.setOnClickListener(this);//mirror
        mGyroscopeOnRl.setOnClickListener(this);//gyroscope on
        mGyroscopeOffRl.setOnClickListener(this);//gyroscope off
        mTakePhotoModel.setOnClickListener(this);//shooting model
        mTakeVideoModel.setOnClickListener(this);//recoder model
        mCameraRl.setOnClickListener(this);//show function layout
        mSetting.setOnClickListener(this);//go to setting
    }


    /**
     * Shared by all buttons, so a tap on one button blocks taps on every other button for 300 ms.
     */
    private long lastClickTime = 0;
    private final long clickIntervalTime = 300;//click interval

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // With a click accepted at 1000 ms, a click at 1200 ms is dropped (200 < 300) and a click
        // at 1350 ms is accepted. A dropped click does not move lastClickTime.
        if (now - lastClickTime < clickIntervalTime) return;
        lastClickTime = now;

        switch (v.getId()) {
            case R.id.homepage_filp:
                // Requests the opposite orientation; onConfigurationChanged then swaps the layout.
                // startRecoderUI disables this button while recording.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation
                            (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//landscape screen
                } else {
                    setRequestedOrientation
                            (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//portrait screen
                }
                break;
            case R.id.camerashow_take_photo:
                // Shutter and album both need storage. When it is missing and
                // STORAGE_PERMISSION_TAG is stored, the system will no longer show the request, so
                // the settings dialog opens instead. Otherwise the two storage permissions are
                // requested with code 1224.
                if (PermissionInstans.getInstance().isHavaStoragePermission(this))
                {
                    // In video mode the same button both starts and stops recording through
                    // startTakeVideo.
                    if (mCurrentModelIsTakePhoto) {
                        startTakePhoto();
                    } else {
                        startTakeVideo();
                    }
                }
                else
                {
                    //没有存储权限
                    if (spUtils.getBoolean("STORAGE_PERMISSION_TAG", false)) {

                        showGoSettingPermissionDialog(2);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1224);
                    }
                }


                break;
            case R.id.homepage_camera_rl:
                hideOrShowView();
                break;
            case R.id.camerashow_album_ll:
                if (PermissionInstans.getInstance().isHavaStoragePermission(this))
                {
                    // Every successful verification clears this static flag, so later album visits
                    // in the same process skip the check.
                    if (Constant.IS_VERIFY_PASSWORD) {
                        passwordAuthentication();
                    } else {
                        MainFrameHandleInstance.getInstance().showAlbumListActivity(this);

                    }
                }
                else
                {
                    //没有存储权限
                    if (spUtils.getBoolean("STORAGE_PERMISSION_TAG", false)) {

                        showGoSettingPermissionDialog(2);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1224);
                    }
                }
                break;
            case R.id.camerashow_mirror_change_ll:
                // Flips the Boolean tag and informs CameraManager; the icon is drawn unflipped
                // while mirroring is on.
                if (!(boolean) mMirror.getTag()) {
                    mMirror.setTag(true);
                    CameraManager.getInstance().mirrorSwitch(true);
                    mMirror.setScaleX(1f);
                } else {
                    mMirror.setTag(false);
                    CameraManager.getInstance().mirrorSwitch(false);
                    mMirror.setScaleX(-1f);
                }
                break;
            case R.id.gyroscope_on_rl:
                // Each side only selects its own state, so tapping the side that is already
                // selected just reapplies it.
                gyroscopeSwitch(true);
                break;
            case R.id.gyroscope_off_rl:
                gyroscopeSwitch(false);
                break;
            // Only the label for the other mode is visible, so tapping it switches mode;
            // functionChange then hides it and shows the opposite label.
            case R.id.homepage_take_photo_tv:
                functionChange(true);
                break;
            case R.id.homepage_take_video_tv:
                functionChange(false);
                break;
            case R.id.homepage_setting:
                MainFrameHandleInstance.getInstance().showSettingActivity(this);
                break;

        }
    }

    /**
     * Toggles the overlay when the preview is tapped. It is ignored while isTakeVideoing is set,
     * which also covers the gap between stopping and the result arriving. The bars become
     * INVISIBLE and keep their space, while the gyroscope panel becomes GONE.
     */
    private void hideOrShowView() {
        if (isTakeVideoing) return;
        if (mHomepageFunctionRl.getVisibility() == View.VISIBLE) {
            mHomepageFunctionRl.setVisibility(View.INVISIBLE);
            mTopbar.setVisibility(View.INVISIBLE);
            mGyroscopeLl.setVisibility(View.GONE);
        } else {
            mHomepageFunctionRl.setVisibility(View.VISIBLE);
            mTopbar.setVisibility(View.VISIBLE);
            mGyroscopeLl.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back stops an active recording instead of leaving. Otherwise it shows an exit dialog
            // that does not close on an outside touch. The event is consumed either way.
            case KeyEvent.KEYCODE_BACK:
                if (isTakeVideoing) {
                    startTakeVideo();
                } else {
                    AppExitDialog exitDialog = new AppExitDialog(this, R.style.wdDialog);
                    exitDialog.setCanceledOnTouchOutside(false);
                    exitDialog.show();
                }
                break;

            default:
                return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    /**
     * take Photo
     */
    private void startTakePhoto() {
        // Hands the last shown frame to CameraManager with this activity as the result listener;
        // mBitmap is still null if no frame has arrived yet.
        CameraManager.getInstance().takePhoto(mBitmap, this);
    }

    /**
     * take Video
     */
    private void startTakeVideo() {
        // To start, the UI is set up first, which creates the timer, and then the recorder starts.
        // To stop, the UI is reset first, which cancels and clears the timer, and then the
        // recorder is stopped with this activity as the result listener.
        if (timer == null) {
            isTakeVideoing = true;
            startRecoderUI();
            CameraManager.getInstance().startVideoRecoder();
        } else {
            stopRecoderUI();
            CameraManager.getInstance().stopVideoRecoder(this);
        }
    }

    private void startRecoderUI() {
        mTakeVideoRecodeRl.setVisibility(View.VISIBLE);
        // Locks the controls that would leave the page, rotate it or change gyroscope state during
        // a recording. The mode switcher is hidden, while the mirror toggle and the shutter stay
        // usable, the shutter so it can stop recording.
        mChangeModelLl.setVisibility(View.INVISIBLE);
        mAlbumLl.setEnabled(false);
        mFilp.setEnabled(false);
        mSetting.setEnabled(false);
        mGyroscopeOnRl.setEnabled(false);
        mGyroscopeOffRl.setEnabled(false);
        timer = new Timer();
        // The first tick comes after one second and then one follows every second, so the label
        // reads 1, 2, 3 and so on. A new task per recording restarts the count at 0.
        timer.schedule(new ReflashTimerTask(), 1000, 1000);
        mTakeVideoRecodeImg.startAnimation(alphaAnimation);
    }

    private void stopRecoderUI() {
        mTakeVideoRecodeRl.setVisibility(View.GONE);
        mChangeModelLl.setVisibility(View.VISIBLE);
        mAlbumLl.setEnabled(true);
        mFilp.setEnabled(true);
        mSetting.setEnabled(true);
        mGyroscopeOnRl.setEnabled(true);
        mGyroscopeOffRl.setEnabled(true);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The reset to 0 goes through mHandler, the same queue the ticks use, instead of setting
        // the label directly.
        Message msg = Message.obtain();
        msg.obj = 0;
        msg.what = TAKE_VIDEO_REFLASH_TIME;
        mHandler.sendMessage(msg);
        mTakeVideoRecodeImg.clearAnimation();
    }

    /**
     * change gyroscope state
     */
    private void gyroscopeSwitch(boolean gyroscope) {
        // The selected half gets a white rounded background whose corner drawable depends on
        // isLand, and the other half loses its background. Both icons are chosen again by index (1
        // on, 2 off), selection and orientation. The state is then pushed to CameraManager, so
        // every call re-sends the current state.
        if (gyroscope) {
            if (isLand) {
                mGyroscopeOnRl.setBackground(getResources().getDrawable(R.drawable.shape_white_corner30_bottom));
            } else {
                mGyroscopeOnRl.setBackground(getResources().getDrawable(R.drawable.shape_white_corner30_left));
            }
            mGyroscopeOnImg.setImageResource(UtilTools.getModelImgResourecId(1, true,isLand));
            mGyroscopeOffImg.setImageResource(UtilTools.getModelImgResourecId(2, false,isLand));
            mGyroscopeOffRl.setBackground(null);

        } else {

            if (isLand) {
                mGyroscopeOffRl.setBackground(getResources().getDrawable(R.drawable.shape_white_corner30_top));
            } else {
                mGyroscopeOffRl.setBackground(getResources().getDrawable(R.drawable.shape_white_corner30_right));
            }
            mGyroscopeOnImg.setImageResource(UtilTools.getModelImgResourecId(1, false,isLand));
            mGyroscopeOffImg.setImageResource(UtilTools.getModelImgResourecId(2, true,isLand));
            mGyroscopeOnRl.setBackground(null);
        }

        CameraManager.getInstance().gyroscopeSwitch(gyroscope);
    }

    /**
     * take picture or recode result
     */
    @Override
    public void onTakePhotoOrRecoderListener(final boolean isSuccessful, final String path, int type) {
        // Called for both photos and recordings; clearing isTakeVideoing here makes the overlay
        // toggle work again. The toast is posted to the UI thread because the code does not assume
        // this callback arrives on the main thread.
        isTakeVideoing = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilTools.showResultToast(HomepageActivity.this, isSuccessful);
            }
        });
    }

    /**
     * Camera show screenshot
     */
    @Override
    public void onAcceptBitmap(Bitmap bmp) {
        // Frames reach the ImageView only through mHandler and are never set on it here.
        mHandler.sendMessage(mHandler.obtainMessage(REFLASH_IMAGE_SHOW, bmp));
    }

    /**
     * Runs on the Timer's own thread, so it never touches views. It only counts seconds and posts
     * them to mHandler.
     */
    private class ReflashTimerTask extends TimerTask {

        private int mRecoderTime;

        public ReflashTimerTask() {
            mRecoderTime = 0;
        }

        @Override
        public void run() {
            mRecoderTime++;
            Message msg = Message.obtain();
            msg.obj = mRecoderTime;
            msg.what = TAKE_VIDEO_REFLASH_TIME;
            mHandler.sendMessage(msg);
        }


    }

    /**
     * devices offline
     */
    @Override
    public void onOfflineListener() {
        // Guards against finishing twice when both this callback and the offline broadcast arrive.
        // onDestroy then stops any recording and detaches the observers.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    /**
     * devices online
     */
    @Override
    public void onOnlineListener() {

    }

    /**
     * devices connecting
     */
    @Override
    public void onConnectingListener() {

    }

    /**
     * connection error
     */
    @Override
    public void onConnectErrorListener(int errorCode) {

    }

    @Override
    public void onUpdataDeviceListener() {

    }

    @Override
    public void onWifiCameraInfoListener(WifiCameraStatusInfo wifiCameraStatusInfo) {

    }

    /**
     * Shows the label for the mode the user can switch to, sets the shutter icon and the
     * current-mode text, and then stores the choice for onClick and later reapplication.
     */
    private void functionChange(boolean isPhoto) {
        if (!isPhoto) {
            mTakePhoto.setImageResource(R.drawable.ic_take_video);
            mCurrentModel.setText(Strings.getString(R.string.App_Take_Video, this));
            mTakeVideoModel.setVisibility(View.INVISIBLE);
            mTakePhotoModel.setVisibility(View.VISIBLE);
        } else {
            mTakePhoto.setImageResource(R.drawable.ic_take_photo);
            mCurrentModel.setText(Strings.getString(R.string.GuidePager_Shooting, this));
            mTakePhotoModel.setVisibility(View.INVISIBLE);
            mTakeVideoModel.setVisibility(View.VISIBLE);
        }
        mCurrentModelIsTakePhoto=isPhoto;
    }

    private void initDoubleIntenert() {
    }

    private void showUnlock(KeyguardManager keyguardManager) {
        // The intent is null when no secure lock screen is set, and in that case nothing is
        // started.
        Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(null, null);
        if (intent != null) {
            startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
        }
    }

    /**
     * There are three outcomes. With a secure lock screen and the biometric prompt enabled, the
     * prompt is shown. With a secure lock screen only, the system credential screen is shown. With
     * no secure lock screen, the album opens directly without clearing IS_VERIFY_PASSWORD, so the
     * check runs again next time.
     */
    private void passwordAuthentication() {
        final KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);


        if (keyguardManager.isKeyguardSecure()) {
            // 是否可用指纹识别
            if (mManager.isBiometricPromptEnable()) {
                mManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                    /*
                     * 指纹验证开始
                     */
                    @Override
                    public void onShow() {
                        LogWD.writeMsg(this, 8, "dialog显示");
                    }

                    /*
                     * 点击了取消
                     */
                    @Override
                    public void onCancel() {
                    }

                    /*
                     * 使用密码解锁
                     */
                    @Override
                    public void onUsePassword() {

                        LogWD.writeMsg(this, 8, "使用密码解锁");
                        // Falls back to the lock-screen credential screen, whose result arrives in
                        // onActivityResult under code 125.
                        showUnlock(keyguardManager);
                    }

                    /*
                     * 指纹验证成功
                     */
                    @Override
                    public void onSucceeded() {
                        LogWD.writeMsg(this, 8, "指纹验证成功");
                        // Cleared before the album opens, so later visits skip verification.
                        Constant.IS_VERIFY_PASSWORD = false;
                        MainFrameHandleInstance.getInstance().showAlbumListActivity(HomepageActivity.this);
                    }

                    /*
                     * 指纹验证失败
                     */
                    @Override
                    public void onFailed() {
                        // Failure and error are only logged and leave the user on this page.
                        LogWD.writeMsg(this, 8, "指纹验证失败 请重新验证");
                    }

                    /*
                     * 验证错误
                     */
                    @Override
                    public void onError(int code, String reason) {
                        LogWD.writeMsg(this, 8, "指纹验证错误");
                    }
                });
            } else {
                LogWD.writeMsg(this, 8, "跳转解锁页面");
                showUnlock(keyguardManager);
            }
        } else {
            LogWD.writeMsg(this, 8, "未设置密码 直接进入");
            MainFrameHandleInstance.getInstance().showAlbumListActivity(HomepageActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles two sources: the credential screen (125) and the app settings screen (1222)
        // opened by goSettingPermission.
        if (requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS) {
            if (resultCode == RESULT_OK) {
                System.out.println("解锁成功");
                Constant.IS_VERIFY_PASSWORD = false;
                MainFrameHandleInstance.getInstance().showAlbumListActivity(HomepageActivity.this);
            } else {
                System.out.println("解锁失败");
            }
        } else if (requestCode == 1222) {
            // Only RESULT_CANCELED is acted on, and the permission is then checked directly
            // instead of relying on the result code. If it is granted, the stored flag is cleared
            // and a toast is shown. If it is still denied, the dialog reopens, so the user loops
            // until granting it or pressing cancel.
            if (resultCode == RESULT_CANCELED) {

                if (mCurrentRequestPermissionType == 1) {
                    if (PermissionInstans.getInstance().isHavaCameraPermission(this)) {
                        spUtils.putBoolean("CAMERA_PERMISSION_TA", false);
                        Toast.makeText(this, Strings.getString(R.string.App_Request_Permission_Suss, this), Toast.LENGTH_LONG).show();
                    } else {
                        showGoSettingPermissionDialog(mCurrentRequestPermissionType);
                    }
                } else if (mCurrentRequestPermissionType == 2) {
                    if (PermissionInstans.getInstance().isHavaStoragePermission(this)) {
                        spUtils.putBoolean("STORAGE_PERMISSION_TAG", false);
                        Toast.makeText(this, Strings.getString(R.string.App_Request_Permission_Suss, this), Toast.LENGTH_LONG).show();
                    } else {
                        showGoSettingPermissionDialog(mCurrentRequestPermissionType);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // an interrupted request delivers empty results
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is read: READ_EXTERNAL_STORAGE for 1224 and CAMERA for 1223. A
        // denial for which the system would show no rationale is stored as a flag, so the next tap
        // opens the settings dialog instead of a request.
        if (requestCode == 1224) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    spUtils.putBoolean("STORAGE_PERMISSION_TAG", true);
                }
            }
        } else if (requestCode == 1223) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

                    // The key "CAMERA_PERMISSION_TA" must stay spelled exactly as in
                    // onActivityResult, which clears it.
                    spUtils.putBoolean("CAMERA_PERMISSION_TA", true);
                }
            }
        }

    }

    /**
     * The title stays 0 for any type other than 1 or 2. OK comes back to mHandler as
     * GENERAL_DIALOG_OK, which calls goSettingPermission. The button texts are set after show.
     */
    private void showGoSettingPermissionDialog(int type) {

        mCurrentRequestPermissionType = type;
        int title = 0;
        if (mCurrentRequestPermissionType == 1) {
            title = R.string.App_Camera_Permission_Title;
        } else if (mCurrentRequestPermissionType == 2) {
            title = R.string.App_Storage_Permission_Title;
        }
        GeneralDialog dialog = new GeneralDialog(this, mHandler, title);
        dialog.show();
        dialog.setButtonText(R.string.App_Go_Setting, R.string.App_Button_Cancel);
    }

    private void goSettingPermission() {


        // Opens this app's details page in system settings. Request code 1222 routes the return
        // through onActivityResult, which uses mCurrentRequestPermissionType.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 1222);
    }

    private void checkPermission() {
        // Below API 23 permissions are granted at install, so initData runs at once. From 23 on it
        // runs at once only when none are missing; otherwise the missing ones are requested with
        // code 123.
        if (Build.VERSION.SDK_INT >= 23) {
            //检测是否拥有全部权限
            needRPDatas = checkAllPermissions();
            if (needRPDatas.size() == 0) {
                initData();
            } else {
                requestPermissions(needRPDatas.toArray(new String[needRPDatas.size()]), 123);
            }
        } else {
            initData();
        }
    }


    /**
     * Returns the denied subset of needRequestPermissions in declaration order, or an empty list
     * when all are granted.
     */
    public ArrayList<String> checkAllPermissions() {
        ArrayList<String> permissions = new ArrayList<>();

        for (int i = 0; i < needRequestPermissions.length; i++) {
            if (isPermissionDenied(needRequestPermissions[i])) {
                permissions.add(needRequestPermissions[i]);
            }
        }
        return permissions;
    }

    private boolean isPermissionDenied(String permission) {
        return checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Listens for two app-defined action strings, so senders must use exactly these strings.
     */
    public void registerBoadcastReceiverHandle() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("LANGUAGE_CHANGE_NOTIFY");
        filter.addAction("DEVICE_OFFLINE_NOTIFY");

        mRegisterBoadcastReceiver = new OfflineRegisterReceiver();
        registerReceiver(mRegisterBoadcastReceiver, filter);
    }

    private class OfflineRegisterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 8, "HomePageRegisterReceiver onReceive() action = " + action);
            // A receiver registered this way runs on the main thread, so views are updated
            // directly here.
            switch (action) {
                case "DEVICE_OFFLINE_NOTIFY":
                    // Same guard as onOfflineListener, since either path may close the page first.
                    if (!isFinishing() && !isDestroyed()) {
                        finish();
                    }
                    break;
                case "LANGUAGE_CHANGE_NOTIFY":

                    // Re-reads both mode labels, reruns functionChange to refresh the current-mode
                    // text, and reruns gyroscopeSwitch with the stored state, which also re-sends
                    // that state to CameraManager.
                    mTakePhotoModel.setText(Strings.getString(R.string.GuidePager_Shooting, HomepageActivity.this));
                    mTakeVideoModel.setText(Strings.getString(R.string.App_Take_Video, HomepageActivity.this));
                    gyroscopeSwitch(CameraManager.getInstance().getGyroscopeSwitch());
                    functionChange(mCurrentModelIsTakePhoto);
                    break;
            }
        }
    }


}
