/*
 * Singleton that builds one CameraEventObserver and the three programmes that report into it,
 * starts their SDKs on first access, and routes UI calls. Most calls go to whichever programme
 * mProgrammeType names, which the observer updates when a device is found or comes online. Mirror
 * and gyroscope calls always go to ValsadexCameraNew. Calls that expect a result register the
 * listener with the observer before asking the programme, so the listener is in place before any
 * callback.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera;

import android.graphics.Bitmap;

import com.jni.UStorageDeviceModule;
import com.jni.WifiCameraApi;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.otg.OtgCamera;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.valsadex.ValsadexCamera;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.valsadex_new.ValsadexCameraNew;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.WDApplication;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;

/**
 * 摄像头管理：一个事件观察者和三个方案（1 ValsadexCamera，2 OtgCamera，3 ValsadexCameraNew），
 * 界面的调用交给当前方案（发现设备的方案）或观察者。
 */
public class CameraManager {

    /** 当前方案：1 ValsadexCamera，2 OtgCamera，3 ValsadexCameraNew */
    public static int mProgrammeType = 3;

    /**
     * Double-checked locking; volatile makes the assigned reference visible to other threads.
     */
    private static volatile CameraManager instance;

    private final CameraEventObserver mCameraEventObserver = new CameraEventObserver();
    /**
     * Field initialisers run in order, so the observer exists before each programme receives it.
     */
    private final ValsadexCamera mValsadexCamera = new ValsadexCamera(mCameraEventObserver);
    private final OtgCamera mOtgCamera = new OtgCamera(mCameraEventObserver);
    private final ValsadexCameraNew mValsadexCameraNew = new ValsadexCameraNew(mCameraEventObserver);

    public static CameraManager getInstance() {
        if (instance == null) {
            synchronized (CameraManager.class) {
                if (instance == null) {
                    CameraManager manager = new CameraManager();
                    instance = manager;
                    // The SDKs are started once, inside the lock, on the first caller's thread.
                    manager.initProgrammeSdks();
                }
            }
        }
        return instance;
    }

    /**
     * 启动三个方案的 SDK。两个 Wi-Fi SDK 先拿到各自方案作为回调（USB 方案在 tryAttcheDeviceHandle 时交出回调）。
     */
    private void initProgrammeSdks() {
        LogWD.writeMsg(this, 8, "initProgrammeSdks");
        // Callbacks are handed over before the loop starts the SDKs.
        UStorageDeviceModule.getInstance().setCameraCallBack(mValsadexCamera);
        WifiCameraApi.getInstance().setCameraCallBack(mValsadexCameraNew);
        // Types 1 to 3, each started with the application Context.
        for (int type = 1; type <= 3; type++) {
            getProgramme(type).initProgrammeSdk(WDApplication.getInstance());
        }
    }

    public ICameraProgramme getProgramme(int type) {
        // Any value other than 1 or 2, including 0 or an unknown type, returns ValsadexCameraNew.
        switch (type) {
            case 1:
                return mValsadexCamera;
            case 2:
                return mOtgCamera;
            default:
                return mValsadexCameraNew;
        }
    }

    private ICameraProgramme current() {
        // Reads the static field on each call, so a switch made by the observer takes effect on
        // the next UI call.
        return getProgramme(mProgrammeType);
    }

    /**
     * 当前方案的 SDK 回调状态：0 无，1 发现设备，2 上线，3 上线失败，4 掉线（USB 方案在线为 2）
     */
    public int getSDKCallbackOnlineStatus() {
        switch (mProgrammeType) {
            case 1:
                return mValsadexCamera.getSDKCallbackOnlineStatus();
            case 2:
                // OtgCamera only reports online or not, mapped to 2 or 0, so codes 1, 3 and 4
                // never come from it.
                return mOtgCamera.ismOnlineStatus() ? 2 : 0;
            default:
                return mValsadexCameraNew.getSDKCallbackOnlineStatus();
        }
    }

    public void acceptFwInfo(CameraEventObserver.OnAcceptFwInfoListener listener) {
        // The listener stays registered afterwards until removeEventObserverListenser(1, listener)
        // is called.
        mCameraEventObserver.addListener(1, listener);
        current().acceptFwInfo();
    }

    /** 最后一次读到的固件信息，未读到时为 null */
    public CameraFirmInfo getDeviceFirmInfo() {
        return mCameraEventObserver.getFirmInfo();
    }

    public void takePhoto(Bitmap bitmap, CameraEventObserver.OnTakePhotoOrRecoderListener listener) {
        // The same listener is not added twice, so repeated calls with one listener still give one
        // callback per result.
        mCameraEventObserver.addListener(3, listener);
        current().takePhoto(bitmap);
    }

    public void startVideoRecoder() {
        current().startVideoRecoder();
    }

    public void stopVideoRecoder(CameraEventObserver.OnTakePhotoOrRecoderListener listener) {
        // Only stopping registers a result listener; startVideoRecoder registers none.
        mCameraEventObserver.addListener(3, listener);
        current().stopVideoRecoder();
    }

    public void resetConnect2DevChange() {
        current().resetConnect2DevChange();
    }

    public void mirrorSwitch(boolean isOpen) {
        // Goes straight to ValsadexCameraNew whatever the current programme is.
        mValsadexCameraNew.mirrorSwitch(isOpen);
    }

    public void gyroscopeSwitch(boolean isOpen) {
        mValsadexCameraNew.setShowCircle(isOpen);
    }

    public boolean getGyroscopeSwitch() {
        return mValsadexCameraNew.isShowCircle();
    }

    public void setOnAcceptBitmapListener(CameraEventObserver.OnAcceptBitmapListener listener) {
        // Registration only; no request is sent to the device.
        mCameraEventObserver.addListener(2, listener);
    }

    public void setOnOfflineListener(CameraEventObserver.OfflineListener listener) {
        mCameraEventObserver.addListener(12, listener);
    }

    public void setDeviceInfoChange(CameraEventObserver.OnWifiCameraInfoListener listener) {
        mCameraEventObserver.addListener(14, listener);
    }

    /** 注销监听：1 固件信息，2 画面，3 拍照/录像结果，12 在线状态，14 设备信息 */
    public void removeEventObserverListenser(int kind, Object listener) {
        mCameraEventObserver.removeListener(kind, listener);
    }
}
