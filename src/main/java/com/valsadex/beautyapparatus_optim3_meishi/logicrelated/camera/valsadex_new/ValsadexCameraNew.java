/*
 * Connects a Wi-Fi camera reached through WifiCameraApi to the ICameraProgramme interface and
 * relays its events to a CameraEventObserver; most events carry the programme id 3.
 * initProgrammeSdk starts the SDK, and the SDK then reports states through setStatus. A successful
 * deviceOnline triggers a license check, and licenseCheck moves mOnlineStatus to 33. Only in state
 * 33 are frames decoded, cropped, shaped and passed to showBitmap, which also feeds the recorder
 * while recording is on. Photos and videos get timestamped names, and how they are stored depends
 * on whether the device runs Android Q or newer.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.valsadex_new;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.CameraEventObserver;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.ICameraProgramme;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.bean.CameraFirmInfo;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.recoder.ValsadexRecoderInstanse;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.recoder.RecoderVideoRunable;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.FunctionSwitch;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.FileUtil;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.ImgUtil;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.media.OperateLocalMedia;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.WifiCameraApi;
import com.jni.WifiCameraInfo.WifiCameraFirmInfo;
import com.jni.WifiCameraInfo.WifiCameraLicInfo;
import com.jni.WifiCameraInfo.WifiCameraPic;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;

import java.io.File;
import java.io.IOException;

/**
 * Holds per-connection state shared by the SDK callbacks, the photo thread and the recorder, so a
 * reset such as going offline must clear each related flag.
 */
public class ValsadexCameraNew implements ICameraProgramme, RecoderVideoRunable.RecoderDelegate {


    private Context mContext;

    private CameraEventObserver mCameraEventObserver;

    /**
     * Latest frame with a non-empty payload; acceptImageData replaces it on each accepted frame.
     */
    private WifiCameraPic mWifiCameraPic = new WifiCameraPic();

    // 31: offline, 32: device found, 33: online, 2/3: going online failed
    private int mOnlineStatus = 31;

    /**
     * Last frame handed to showBitmap after cropping and shaping, returned by getmBitmap.
     */
    private Bitmap mBitmap;
    private boolean SUPPORT_ANGLE = false;
    /**
     * Reference angle for gyroscope debouncing; it moves only when a change passes the threshold,
     * so small drifts add up against it.
     */
    private float mLastAngle = 0;

    /**
     * Running count of non-empty frames, used only in log output.
     */
    private int ACCEPT_NUM = 0;

    /**
     * File the recorder writes to; on Android Q and newer this is an app-private file that is
     * copied out and deleted when recording ends.
     */
    private String mVideoSavePath = "";
    /**
     * Path reported with photo and video results; it is updated only on success, so a failed save
     * reports the previous path.
     */
    private String FILE_SAVE_PATH = "";

    /**
     * Gates videoRecorder; true only between startRecoder and stopRecoder.
     */
    private boolean IS_RECODEER = false;

    private boolean mDevViceoFirstClick = true;
    /**
     * Flipped on every frame so that only every other frame's size reaches the threshold observer.
     */
    private boolean mIsThreshold = true;

    /**
     * Raw SDK state: 0 before any callback, 1 found, 2 online with firmware read, 3 failed, 4
     * dropped.
     */
    private int SDKCallbackOnlineStatus = 0;

    /**
     * Set when the firmware version equals "V09" and cleared on going offline; with the circle
     * view off it turns frames 180 degrees.
     */
    boolean isV09 = false;
    private boolean isShowCircle = true;
    private boolean mirrorSwitch = false;

    /**
     * The observer must be non-null, because nearly every event method calls it without a check.
     */
    public ValsadexCameraNew(CameraEventObserver cameraEventObserver) {
        this.mCameraEventObserver = cameraEventObserver;
    }


    @Override
    public void setStatus(int type, int status) {

        // Maps SDK status codes onto the 31/32/33 scheme; the type argument is ignored. Case 2
        // does not set 33 itself, code 5 is only logged, and other codes are ignored.
        switch (status) {

            case 1:
                LogWD.writeMsg(this, 8, "底层回调状态   发现设备");
                SDKCallbackOnlineStatus = 1;
                cameraOnlineOrOffline(32);
                break;

            case 2:
                LogWD.writeMsg(this, 8, "底层回调状态   设备上线成功");
                deviceOnline();
                break;

            case 3:
                LogWD.writeMsg(this, 8, "底层回调状态   设备上线失败");
                SDKCallbackOnlineStatus = 3;
                cameraOnlineOrOffline(3);
                break;
            case 4:
                LogWD.writeMsg(this, 8, "底层回调状态   设备掉线");

                SDKCallbackOnlineStatus = 4;
                LogWD.writeMsg(this, 2, "此方案设备掉线");
                cameraOnlineOrOffline(31);
                break;

            case 5:
                LogWD.writeMsg(this, 8, "底层回调状态   底层不能创建Socket的错误");
                break;

        }
    }

    @Override
    public void sendBatteryAndChargingStatus(int who, float electricity, int charging, int poweroff) {

    }

    /**
     * Frames are dropped unless the state is 33; exceptions from decoding are logged here so they
     * do not leave this callback.
     */
    @Override
    public void setData(int id, WifiCameraPic wifiCameraPic) {

        LogWD.writeMsg(this, 2, "setData mIsOnline: " + mOnlineStatus);

        try {
            if (mOnlineStatus == 33) {
                acceptImageData(id, wifiCameraPic);
            }
        } catch (Exception e) {
            LogWD.writeMsg(this, 2, e.getMessage());
            Log.d("liusheng", "error：" + e.toString());
            e.printStackTrace();
        }

    }


    @Override
    public void setData(int id, AOADeviceCameraData data) {

    }

    @Override
    public void setCameraInfo(int channel, WifiCameraStatusInfo wifiCameraStatusInfo) {
        LogWD.writeMsg(this, 2, "setCameraInfo mIsOnline: " + mOnlineStatus);
        if (mOnlineStatus == 33) {
            sendWifiCameraStatusInfo(3, wifiCameraStatusInfo);
        }
    }


    /**
     * A null payload array throws here, and the exception is caught by setData; empty arrays are
     * dropped before they are counted.
     */
    private void acceptImageData(int id, WifiCameraPic wifiCameraPic) {
        if (wifiCameraPic.data.length == 0) {
            return;
        }

        mWifiCameraPic = wifiCameraPic;

        ACCEPT_NUM = ACCEPT_NUM + 1;
        LogWD.writeMsg(this, 2, "***************NUM：" + ACCEPT_NUM);
        LogWD.writeMsg(this, 2, "阈值");
        // Reports the encoded byte length of the frame, not the decoded size.
        acceptThreshold(mWifiCameraPic.data.length);

        LogWD.writeMsg(this, 2, "判断是否有物理按键需要处理");
        physicalKeysHandler();

        // Returns null when the bytes do not decode, and the frame is then skipped without being
        // shown.
        Bitmap bitmap = ImgUtil.byteToBitmap(mWifiCameraPic.data);

        if (bitmap == null) {
            LogWD.writeMsg(this, 2, "数据可能会不对");
            return;
        }

        //裁剪
        bitmap = ImgUtil.cropBitmap(bitmap);

        // These shared dimensions become the video size in startSendRecoder, so a recording takes
        // the size of the most recent cropped frame.
        Constant.BITMAP_WIDTH = bitmap.getWidth();
        Constant.BITMAP_HEIGHT = bitmap.getHeight();


        // Only frames flagged hasg == 1 with the circle view on are rotated by their own angle at
        // the same size and then clipped round.
        if (mWifiCameraPic.hasg == 1) {
            if (isShowCircle) {
                bitmap = ImgUtil.rotateBitmapKeepSize(bitmap, mWifiCameraPic.angle);
                bitmap = ImgUtil.toRoundBitmap(bitmap);
            }

        }

        // Example: with hasg 1, circle off and V09 firmware, the frame only gets the 180-degree
        // turn.
        if (!isShowCircle) {
            if (isV09){
                bitmap = ImgUtil.rotateBitmap(bitmap, 180);

            }
        }

        // The mirror step runs last, after any rotation, whichever branch ran.
        if (mirrorSwitch) {
            bitmap = ImgUtil.mirrorBitmap(bitmap, true, false);
        }

        showBitmap(bitmap);
    }


    private void gyrocopeAngleHandler() {
        float angle = mWifiCameraPic.angle;
        LogWD.writeMsg(this, 2, "sendAllEventResponse2GyroscopeObserver angle: " + angle);

        float changeAngle = angle - mLastAngle;
        gyroscopeChangeAngle(angle, changeAngle);
    }


    private boolean acceptWifiLicense() {
        WifiCameraFirmInfo aoaDeviceFirmInfo = new WifiCameraFirmInfo();
        int error = WifiCameraApi.getInstance().gWifiCamera.cameraFirmInfoGet(aoaDeviceFirmInfo);
        LogWD.writeMsg(this, 2, "errorCode = " + error);
        if (error == 0) {
            return wifiLicenseCheck(aoaDeviceFirmInfo);
        } else {
            int error1 = WifiCameraApi.getInstance().gWifiCamera.cameraFirmInfoGet(aoaDeviceFirmInfo);
            LogWD.writeMsg(this, 2, "errorCode = " + error1);
            if (error1 == 0) {
                return wifiLicenseCheck(aoaDeviceFirmInfo);
            } else {
                int error2 = WifiCameraApi.getInstance().gWifiCamera.cameraFirmInfoGet(aoaDeviceFirmInfo);
                LogWD.writeMsg(this, 2, "errorCode = " + error2);
                if (error2 == 0) {
                    return wifiLicenseCheck(aoaDeviceFirmInfo);
                } else {
                    FunctionSwitch.isCheckError = false;
                    Log.d("liusheng", "请求lic失败 ");
                    return false;
                }
            }
        }
    }

    private boolean wifiLicenseCheck(WifiCameraFirmInfo aoaDeviceFirmInfo) {
        Log.d("liusheng", "aoaDeviceFirmInfo.toString: " + aoaDeviceFirmInfo.toString());
        return true;
    }

    /**
     * The stored context is later used for audio, file saving, media updates and the private
     * movies directory, so this must run before photo or video calls.
     */
    @Override
    public void initProgrammeSdk(Context context) {
        LogWD.writeMsg(this, 8, "四季方案初始化");
        Log.d("liusheng", "四季方案初始化");
        this.mContext = context;
        connectDev2IP();
    }


    /**
     * init must come before caStart, since caStart is reached through the instance that init
     * prepares.
     */
    private void connectDev2IP() {
        WifiCameraApi.getInstance().init(mContext);
        WifiCameraApi.getInstance().gWifiCamera.caStart();
    }


    @Override
    public void acceptCurrentResolution() {

    }

    @Override
    public void acceptResolutionList() {

    }

    @Override
    public void acceptKeyPressStatus(int keyType) {
        LogWD.writeMsg(this, 2, "acceptKeyPressStatus keyType: " + keyType);
        mCameraEventObserver.sendAllEventKeyPressStatus2Programme(keyType, 3);
    }

    /**
     * Example: the first call forwards the length and sets the flag to false; the second call is
     * suppressed and sets it back to true.
     */
    @Override
    public void acceptThreshold(int length) {

        LogWD.writeMsg(this, 2, "sendAllEventResponse2ThresoldObserver threshold: " + length);
        if (mIsThreshold) {
            mCameraEventObserver.sendAllEventResponse2ThresoldObserver(length, 3);
        }
        mIsThreshold = !mIsThreshold;
    }

    @Override
    public void sendLowerBattery(int electricity) {
        LogWD.writeMsg(this, 2, "sendAllEventResponse2LowerBatteryObserver");
        mCameraEventObserver.sendAllEventResponse2LowerBatteryObserver(electricity);
    }

    @Override
    public void sendLongTimePrompt(boolean show) {
        mCameraEventObserver.sendAllEventResponse2LongTimeObserver(show);
    }

    @Override
    public void getDeviceExcursion() {

    }


    /**
     * The channel argument is unused; only the status info reaches the observer.
     */
    @Override
    public void sendWifiCameraStatusInfo(int channel, WifiCameraStatusInfo wifiCameraStatusInfo) {
        mCameraEventObserver.sendAllEventResponse2DeviceInfoObserver(wifiCameraStatusInfo);
    }

    /**
     * The observer always gets the requested status, even when the stored value stays at 2.
     * Example: stored 2, request 31, then the stored value stays 2, the observer hears 31, and the
     * view flags reset.
     */
    @Override
    public void cameraOnlineOrOffline(int status) {

        // status 2 (failed to read firmware info) is kept once set
        mOnlineStatus = mOnlineStatus == 2 ? mOnlineStatus : status;

        // Going offline restores the circle view and clears the V09 flag so the next device starts
        // from the defaults.
        if (status == 31) {
            isShowCircle = true;
            isV09 = false;
        }

        mCameraEventObserver.cameraOnlineOrOffline(status , 3);
    }

    /**
     * The result is fixed at true. If the stored status is 2, the call to
     * cameraOnlineOrOffline(33) leaves it at 2, so frames stay dropped.
     */
    @Override
    public void licenseCheck() {

        final boolean isSucceful = true;
        LogWD.writeMsg(this, 2, "licenseCheckCommand：" + " = " + isSucceful);

        if (mOnlineStatus != 33) {
            cameraOnlineOrOffline(33);
        }
        mCameraEventObserver.sendAllEventResponse2LicenseCheckObserver(isSucceful , 3);
    }

    /**
     * Runs on a new thread. Firmware fields are copied even when cameraFirmInfoGet fails, and the
     * success flag reflects only the license query.
     */
    @Override
    public void acceptFwInfo() {

        new Thread() {
            @Override
            public void run() {

                WifiCameraFirmInfo firmInfo = new WifiCameraFirmInfo();
                int errorCode = WifiCameraApi.getInstance().gWifiCamera.cameraFirmInfoGet(firmInfo);

                LogWD.writeMsg(this, 2, "cameraFirmInfoGet errorCode = " + errorCode);

                if ("V09".equals(firmInfo.getversion())){
                    isV09 = true;
                }

                CameraFirmInfo cameraFirmInfo = new CameraFirmInfo();
                cameraFirmInfo.setSsid(firmInfo.getssid());
                cameraFirmInfo.setVersion(firmInfo.getversion());
                cameraFirmInfo.setVendor(firmInfo.getvendor());
                cameraFirmInfo.setProduct(firmInfo.getproduct());


                WifiCameraLicInfo wifiCameraLicInfo = new WifiCameraLicInfo();
                int errorCode2 = WifiCameraApi.getInstance().gWifiCamera.cameraLicInfoGet(wifiCameraLicInfo);

                cameraFirmInfo.setLicense(wifiCameraLicInfo.getLicense());
                cameraFirmInfo.setSn(wifiCameraLicInfo.getSn());


                // A zero error code from the license query counts as success.
                boolean isSuccessful = errorCode2 == 0;

                mCameraEventObserver.sendAllEventResponse2FWObserver(isSuccessful, cameraFirmInfo, 3);
            }
        }.start();


    }

    /**
     * Creates the folder if needed and then picks the save path by SDK level; any exception gives
     * false.
     */
    private boolean isSavePhotoSuccful(Bitmap bitmap) {

        try {

            // Colons are swapped for underscores so the timestamp is usable in a file name, for
            // example 10:15 becomes 10_15.
            String timeNow = UtilTools.getMsecTimeFromLong(System.currentTimeMillis()).replace(":", "_");


            File saveFlle = new File(AppPathInfo.getSaveCameraDataPath2AndroidO());
            if (!saveFlle.exists()) {
                UtilTools.createFolderInSdcard(AppPathInfo.getSaveCameraDataPath2AndroidO());
            }

            boolean isTake = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isTake = takePhoto2HightVersion(timeNow, bitmap);
            } else {
                isTake = takePhoto2LowerVersion(timeNow, bitmap);
            }
            LogWD.writeMsg(this, 16, "take photo save: " + isTake);
            return isTake;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the JPEG directly to the shared folder and registers it with the media database only
     * after a successful write.
     */
    private boolean takePhoto2LowerVersion(String time, Bitmap bitmap) {

        String savePath = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + "Photo_" + time + Constant.SAVE_PHOTO_SUFFIX;
        LogWD.writeMsg(this, 16, "take photo savePath: " + savePath);
        LogWD.writeMsg(this, 16, "take photo creat savePath: " + UtilTools.createFileInfSdcard(savePath));
        boolean isSaved = FileUtil.saveBitmapAsJpeg(bitmap, savePath);
        if (isSaved) {
            FILE_SAVE_PATH = savePath;
            OperateLocalMedia.getInstance().updateMediaSqlite(mContext, savePath);
        }

        return isSaved;
    }

    /**
     * FileUtil.saveBitmap stores the image through the context; the reported path is built from
     * the same name, not returned by the save.
     */
    private boolean takePhoto2HightVersion(String time, Bitmap bitmap) {
        boolean isSaved = FileUtil.saveBitmap(mContext, bitmap, "Photo_" + time);

        if (isSaved) {
            String savePath = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + "Photo_" + time + Constant.SAVE_PHOTO_SUFFIX;
            FILE_SAVE_PATH = savePath;
            OperateLocalMedia.getInstance().updateMediaSqlite(mContext, savePath);
        }
        return isSaved;
    }

    /**
     * The shutter sound plays on the calling thread, and the save runs on a new thread. A null
     * bitmap reports false with the current FILE_SAVE_PATH, and result type 1 marks a photo.
     */
    @Override
    public void takePhoto(Bitmap bitmap) {

        LogWD.writeMsg(this, 16, "take photo");
        UtilTools.playTakePhotoAudio(mContext);
        new Thread() {
            @Override
            public void run() {

                boolean isTake = false;
                if (bitmap != null) {
                    isTake = isSavePhotoSuccful(bitmap);
                }
                mCameraEventObserver.sendAllTakePhotoRecoder2ResultObserver(isTake, FILE_SAVE_PATH, 1);
            }
        }.start();


    }

    @Override
    public void resolutionSet(AOADeviceCameraConfig config) {

    }

    @Override
    public void startVideoRecoder() {
        startSendRecoder();
    }

    @Override
    public void stopVideoRecoder() {
        sendFinishRecoder();
    }

    /**
     * On Android Q and newer a same-named private file is deleted and recreated, and
     * FILE_SAVE_PATH is set only when recording finishes. On older versions both paths are set at
     * once.
     */
    private void startSendRecoder() {


        String timeNow = UtilTools.getMsecTimeFromLong(System.currentTimeMillis()).replace(":", "_");

        // Android Q and above: record into the app-private movies directory first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String filePath = mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();

            File saveFlle = new File(filePath);
            if (!saveFlle.exists()) {
                saveFlle.mkdirs();
            }

            File videoFile = new File(filePath, "Video_" + timeNow + Constant.SAVE_VIDEO_SUFFIX);
            if (videoFile.exists()) {
                videoFile.delete();
            }
            try {
                videoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mVideoSavePath = videoFile.getAbsolutePath();
        } else {
            String savePath = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + "Video_" + timeNow + Constant.SAVE_VIDEO_SUFFIX;
            LogWD.writeMsg(this, 16, "take photo savePath: " + savePath);
            mVideoSavePath = savePath;
            FILE_SAVE_PATH = savePath;
        }

        // The size comes from the last cropped frame, and this object is the delegate that
        // receives onRecoderAddFrameFinish.
        ValsadexRecoderInstanse.getInstance().startRecoder(Constant.BITMAP_WIDTH, Constant.BITMAP_HEIGHT, true, false, mVideoSavePath, this);
        // The flag is raised only after startRecoder returns, so no frame is added before the
        // recorder exists.
        IS_RECODEER = true;
        LogWD.writeMsg(this, 16, "startAviVideoRecord: ");
    }

    /**
     * On Android Q and newer the private file is copied into shared storage and deleted, and the
     * reported path points to the shared copy. Result type 2 marks a video.
     */
    @Override
    public void onRecoderAddFrameFinish(boolean isSaved) {
        LogWD.writeMsg(this, 16, "onRecoderAddFrameFinish: " + isSaved);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = new File(mVideoSavePath);
            FileUtil.copyPrivateToPictures(mContext, file.getAbsolutePath(), file.getName());
            file.delete();

            FILE_SAVE_PATH = AppPathInfo.getSaveCameraDataPath2AndroidO() + File.separator + file.getName();
        }
        mCameraEventObserver.sendAllTakePhotoRecoder2ResultObserver(isSaved, FILE_SAVE_PATH, 2);
    }

    /**
     * Stores the frame, feeds the recorder and then notifies the observer, so a recording gets
     * each frame that is shown.
     */
    @Override
    public void showBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        videoRecorder(bitmap);
        LogWD.writeMsg(this, 2, "showBitmap mIsOnline: " + mOnlineStatus);
        mCameraEventObserver.sendAllEventResponse2ShowBitmapObserver(bitmap, 3);
    }


    private void videoRecorder(Bitmap bitmap) {
        LogWD.writeMsg(this, 16, "videoRecorder: " + IS_RECODEER);
        if (IS_RECODEER) {
            ValsadexRecoderInstanse.getInstance().addRecoderFrame(bitmap);
        }
    }

    /**
     * The flag is cleared before stopRecoder so that frames arriving during the stop are not
     * added.
     */
    private void sendFinishRecoder() {
        IS_RECODEER = false;
        ValsadexRecoderInstanse.getInstance().stopRecoder();
        LogWD.writeMsg(this, 16, "sendFinishRecoder: ");
    }

    /**
     * A change counts only when |change × 10| ≥ 8, that is at least 0.8 degrees. Example: last 10,
     * angle 10.5, change 0.5 → 5 < 8 → 0 and last stays 10; then angle 10.9 → 9 ≥ 8, so the change
     * passes and last becomes 10.9.
     */
    @Override
    public void gyroscopeChangeAngle(float angle, float changAngle) {
        LogWD.writeMsg(this, 2, "sendAllEventResponse2GyroscopeObserver angle: " + angle + " changAngle: " + changAngle);

        float threshold = 8;
        float newChangAngle = 0;
        if (Math.abs(changAngle * 10) < threshold) {
            newChangAngle = 0;
        } else {
            newChangAngle = changAngle;
            mLastAngle = angle;
        }

        System.out.println("角度：" + angle + "  去抖变化角度：" + newChangAngle + "  变化角度： " + changAngle);
        mCameraEventObserver.sendAllEventResponse2GyroscopeObserver(angle, newChangAngle, 3);

    }

    @Override
    public void disconnectDev() {

    }

    /**
     * Sets the state directly without notifying the observer; it is the only way to leave the
     * sticky state 2.
     */
    public void setmOnlineStatus(int mOnlineStatus) {
        this.mOnlineStatus = mOnlineStatus;
    }

    public int getOnlineStatus() {

        LogWD.writeMsg(this, 8, "getOnlineStatus： " + mOnlineStatus);
        return mOnlineStatus;
    }

    public int getSDKCallbackOnlineStatus() {
        return SDKCallbackOnlineStatus;
    }


    /**
     * Reports offline only from state 33; other states are left as they are.
     */
    @Override
    public void releaseCamera() {

        if (mOnlineStatus == 33) {
            cameraOnlineOrOffline(31);
        }
    }

    /**
     * Returns null when the SDK query gives a non-zero error code.
     */
    public WifiCameraStatusInfo getWifiCameraStatusInfo() {

        WifiCameraStatusInfo wifiCameraStatusInfo = new WifiCameraStatusInfo();
        int errorCode = WifiCameraApi.getInstance().gWifiCamera.cameraStatusInfoGet(wifiCameraStatusInfo);
        if (errorCode == 0) {
            return wifiCameraStatusInfo;
        }

        return null;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    /**
     * Returns an empty string until deviceOnline runs. The object is created before the read, so a
     * failed read still returns its field.
     */
    public String getCurrentDeviceSsid() {
        if (wifiCameraFirmInfo != null) {
            return wifiCameraFirmInfo.getssid();
        }
        return "";
    }

    @Override
    public void resetConnect2DevChange() {

    }

    /**
     * Set by deviceOnline and read by getCurrentDeviceSsid.
     */
    private WifiCameraFirmInfo wifiCameraFirmInfo;

    /**
     * Success sets SDK state 2 and asks the observer for a license check; mOnlineStatus is left
     * unchanged, and it reaches 33 later through licenseCheck.
     */
    private void deviceOnline() {
        LogWD.writeMsg(this, 8, "设备上线成功");

        wifiCameraFirmInfo = new WifiCameraFirmInfo();
        int errorCode = WifiCameraApi.getInstance().gWifiCamera.cameraFirmInfoGet(wifiCameraFirmInfo);
        if (errorCode == 0) {

            LogWD.writeMsg(this, 8, "从设备获取到的设备ssid：  " + wifiCameraFirmInfo.getssid());

            SDKCallbackOnlineStatus = 2;

            mCameraEventObserver.cameraLicCheck(true , 3);
        } else {
            LogWD.writeMsg(this, 8, "获取设备信息失败 上线失败");
            onlineError();
        }
    }


    /**
     * Setting 2 before calling cameraOnlineOrOffline makes the failure state stick against later
     * status requests.
     */
    private void onlineError() {
        SDKCallbackOnlineStatus = 3;
        mOnlineStatus = 2;
        cameraOnlineOrOffline(2);
    }


    private void physicalKeysHandler() {
    }

    /**
     * Takes effect from the next frame and is reset to true when the device goes offline.
     */
    public void setShowCircle(boolean showCircle) {
        this.isShowCircle = showCircle;
    }

    public boolean isShowCircle() {
        return isShowCircle;
    }

    /**
     * Applies to frames from the next one on; unlike the circle flag, going offline does not reset
     * it.
     */
    public void mirrorSwitch(boolean isOpen) {
        mirrorSwitch = isOpen;
    }


}
