/*
 * Collects the events that the three camera programmes report and passes them on. Some become
 * app-wide broadcasts through MainFrameHandleInstance. Others go to listeners that screens
 * register by kind through CameraManager, kept in CopyOnWriteArrayList so programmes can iterate
 * on their own threads while screens add or remove entries without locking. Online-status events
 * also set CameraManager.mProgrammeType, which decides which programme later UI calls reach. The
 * last firmware info and the last preview frame are cached in volatile fields: the frame is what a
 * device photo key captures, and the firmware info is what CameraManager.getDeviceFirmInfo
 * returns.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;
import com.jni.tool.vedioChangeInfo;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.FunctionSwitch;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.maininitframe.MainFrameHandleInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 方案事件的汇总：三个方案把设备状态、画面、结果交到这里，再转成广播或交给界面注册的监听。
 * 监听按种类各存一组（1 固件信息，2 画面，3 拍照/录像结果，12 在线状态，14 设备信息），
 * 同一种类可有多个界面同时监听。在线状态监听在主线程回调，其余在方案的线程回调。
 */
public class CameraEventObserver {

    /**
     * Receives the outcome of a firmware read; cameraFirmInfo is passed as the programme gave it,
     * even when status is false.
     */
    public interface OnAcceptFwInfoListener {
        void onOnAcceptFwInfoListener(boolean status, CameraFirmInfo cameraFirmInfo);
    }

    /**
     * Called for every preview frame on the reporting programme's thread; the same Bitmap is also
     * kept as mLastBitmap.
     */
    public interface OnAcceptBitmapListener {
        void onAcceptBitmap(Bitmap bmp);
    }

    public interface OnTakePhotoOrRecoderListener {
        /** type 1 拍照，2 录像 */
        void onTakePhotoOrRecoderListener(boolean isSuccessful, String path, int type);
    }

    /**
     * All five callbacks run on the main thread, posted by cameraOnlineOrOffline.
     */
    public interface OfflineListener {
        void onOfflineListener();

        void onOnlineListener();

        void onConnectingListener();

        /**
         * errorCode is the raw status, 2 or 3.
         */
        void onConnectErrorListener(int errorCode);

        /** 当前方案换成了另一个设备 */
        void onUpdataDeviceListener();
    }

    public interface OnWifiCameraInfoListener {
        void onWifiCameraInfoListener(WifiCameraStatusInfo wifiCameraStatusInfo);
    }

    /**
     * One list per listener kind; copy-on-write, so the loops in the send methods iterate a
     * snapshot and never throw ConcurrentModificationException when a screen unregisters during a
     * callback.
     */
    private final List<OnAcceptFwInfoListener> mFwListeners = new CopyOnWriteArrayList<>();
    private final List<OnAcceptBitmapListener> mBitmapListeners = new CopyOnWriteArrayList<>();
    private final List<OnTakePhotoOrRecoderListener> mResultListeners = new CopyOnWriteArrayList<>();
    private final List<OfflineListener> mOfflineListeners = new CopyOnWriteArrayList<>();
    private final List<OnWifiCameraInfoListener> mDeviceInfoListeners = new CopyOnWriteArrayList<>();

    /**
     * Used only to move online-status callbacks onto the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only on a successful firmware read, so a failure keeps the previous value; null until
     * the first success.
     */
    private volatile CameraFirmInfo mFirmInfo;
    /**
     * Most recent frame from any programme, used by key 20 to take a photo; null until the first
     * frame arrives.
     */
    private volatile Bitmap mLastBitmap;

    /** 按种类注册监听，已在的不重复加入 */
    void addListener(int kind, Object listener) {
        // An unknown kind yields null and the call is ignored, as is a null listener; contains()
        // uses equals, so the same object is never added twice.
        List<Object> list = listeners(kind);
        if (list != null && listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Unknown kinds are ignored, and removing a listener that was never added changes nothing.
     */
    void removeListener(int kind, Object listener) {
        List<Object> list = listeners(kind);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Maps kind codes to the typed lists; the cast through List<?> lets one add/remove path serve
     * all five types, so the caller must pass a listener of the matching interface or a
     * ClassCastException appears when that list is iterated.
     */
    @SuppressWarnings("unchecked")
    private List<Object> listeners(int kind) {
        switch (kind) {
            case 1:
                return (List<Object>) (List<?>) mFwListeners;
            case 2:
                return (List<Object>) (List<?>) mBitmapListeners;
            case 3:
                return (List<Object>) (List<?>) mResultListeners;
            case 12:
                return (List<Object>) (List<?>) mOfflineListeners;
            case 14:
                return (List<Object>) (List<?>) mDeviceInfoListeners;
            default:
                return null;
        }
    }

    CameraFirmInfo getFirmInfo() {
        return mFirmInfo;
    }

    /**
     * 方案的在线状态：32 发现设备，33 上线，2/3 上线失败，31 掉线。发现或上线的方案成为当前方案。
     */
    public void cameraOnlineOrOffline(final int status, int who) {
        LogWD.writeMsg(this, 8, "cameraOnlineOrOffline status: " + status + " who: " + who);
        // Only discovery (32) and online (33) can switch the current programme, e.g.
        // mProgrammeType 3 with status 33 from who 1 sets changed to true and mProgrammeType to 1.
        boolean changed = false;
        if (status == 32 || status == 33) {
            changed = CameraManager.mProgrammeType != who;
            CameraManager.mProgrammeType = who;
        }
        // Copied to a final local so the posted Runnable can read it.
        final boolean deviceChanged = changed;
        switch (status) {
            case 32:
                MainFrameHandleInstance.getInstance().sendFindDeivceBoradcastNotify();
                break;
            case 33:
                MainFrameHandleInstance.getInstance().sendRegistSuccfulBoradcastNotify();
                break;
            case 2:
            case 3:
                MainFrameHandleInstance.getInstance().sendRegistErrorBoradcastNotify(status);
                break;
            case 31:
                MainFrameHandleInstance.getInstance().sendDeviceOfflineBoradcastNotify();
                break;
            // Any other status is dropped before listeners are told.
            default:
                return;
        }
        // Listeners are called on the main thread after the broadcast is sent; each gets
        // onUpdataDeviceListener first when the programme changed, then its status callback.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OfflineListener listener : mOfflineListeners) {
                    if (deviceChanged) {
                        listener.onUpdataDeviceListener();
                    }
                    if (status == 32) {
                        listener.onConnectingListener();
                    } else if (status == 33) {
                        listener.onOnlineListener();
                    } else if (status == 31) {
                        listener.onOfflineListener();
                    } else {
                        listener.onConnectErrorListener(status);
                    }
                }
            }
        });
    }

    /** 设备上线后的许可证校验，交给发起的方案 */
    public void cameraLicCheck(boolean check, int who) {
        // When check is false only the log is written; otherwise the programme that sent the event
        // runs its own licence check.
        LogWD.writeMsg(this, 8, "cameraLicCheck who: " + who);
        if (check) {
            CameraManager.getInstance().getProgramme(who).licenseCheck();
        }
    }

    public void sendAllEventResponse2LicenseCheckObserver(boolean isRight, int who) {
        LogWD.writeMsg(this, 8, "license check: " + isRight + " who: " + who);
        // A failed check is broadcast as an online failure with status 3, then as a licence error;
        // a passing check sends nothing, and online-status listeners are not called either way.
        if (!isRight) {
            MainFrameHandleInstance.getInstance().sendRegistErrorBoradcastNotify(3);
            MainFrameHandleInstance.getInstance().sendLicenseCheckErrorAndOnlineBoradcastNotify();
        }
    }

    public void sendAllEventResponse2FWObserver(boolean isSuccessful, CameraFirmInfo cameraFirmInfo, int who) {
        LogWD.writeMsg(this, 8, "fw info: " + isSuccessful + " who: " + who);
        // On success the info is cached and its product name becomes
        // FunctionSwitch.CurrentDeviceModelName; listeners are called on the caller's thread in
        // both cases.
        if (isSuccessful) {
            mFirmInfo = cameraFirmInfo;
            FunctionSwitch.CurrentDeviceModelName = cameraFirmInfo.getProduct();
        }
        for (OnAcceptFwInfoListener listener : mFwListeners) {
            listener.onOnAcceptFwInfoListener(isSuccessful, cameraFirmInfo);
        }
    }

    public void sendAllEventResponse2ShowBitmapObserver(Bitmap bitmap, int who) {
        // Cached before the loop, so a key press during the callbacks already sees this frame; who
        // is not used.
        mLastBitmap = bitmap;
        for (OnAcceptBitmapListener listener : mBitmapListeners) {
            listener.onAcceptBitmap(bitmap);
        }
    }

    public void sendAllTakePhotoRecoder2ResultObserver(boolean isSuccessful, String path, int type) {
        LogWD.writeMsg(this, 16, "take photo/video result: " + isSuccessful + " type: " + type + " " + path);
        // Listeners stay registered after a result, so later photo and recording results also
        // reach them until they are removed.
        for (OnTakePhotoOrRecoderListener listener : mResultListeners) {
            listener.onTakePhotoOrRecoderListener(isSuccessful, path, type);
        }
    }

    /**
     * 设备按键：20 拍下最后一帧，21 开始录像，22 结束录像，结果交给结果监听；23/24 缩放无对应功能，只记日志。
     */
    public void sendAllEventKeyPressStatus2Programme(int keyCode, int who) {
        LogWD.writeMsg(this, 2, "device key: " + keyCode + " who: " + who);
        // Chosen by who, not by the current programme, so the key acts on the programme that
        // reported it.
        ICameraProgramme programme = CameraManager.getInstance().getProgramme(who);
        switch (keyCode) {
            case 20:
                // Passes the cached frame, which is still null if no frame has come yet.
                programme.takePhoto(mLastBitmap);
                break;
            case 21:
                programme.startVideoRecoder();
                break;
            case 22:
                programme.stopVideoRecoder();
                break;
            // Keys 23, 24 and any other code are only logged.
            default:
                break;
        }
    }

    public void sendAllEventResponse2LowerBatteryObserver(int electricity) {
        LogWD.writeMsg(this, 2, "lower battery: " + electricity);
        // The level is only logged; the broadcast carries no value.
        MainFrameHandleInstance.getInstance().sendLowerBatteryBoradcastNotify();
    }

    public void sendAllEventResponse2DeviceInfoObserver(WifiCameraStatusInfo info) {
        // Called on the caller's thread with no caching, so a screen that registers later sees
        // only later updates.
        for (OnWifiCameraInfoListener listener : mDeviceInfoListeners) {
            listener.onWifiCameraInfoListener(info);
        }
    }

    public void sendAllEventResponse2GyroscopeObserver(float angle, float changeAngle, int who) {
        LogWD.writeMsg(this, 2, "angle: " + angle + " change: " + changeAngle);
        // The cast truncates toward zero, e.g. 12.9 gives 12 and -12.9 gives -12, stored in the
        // shared FunctionSwitch.Angle.
        FunctionSwitch.Angle = (int) angle;
    }

    /**
     * This and the remaining events are only logged.
     */
    public void sendAllEventResponse2BatteryAndChargingObserver(int who, float electricity, int charging, int poweroff) {
        LogWD.writeMsg(this, 2, "battery: " + electricity + " charging: " + charging + " poweroff: " + poweroff);
    }

    public void sendAllEventResponse2ThresoldObserver(int threshold, int who) {
        LogWD.writeMsg(this, 2, "threshold: " + threshold);
    }

    public void sendAllEventResponse2LongTimeObserver(boolean show) {
        LogWD.writeMsg(this, 2, "long time prompt: " + show);
    }

    public void sendAllDeviceExcursionListener(boolean isSuccessful, vedioChangeInfo info) {
        LogWD.writeMsg(this, 2, "device excursion: " + isSuccessful);
    }

    public void sendAllEventResponse2ResolutionObserver(ArrayList resolutions) {
        LogWD.writeMsg(this, 2, "resolutions: " + resolutions);
    }

    public void sendAllEventResponse2CurrentResolutionObserver(AOADeviceCameraConfig config) {
        LogWD.writeMsg(this, 2, "current resolution: " + config);
    }

    public void sendAllEventResponse2SetResolutionObserver(boolean isSuccessful) {
        LogWD.writeMsg(this, 2, "set resolution: " + isSuccessful);
    }
}
