/*
 * Drives a camera attached over USB. A background attach step reports file-system and license
 * results through a callback, and that callback starts or stops a loop that keeps pulling frames
 * from the native storage module into one shared AOADeviceCameraData buffer. Each frame that has
 * data is passed on to the CameraEventObserver as battery state, a size-based threshold, physical
 * key presses, a motion prompt and a decoded Bitmap, mostly with 2 as the last argument. Online
 * state, the last Bitmap and the recording flag are fields shared by the frame loop, the callback
 * and the short worker threads that save photos, record AVI video and read firmware or excursion
 * data. initProgrammeSdk must run first, and the loop only starts after the callback reports type
 * 1 without an earlier type 0 error.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.otg;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.CameraEventObserver;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.ICameraProgramme;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.WDApplication;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.FunctionSwitch;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.FileUtil;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.ImgUtil;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.media.OperateLocalMedia;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.maininitframe.MainFrameHandleInstance;
import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.AOADeviceHandle.AOADevicePlugHandle;
import com.jni.UStorageDeviceModule;
import com.jni.WifiCameraInfo.WifiCameraPic;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;
import com.jni.tool.vedioChangeInfo;

import java.io.File;

public class OtgCamera implements ICameraProgramme {
    /**
     * Holds the last decoded frame. The frame loop writes it and the photo worker reads it, so a
     * photo saves whatever frame is current when that worker runs.
     */
    private Bitmap mBitmap;
    /**
     * Flag for the frame loop. It is volatile because destoryThread clears it from the callback
     * thread while the loop thread reads it.
     */
    private volatile boolean isRuning;
    private CameraEventObserver mCameraEventObserver;
    /**是否是第一次点击录制按钮**/
    private boolean mDevViceoFirstClick = true;
    /**
     * Becomes true only after the startAviVideoRecord call returns, and false again in
     * stopVideoRecoder. physicalKeysHandler sends the save key only while it is set.
     */
    private boolean IS_RECODEER = false;
    /**
     * Becomes true only when cameraOnlineOrOffline receives 33, for example from licenseCheck.
     * Every other status sets it false.
     */
    private boolean mOnlineStatus = false;
    /**
     * Set when attach type 0 reports rec -1. While it is set, type 1 neither reports status 3 nor
     * starts the loop, and only type 3 clears it.
     */
    private boolean mIsScamError = false;
    private String mVideoSavePath = "";

    /**
     * Static, so all instances share it. It is set from the type 1 result, cleared on type 3, and
     * read by the frame loop to decide whether to request a license check.
     */
    public static boolean LICENSE_CHECK_ISOK = false;

    public boolean ismOnlineStatus() {
        return mOnlineStatus;
    }

    public void setmOnlineStatus(boolean mOnlineStatus) {
        this.mOnlineStatus = mOnlineStatus;
    }

    public OtgCamera(CameraEventObserver mCameraEventObserver) {
        this.mCameraEventObserver = mCameraEventObserver;
        // This single buffer is created once and reused by every cameraGet call in the frame loop.
        aoaDeviceCameraData = new AOADeviceCameraData();
    }

    /**
     * Toggled by each acceptThreshold call, so only every other frame's size is forwarded.
     */
    private boolean mIsThreshold = true;

    /**
     * Attaching runs on a new thread so the caller does not wait. All later state changes arrive
     * through iFileSystemInitSucc.
     */
    private void initDeviceSDK() {
        LogWD.writeMsg(this, Log.INFO, "initDeviceSDK()" );
        new Thread() {
            @Override
            public void run() {
                UstorageDeviceInstance.getInstance().tryAttcheDeviceHandle(MainFrameHandleInstance.getInstance().getmInitContext(), iFileSystemInitSucc);
            }
        }.start();
    }

    /**
     * Dispatches attach events by type: 0 is the file-system result, 1 is the license and init
     * result that starts the frame loop, and 3 tears everything down. Other types are ignored.
     */
    private AOADevicePlugHandle.IFileSystemInitSucc  iFileSystemInitSucc = new AOADevicePlugHandle.IFileSystemInitSucc() {
        @Override
        public void fileSystemInitType(int type, int rec, int deviceType) {
            LogWD.writeMsg(this, Log.INFO, "iFileSystemInitSucc fileSystemInitType() 设备插入,系统初始化 type = " + type + " rec = " + rec + " deviceType: " + deviceType);
            switch (type) {
                case 0:
                    // rec -1 marks an error that blocks the later type 1 step. Any other value
                    // reports status 32.
                    if (rec != -1) {
                        cameraOnlineOrOffline(32);
                    } else {
                        mIsScamError = true;
                    }
                    break;

                case 1:
                    // -3 表示 license 校验未通过
                    LICENSE_CHECK_ISOK = rec != -3;
                    // Example: rec -3 clears the license flag and, being negative, also reports
                    // status 3. A rec of 0 or above starts the frame loop.
                    if (rec < 0) {
                        if (!mIsScamError) {
                            cameraOnlineOrOffline(3);
                        }
                    } else if (rec == 0) {
                        if (!mIsScamError) {
                            initThread();
                        }
                    } else {
                        // 插入摄像头,初始化系统
                        if (!mIsScamError) {
                            initThread();
                        }
                    }
                    break;

                case 3:
                    // The loop is stopped and joined before the flags reset and the device module
                    // is destroyed, so its last cameraGet call has ended by then.
                    destoryThread();
                    // Status 31 is sent only if the camera was online, so a camera that never
                    // reached 33 gets no offline event.
                    if (mOnlineStatus) {
                        cameraOnlineOrOffline(31);
                    }
                    mIsScamError = false;
                    LICENSE_CHECK_ISOK = false;
                    UstorageDeviceInstance.getInstance().dectoryDeviceModule();
                    break;

                default:
                    break;
            }
        }
    };

    private Thread getFrameDataThread;
    private AOADeviceCameraData aoaDeviceCameraData;

    private void initThread() {
        // A loop that is already running is kept, so that no second loop shares its frame buffer.
        if (getFrameDataThread != null && getFrameDataThread.isAlive()) {
            return;
        }
        isRuning = true;
        getFrameDataThread = new Thread() {
            @Override
            public void run() {
                super.run();
                // Each pass handles one cameraGet result. Exceptions and OutOfMemoryError are
                // logged and the loop keeps going.
                while (isRuning) {

                    try {
                        acceptImageData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogWD.writeMsg(e);
                    } catch (OutOfMemoryError e) {
                        LogWD.writeMsg(e);
                    }
                }
            }
        };
        if (!getFrameDataThread.isAlive()) {
            getFrameDataThread.start();
        }
    }

    private void destoryThread() {
        if (getFrameDataThread != null && getFrameDataThread.isAlive()) {
            // The loop checks isRuning only between iterations, so a call to acceptImageData
            // already in progress still finishes; the interrupt wakes a fetch that waits, and the
            // join waits for that call to end.
            isRuning = false;
            getFrameDataThread.interrupt();
            try {
                getFrameDataThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Cleared even when no thread was running, so the next initThread always builds a new
        // thread.
        getFrameDataThread = null;
    }

    /**
     * Runs one pass of the frame loop. A positive errCode means a frame; 0 means no frame yet,
     * retried after 20 ms; a negative value reports offline once and then retries every 500 ms.
     */
    private void acceptImageData() {

        int errCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.cameraGet(aoaDeviceCameraData);
        LogWD.writeMsg(this,Log.VERBOSE, "请求画面 errCode: " + errCode);
        if (errCode > 0) {
            // A positive code with no bytes is treated like having no frame, with a shorter 10 ms
            // back-off.
            if (aoaDeviceCameraData.data == null || aoaDeviceCameraData.data.length == 0) {
                LogWD.writeMsg(this,Log.VERBOSE, "没有数据");
                SystemClock.sleep(10);
                return;
            }
            // Repeats on every frame while offline with a passing license, until something sends
            // status 33.
            if (!mOnlineStatus && LICENSE_CHECK_ISOK) {
                mCameraEventObserver.cameraLicCheck(true, 2);
            }
            LogWD.writeMsg(this,Log.VERBOSE, "电量：" + aoaDeviceCameraData.electricity + " 充電狀態： " + aoaDeviceCameraData.charging);
            sendBatteryAndChargingStatus(2, aoaDeviceCameraData.electricity, aoaDeviceCameraData.charging,aoaDeviceCameraData.poweroff); //充电电量，充电状态

            System.out.println("电量：" + aoaDeviceCameraData.electricity + " 充電狀態： " +  aoaDeviceCameraData.charging);
            LogWD.writeMsg(this,Log.VERBOSE, "阈值");
            // Passes the encoded byte count of the frame, not a pixel size.
            acceptThreshold(aoaDeviceCameraData.data.length);//阈值
            LogWD.writeMsg(this,Log.VERBOSE, "判断是否有物理按键需要处理");
            physicalKeysHandler(); //物理按键处理（拍照、录制按钮）
            LogWD.writeMsg(this,Log.VERBOSE, "陀螺仪角度处理");
            sendLongTimePrompt(aoaDeviceCameraData.needmove == 1);
            Bitmap bitmap = ImgUtil.byteToBitmap(aoaDeviceCameraData.data);
            mBitmap = bitmap;
            // These global sizes are later used to size the AVI recording.
            Constant.BITMAP_WIDTH = bitmap.getWidth();
            Constant.BITMAP_HEIGHT = bitmap.getHeight();
            showBitmap(bitmap);
        } else if (errCode == 0) {
            //拿不到画面
            SystemClock.sleep(20);
        } else {
            if (mOnlineStatus) {
                cameraOnlineOrOffline(31);
            }
            SystemClock.sleep(500);
        }
    }


    //aoaDeviceCameraData.take  0 停  1 拍照  2 录制 3 拍照和录制
    private void physicalKeysHandler() {
        // Sent on every frame where take is 1 or 3, not only on the frame where the press starts.
        if (aoaDeviceCameraData.take == 1 || aoaDeviceCameraData.take == 3) {
            //拍照
            LogWD.writeMsg(this,Log.VERBOSE, "物理拍摄按键");
            acceptKeyPressStatus(20);//拍照按键处理
        }
        // Edge detection: 21 is sent only on the first frame with take 2 or 3, and 22 only on the
        // first frame back at 0 while recording. Example: takes 0,2,2,0 send 21 once, then 22 once
        // if IS_RECODEER became true in between. A take of 1 leaves the flag alone, so 2,1,2 sends
        // 21 only once.
        if (aoaDeviceCameraData.take == 2 || aoaDeviceCameraData.take == 3) {
            //录制
            if (mDevViceoFirstClick) {
                LogWD.writeMsg(this,Log.VERBOSE, "物理录制按键 开始");
                acceptKeyPressStatus(21);
            }
            mDevViceoFirstClick = false;
        } else if (aoaDeviceCameraData.take == 0) {
            if (!mDevViceoFirstClick && IS_RECODEER) {
                LogWD.writeMsg(this,Log.VERBOSE, "物理录制按键 保存");
                //保存
                acceptKeyPressStatus(22);
            }
            mDevViceoFirstClick = true;
        }
        // Zoom 1 sends 24 and zoom 2 sends 23, on every frame the value is held.
        if (aoaDeviceCameraData.zoom == 1) {
            LogWD.writeMsg(this,Log.VERBOSE, "物理 缩小 按键");
            acceptKeyPressStatus(24);
        } else if (aoaDeviceCameraData.zoom == 2) {
            LogWD.writeMsg(this,Log.VERBOSE, "物理 放大 按键");
            acceptKeyPressStatus(23);
        }
    }


    @Override
    public void initProgrammeSdk(Context context) {
        initDeviceSDK();
    }

    @Override
    public void releaseCamera() {
        if (mOnlineStatus) {
            cameraOnlineOrOffline(31);
        }
    }

    @Override
    public void cameraOnlineOrOffline(int status) {

        // Only 33 counts as online; 31, 32 and 3 all leave mOnlineStatus false.
        mOnlineStatus = status == 33;
        mCameraEventObserver.cameraOnlineOrOffline(status,2);
    }

    @Override
    public void licenseCheck() {
        cameraOnlineOrOffline(33);
        // Reports the license result with 1 as the last argument, unlike the 2 used for frame
        // events.
        mCameraEventObserver.sendAllEventResponse2LicenseCheckObserver(true, 1);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        LogWD.writeMsg(this, Log.VERBOSE, "showBitmap mIsOnline: ");
        mCameraEventObserver.sendAllEventResponse2ShowBitmapObserver(bitmap, 2);
    }

    @Override
    public void acceptKeyPressStatus(int keyType) {
        LogWD.writeMsg(this,Log.VERBOSE, "acceptKeyPressStatus keyType: " + keyType);
        mCameraEventObserver.sendAllEventKeyPressStatus2Programme(keyType, 2);
    }

    @Override
    public void acceptThreshold(int threshold) {

        LogWD.writeMsg(this, Log.VERBOSE, "sendAllEventResponse2ThresoldObserver threshold: " + threshold);
        // Example: calls with sizes 100, 110 and 120 forward 100 and 120. The flag flips on every
        // call, whether or not it forwarded.
        if (mIsThreshold) {
            mCameraEventObserver.sendAllEventResponse2ThresoldObserver(threshold, 2);
        }
        mIsThreshold = !mIsThreshold;
    }

    @Override
    public void sendBatteryAndChargingStatus(int type,float batteryLevel, int charging,int poweroff) {
        // The log reads battery from the shared buffer, while the observer receives the passed
        // arguments.
        LogWD.writeMsg(this, Log.VERBOSE, "sendAllEventResponse2BatteryAndChargingObserver 电量：" + aoaDeviceCameraData.battery + " 充電狀態： " +  aoaDeviceCameraData.charging);

        mCameraEventObserver.sendAllEventResponse2BatteryAndChargingObserver(type,batteryLevel, charging,poweroff);

    }





    /**
     * The resolution, gyroscope, reconnect, resolution-set and disconnect methods have empty
     * bodies, so those calls do nothing here.
     */
    @Override
    public void acceptCurrentResolution() {

    }

    @Override
    public void acceptResolutionList() {

    }

    @Override
    public void acceptFwInfo() {
        // Reads firmware on a worker thread. The filled CameraFirmInfo is sent even when errorCode
        // is not 0, together with the flag errorCode == 0.
        new Thread() {
            @Override
            public void run() {
                AOADeviceFirmInfo deviceFirmInfo = new AOADeviceFirmInfo();
                int errorCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.aoaGetFirmInfo(deviceFirmInfo);
                LogWD.writeMsg(this,Log.VERBOSE, "errorCode = " + errorCode);
                CameraFirmInfo cameraFirmInfo = new CameraFirmInfo();
                cameraFirmInfo.setFwint(deviceFirmInfo.Getfwint());
                cameraFirmInfo.setVersion(deviceFirmInfo.getFwVersion());
                cameraFirmInfo.setHwVersion(deviceFirmInfo.getHwVersion());
                cameraFirmInfo.setLicense(deviceFirmInfo.getLicense());
                cameraFirmInfo.setSn(deviceFirmInfo.getSn());
                cameraFirmInfo.setVendor(deviceFirmInfo.getModelName());
                cameraFirmInfo.setProduct(deviceFirmInfo.getManuFacture());
                mCameraEventObserver.sendAllEventResponse2FWObserver(errorCode == 0, cameraFirmInfo, 2);
            }
        }.start();
    }

    @Override
    public void gyroscopeChangeAngle(float angle, float changeAngle) {

    }

    @Override
    public void resetConnect2DevChange() {

    }

    @Override
    public void resolutionSet(AOADeviceCameraConfig aoaDeviceCameraConfig) {

    }

    @Override
    public void takePhoto(Bitmap bitmap) {
        LogWD.writeMsg(this, 16, "take photo");
        // The shutter sound plays on the calling thread before saving starts, so it plays even if
        // the save then fails.
        UtilTools.playTakePhotoAudio(MainFrameHandleInstance.getInstance().getmInitContext());
        new Thread() {
            @Override
            public void run() {
                boolean isSuccessful = false;
                // The bitmap argument is not used; the last frame in mBitmap is saved instead.
                // With no frame yet, false is reported.
                if (mBitmap != null) {
                    isSuccessful = isSavePhotoSuccful(mBitmap);
                }
                mCameraEventObserver.sendAllTakePhotoRecoder2ResultObserver(isSuccessful, "",1);
            }
        }.start();

    }

    private boolean isSavePhotoSuccful(Bitmap bitmap) {
        try {
            String timeNow = UtilTools.getMsecTimeFromLong(System.currentTimeMillis());
            // Colons are replaced so the timestamp can be part of a file name.
            timeNow = timeNow.replace(":", "_");

            if (!new File(AppPathInfo.getSaveCameraDataPath()).exists()) {
                UtilTools.createFolderInSdcard(AppPathInfo.getSaveCameraDataPath());
            }
            String savePhotoPath = AppPathInfo.getSaveCameraDataPath() + File.separator + "Photo_" + timeNow + Constant.SAVE_PHOTO_SUFFIX;
            LogWD.writeMsg(this, 16, "take photo savePath: " + savePhotoPath);

            boolean savePhotoStatus = UtilTools.createFileInfSdcard(savePhotoPath);
            LogWD.writeMsg(this, 16, "take photo creat savePath: " + savePhotoStatus);
            if (savePhotoStatus) {
                // The frame is scaled to 3072x1728, copied as a mutable ARGB_8888 bitmap, then
                // rotated by 90 minus FunctionSwitch.Angle. An Angle of 0 turns it 90 degrees, and
                // an Angle of 90 leaves it unrotated.
                Bitmap zoomedBitmap = ImgUtil.zoomBitmapNoRecyled(bitmap, 3072,1728);
                Bitmap copy = zoomedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Bitmap rotateBitmap = ImgUtil.rotateBitmap(copy, 90 - FunctionSwitch.Angle);
                savePhotoStatus = FileUtil.saveBitmapAsJpeg(rotateBitmap, savePhotoPath);
                // Only a file that was saved is registered in the media database.
                if (savePhotoStatus) {
                    OperateLocalMedia.getInstance().updateMediaSqlite(WDApplication.getInstance(),savePhotoPath);
                }
            }

            LogWD.writeMsg(this, 16, "take photo save: " + savePhotoStatus);
            return savePhotoStatus;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The Wi-Fi status, low-battery and status-setter methods have empty bodies here.
     */
    @Override
    public void setCameraInfo(int type, WifiCameraStatusInfo cameraInfo) {
    }

    @Override
    public void sendWifiCameraStatusInfo(int type, WifiCameraStatusInfo cameraInfo) {
    }

    @Override
    public void sendLowerBattery(int electricity) {

    }

    @Override
    public void setStatus(int type, int status) {

    }

    @Override
    public void startVideoRecoder() {
        new Thread() {
            @Override
            public void run() {
                String timeNow = UtilTools.getMsecTimeFromLong(System.currentTimeMillis());
                timeNow = timeNow.replace(":", "_");
                // The path is kept in mVideoSavePath so that stopVideoRecoder can register the
                // same file.
                String saveVideoPath = AppPathInfo.getSaveCameraDataPath() + File.separator + "Video_" + timeNow + Constant.SAVE_VIDEO_SUFFIX_AVI;
                LogWD.writeMsg(this, 16, "take photo savePath: " + saveVideoPath);
                mVideoSavePath = saveVideoPath;
                // The frame size comes from the last decoded frame through Constant. IS_RECODEER
                // turns true only after this call returns.
                UStorageDeviceModule.getInstance().gStorageCommandHandle.startAviVideoRecord(saveVideoPath, Constant.BITMAP_WIDTH, Constant.BITMAP_HEIGHT, 1);
                IS_RECODEER = true;
                LogWD.writeMsg(this, 16, "startAviVideoRecord: ");
            }
        }.start();
    }

    @Override
    public void stopVideoRecoder() {
        new Thread() {
            @Override
            public void run() {
                int errCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.stopAviVideoRecord();
                // The flag is cleared whatever errCode is, but the file is registered only on 0.
                // The result goes out with 2 as its last argument, where photos use 1.
                IS_RECODEER = false;
                LogWD.writeMsg(this,16, "jpeg2videoEnd errCode: " + errCode);
                if (errCode == 0) {
                    OperateLocalMedia.getInstance().updateMediaSqlite(MainFrameHandleInstance.getInstance().getmInitContext(),mVideoSavePath);
                }
                mCameraEventObserver.sendAllTakePhotoRecoder2ResultObserver(errCode == 0, "",2);
            }
        }.start();
    }

    @Override
    public void sendLongTimePrompt(boolean promptStatus) {
        // Receives true when the frame's needmove field is 1.
        mCameraEventObserver.sendAllEventResponse2LongTimeObserver(promptStatus);
    }

    @Override
    public void disconnectDev() {

    }

    @Override
    public void getDeviceExcursion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                vedioChangeInfo changeInfo = new vedioChangeInfo();
                int errCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.vsGetVedioChangeInfo(changeInfo);
                // changeInfo is passed to the observer even on failure, together with the success
                // flag.
                mCameraEventObserver.sendAllDeviceExcursionListener(errCode == 0, changeInfo);
            }
        }).start();
    }

    /**
     * Both setData overloads have empty bodies; frames reach this class only through its own
     * cameraGet loop.
     */
    @Override
    public void setData(int cameraType, AOADeviceCameraData cameraData) {

    }

    @Override
    public void setData(int cameraType, WifiCameraPic wifiCameraPic) {

    }

}
