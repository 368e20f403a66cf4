/*
 * Contract each device programme implements: lifecycle and commands called by CameraManager, plus
 * the SDK event hooks that the programme turns into CameraEventObserver calls.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera;

import android.content.Context;
import android.graphics.Bitmap;

import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.CameraCallBack;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;

/**
 * 摄像头方案：一个设备 SDK 的接入。SDK 通过 CameraCallBack（setStatus、setData、setCameraInfo）回调方案，
 * 方案再把事件交给 CameraEventObserver。
 */
public interface ICameraProgramme extends CameraCallBack {

    /** 以应用 Context 启动设备 SDK */
    void initProgrammeSdk(Context context);

    void disconnectDev();

    void releaseCamera();

    /** 重新连接设备 */
    void resetConnect2DevChange();

    /** 31 离线，32 发现设备，33 上线，2/3 上线失败 */
    void cameraOnlineOrOffline(int status);

    void licenseCheck();

    void showBitmap(Bitmap bitmap);

    void sendWifiCameraStatusInfo(int type, WifiCameraStatusInfo info);

    void getDeviceExcursion();

    void acceptResolutionList();

    void acceptCurrentResolution();

    void resolutionSet(AOADeviceCameraConfig config);

    void gyroscopeChangeAngle(float angle, float changeAngle);

    /** 设备按键：20 拍照，21 开始录像，22 结束录像，23 放大，24 缩小 */
    void acceptKeyPressStatus(int keyCode);

    void acceptThreshold(int threshold);

    void sendLowerBattery(int electricity);

    void sendBatteryAndChargingStatus(int who, float electricity, int charging, int poweroff);

    void sendLongTimePrompt(boolean show);

    /**
     * CameraManager registers a kind 1 listener before calling this.
     */
    void acceptFwInfo();

    /**
     * bitmap may be null when it comes from a device key pressed before any frame arrived.
     */
    void takePhoto(Bitmap bitmap);

    void startVideoRecoder();

    /**
     * CameraManager registers a kind 3 listener before calling this; startVideoRecoder gets none.
     */
    void stopVideoRecoder();
}
