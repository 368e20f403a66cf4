/*
 * Connects a Wi-Fi camera through the UStorageDeviceModule SDK to the ICameraProgramme interface
 * and forwards every result to a CameraEventObserver. initProgrammeSdk registers the SDK callback
 * with the router IP address, and the SDK then reports connection states through setStatus. On
 * state 2, deviceOnline reads the device SSID and asks the observer to start a license check.
 * licenseCheck reads the firmware info, verifies the license and moves mOnlineStatus to 33. Frames
 * that arrive through setData are dropped until then; after that, each frame passes through
 * battery, threshold, key and prompt handling before it is decoded and shown. The last decoded
 * bitmap and the recording flags are shared with the photo and recording methods, which do their
 * work on new threads.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.valsadex;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.IFapi;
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
import com.jni.AOADeviceHandle.AOADeviceWiFiInfo;
import com.jni.UStorageDeviceModule;
import com.jni.WifiCameraInfo.WifiCameraPic;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;
import com.jni.tool.vedioChangeInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Status codes sent to the observer are 31 when the device drops, 32 when it is discovered, 33
 * after the license passes, and 2 or 3 when going online fails.
 */
public class ValsadexCamera implements ICameraProgramme{
	/**
	 * Holds the latest non-empty frame; it starts as an empty instance so that readers such as
	 * gyrocopeAngleHandler have an object before the first frame arrives.
	 */
	private AOADeviceCameraData mAoaDeviceCameraData = new AOADeviceCameraData();
	private CameraEventObserver mCameraEventObserver;

	/**
	 * Starts at 31, the same value sent on a drop, so setData ignores frames until licenseCheck
	 * sets 33.
	 */
	private int mOnlineStatus = 31;

	/**
	 * Changes only when a change passes the debounce in gyroscopeChangeAngle, so small drifts add
	 * up against the last accepted angle.
	 */
	private float mLastAngle = 0;//上次角度,用于去抖

	/**
	 * takePhoto saves this field, not its own argument.
	 */
	private Bitmap mBitmap;//存储图片


	//摄像机信息
	private AOADeviceWiFiInfo WiFiInfo;
	private Context mContext;

	//视频save路径
	private String mVideoSavePath = "";
	//是否在录制
	private boolean IS_RECODEER = false;
	//是否第一次点击录像按钮
	private boolean mDevViceoFirstClick = true;
	//是否回调阈值
	private boolean mIsThreshold = true;
	//回调状态
	private int SDKCallbackOnlineStatus = 0;

	public ValsadexCamera(CameraEventObserver mCameraEventObserver){
		this.mCameraEventObserver = mCameraEventObserver;
	}

	@Override
	public void sendWifiCameraStatusInfo(int type, WifiCameraStatusInfo info) {

	}

	@Override
	public void setCameraInfo(int type, WifiCameraStatusInfo info) {

	}

	@Override
	public void setData(int type, WifiCameraPic pic) {

	}


	@Override
	public void setStatus(int type, int status) {
		// Only status decides the branch; type is ignored.
		switch (status){
			case 1:
				LogWD.writeMsg(this,8,"底层回调状态   发现设备");
				// SDKCallbackOnlineStatus tracks the SDK state apart from mOnlineStatus; discovery
				// is reported to the UI as 32.
				SDKCallbackOnlineStatus = 1;
				//发消息到ui
				cameraOnlineOrOffline(32);
				break;
			case 2:
				LogWD.writeMsg(this,8,"底层回调状态   设备上线成功");
				//连接设备
				deviceOnline();
				break;
			case 3:
				LogWD.writeMsg(this,8,"底层回调状态   设备上线失败");
				SDKCallbackOnlineStatus = 3;
				//发消息到ui
				cameraOnlineOrOffline(3);
				break;
			case 4:
				LogWD.writeMsg(this,8,"底层回调状态   设备掉线");//底层掉线状态
				SDKCallbackOnlineStatus = 4;
				LogWD.writeMsg(this, 2, "此方案设备掉线");
				//发消息到ui
				cameraOnlineOrOffline(31);
				break;
			case 5:
				// Only logged, with no state change and no UI message.
				LogWD.writeMsg(this,8,"底层回调状态   底层不能创建Socket的错误");
				break;
			default:
				break;
		}

	}

	@Override
	public void setData(final int type, final AOADeviceCameraData aoaDeviceCameraData) {
		LogWD.writeMsg(this, 2, "setData mIsOnline: " + mOnlineStatus);
		// This drops frames before the license check has passed and after releaseCamera or a drop
		// has set another status.
		if(mOnlineStatus != 33){
			return;
		}
		// Called on every accepted frame, not only the first.
		IFapi.getInstance().serverstart(true);
		acceptImageData(type, aoaDeviceCameraData);
	}

	@Override
	public void getDeviceExcursion() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				//dev--发送设备偏移
				vedioChangeInfo vedioChangeInfo = new vedioChangeInfo();
				// This runs on a new worker thread, so the observer is called from that thread; a
				// result of 0 counts as success.
				int result = UStorageDeviceModule.getInstance().gStorageCommandHandle
						.vsGetWifiVedioChangeInfo(vedioChangeInfo);
				mCameraEventObserver.sendAllDeviceExcursionListener(
						result == 0, vedioChangeInfo);
			}
		}).start();
	}

	/**
	 * 处理底层数据
	 *
	 * @param aoaDeviceCameraData
	 */
	private void acceptImageData(int type, AOADeviceCameraData aoaDeviceCameraData) {
		// An empty frame returns before anything else, so it also skips the battery, threshold,
		// key and long-time prompt updates.
		if (aoaDeviceCameraData.data.length == 0) {
			return;
		}
		// Stored before the handlers run because physicalKeysHandler and the battery log read the
		// field, not the parameter.
		mAoaDeviceCameraData = aoaDeviceCameraData;
		LogWD.writeMsg(this, 2, "电量：" + mAoaDeviceCameraData.electricity + " 充電狀態： " + mAoaDeviceCameraData.charging);
		//dev--发送设备电量和充电状态
		sendBatteryAndChargingStatus(1,
				mAoaDeviceCameraData.electricity, mAoaDeviceCameraData.charging,
				mAoaDeviceCameraData.poweroff);

		System.out.println("电量：" + mAoaDeviceCameraData.electricity + " 充電狀態： " + mAoaDeviceCameraData.charging);

		//阈值
		LogWD.writeMsg(this, 2, "阈值");
		// The frame's byte length is passed as the threshold; acceptThreshold forwards only every
		// other call.
		acceptThreshold(mAoaDeviceCameraData.data.length);

		//判断是否有物理按键需要处理
		LogWD.writeMsg(this, 2, "判断是否有物理按键需要处理");
		physicalKeysHandler();
		LogWD.writeMsg(this, 2, "陀螺仪角度处理");
		// Devices whose model name is PAI032 get no long-time prompt.
		if (!"PAI032".equals(FunctionSwitch.CurrentDeviceModelName)) {
			//长时间提示
			sendLongTimePrompt(mAoaDeviceCameraData.needmove == 1);

		}

		//图像处理
		Bitmap bitmap = ImgUtil.byteToBitmap(mAoaDeviceCameraData.data);
		// Kept so that takePhoto can save the latest frame.
		mBitmap = bitmap;

		// These sizes become the frame size that startSendRecoder passes to startAviVideoRecord.
		Constant.BITMAP_WIDTH = bitmap.getWidth();
		Constant.BITMAP_HEIGHT = bitmap.getHeight();

		showBitmap(bitmap);

	}

	//设备上线成功
	private void deviceOnline() {
		LogWD.writeMsg(this, 8, "设备上线成功");
		// Kept for acceptFwInfo and getCurrentDeviceSsid; it is replaced on each successful online
		// callback.
		WiFiInfo = new AOADeviceWiFiInfo();
		int result = UStorageDeviceModule.getInstance().gStorageCommandHandle.cameraWifiGetWiFiInfo(WiFiInfo);
		if (result == 0) {
			String ssid = WiFiInfo.getSSID();
			LogWD.writeMsg(this, 8, "从设备获取到的设备ssid：  " + ssid);
			//ssid带支持的关键字才上线成功
			if (!TextUtils.isEmpty(ssid) && (ssid.contains(Constant.CONNECT_WIFI_KEY1) || ssid.contains(Constant.CONNECT_WIFI_KEY2) || ssid.contains(Constant.CONNECT_WIFI_KEY3))) {
				// Reached only when the SSID contains one of the three keywords; an empty SSID or
				// a failed read goes to onlineError instead.
				SDKCallbackOnlineStatus = 2;
				//指令检测
				mCameraEventObserver.cameraLicCheck(true,1);
			} else {
				LogWD.writeMsg(this, 8, "不是应用支持的设备  提示错误 ssid：  " + ssid);
				onlineError();
			}
		} else {
			LogWD.writeMsg(this, 8, "获取设备信息失败 上线失败");
			onlineError();
		}
	}

	/**
	 * Sends 2 to the UI, while setStatus case 3 sends 3; both set SDKCallbackOnlineStatus to 3.
	 */
	private void onlineError() {
		SDKCallbackOnlineStatus = 3;
		mOnlineStatus = 2;
		cameraOnlineOrOffline(2);
	}

	/**
	 * Passes the current angle and its difference from the last accepted angle, e.g. last 10.0 and
	 * now 10.05 gives a change of 0.05, which the debounce turns into 0.
	 */
	private void gyrocopeAngleHandler(){
		float angle = mAoaDeviceCameraData.angle;
		LogWD.writeMsg(this, 2, "sendAllEventResponse2GyroscopeObserver angle: " + angle);
		gyroscopeChangeAngle(angle, angle - mLastAngle);
	}

	/**
	 * 硬件按键的处理
	 */
	private void physicalKeysHandler() {
		//拍摄按键处理
		if (mAoaDeviceCameraData.take == 1 || mAoaDeviceCameraData.take == 3) {
			// A take value of 3 triggers both this branch and the recording branch below.
			LogWD.writeMsg(this, 2, "物理拍摄按键");
			acceptKeyPressStatus(20);
		}
		if (mAoaDeviceCameraData.take == 2 || mAoaDeviceCameraData.take == 3) {
			// The flag makes a held key send 21 once: the first frame with take 2 sends it, and
			// later frames skip it until a frame with take 0 resets the flag.
			if (mDevViceoFirstClick) {
				LogWD.writeMsg(this, 2, "物理录制按键 开始");
				acceptKeyPressStatus(21);
			}
			mDevViceoFirstClick = false;
		}
		//按键松开时保存录像
		if (mAoaDeviceCameraData.take == 0) {
			// 22 is sent on release only if IS_RECODEER is true; that flag is set by the thread in
			// startSendRecoder, so a release before that thread has run sends nothing.
			if (!mDevViceoFirstClick && IS_RECODEER) {
				LogWD.writeMsg(this, 2, "物理录制按键 保存");
				acceptKeyPressStatus(22);
			}
			mDevViceoFirstClick = true;
		}

		// Zoom keys are sent on every frame for as long as the value stays set; zoom 1 sends 24
		// and zoom 2 sends 23.
		if (mAoaDeviceCameraData.zoom == 1) {
			LogWD.writeMsg(this, 2, "物理 缩小 按键");
			acceptKeyPressStatus(24);
		}

		if (mAoaDeviceCameraData.zoom == 2) {
			LogWD.writeMsg(this, 2, "物理 放大 按键");
			acceptKeyPressStatus(23);
		}

	}

	/**
	 * 获取许可证
	 */
	private boolean acceptWifiLicense() {
		// The same object is reused for up to three read attempts.
		AOADeviceFirmInfo aoaDeviceFirmInfo = new AOADeviceFirmInfo();
		int errorCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.cameraWifiGetFirmInfo(aoaDeviceFirmInfo);
		LogWD.writeMsg(this, 2, "errorCode = " + errorCode);
		if (errorCode == 0) {
			return wifiLicenseCheck(aoaDeviceFirmInfo);
		}

		//获取失败则再次尝试
		errorCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.cameraWifiGetFirmInfo(aoaDeviceFirmInfo);
		LogWD.writeMsg(this, 2, "errorCode = " + errorCode);
		if(errorCode == 0){
			return wifiLicenseCheck(aoaDeviceFirmInfo);
		}

		//获取失败则再次尝试
		errorCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.cameraWifiGetFirmInfo(aoaDeviceFirmInfo);
		LogWD.writeMsg(this, 2, "errorCode = " + errorCode);
		if(errorCode == 0){
			return wifiLicenseCheck(aoaDeviceFirmInfo);
		}

		// Set to false only when all three reads fail; wifiLicenseCheck sets it to true after any
		// successful read, whatever the check result.
		FunctionSwitch.isCheckError = false;
		Log.d("CameraLog","请求lic失败 ");
		return false;
	}


	private boolean wifiLicenseCheck(AOADeviceFirmInfo aoaDeviceFirmInfo){
		Log.d("CameraLog","aoaDeviceFirmInfo.toString: " + aoaDeviceFirmInfo.toString());
		boolean licenseIsRight;
		// Passes the license bytes, their length and the model name; a return of 0 means the
		// license is valid.
		int checkResult = UStorageDeviceModule.getInstance().gStorageCommandHandle.checkLic10(aoaDeviceFirmInfo.getLicense(), aoaDeviceFirmInfo.getLicense().length,aoaDeviceFirmInfo.getModelName());
		if(checkResult == 0){
			licenseIsRight = true;
		}else{
			licenseIsRight = false;
		}

		LogWD.writeMsg(this, 2, "license验证： = " + licenseIsRight);
		FunctionSwitch.isCheckError = true;
		return licenseIsRight;
	}


	@Override
	public void initProgrammeSdk(Context context) {
		LogWD.writeMsg(this, 8, "四季方案初始化");
		Log.d("CameraLog","四季方案初始化");
		// Later calls such as disconnectDev and takePhoto use this context.
		mContext = context;
		connectDev2IP();
	}

	//连接设备
	private void connectDev2IP() {
		if(mContext == null){
			// Falls back to the application's init context when called through
			// resetConnect2DevChange before initProgrammeSdk.
			mContext = MainFrameHandleInstance.getInstance().getmInitContext();
		}
		String ipAddress = UtilTools.getWifiRouteIPAddress(mContext);
		LogWD.writeMsg(this,8,"ipAddress : "+ipAddress);
		Log.d("CameraLog","ipAddress : "+ipAddress);
		String ssid = UtilTools.acceptCurrentWifiId(mContext);
		// The CANNOT_GET_SSID placeholder is sent to the SDK as an empty string.
		if (Constant.CANNOT_GET_SSID.equals(ssid)) {
			ssid = "";
		}
		//注册接收 ARG1：0:断开连接 新连接的IP
		UStorageDeviceModule.getInstance().wificallbackstart(mContext, ssid, ipAddress, Constant.WIFI_CAMERA_PORT, UStorageDeviceModule.sdk_switch);
	}


	//关闭指令
	@Override
	public void disconnectDev() {
		// Uses mContext without the null fallback, so it depends on connectDev2IP having run
		// first.
		String ipAddress = UtilTools.getWifiRouteIPAddress(mContext);
		LogWD.writeMsg(this,8,"ipAddress : "+ipAddress);
		Log.d("CameraLog","ipAddress : "+ipAddress);
		String ssid = UtilTools.acceptCurrentWifiId(mContext);
		if (Constant.CANNOT_GET_SSID.equals(ssid)) {
			ssid = "";
		}
		//注册接收 ARG1：0:断开连接 新连接的IP
		UStorageDeviceModule.getInstance().wificallbackstart(mContext, ssid, "0.0.0.0", Constant.WIFI_CAMERA_PORT, UStorageDeviceModule.sdk_switch);
	}

	@Override
	public void releaseCamera() {
		// Only an online (33) camera reports 31, which also makes setData ignore further frames.
		if(mOnlineStatus == 33){
			cameraOnlineOrOffline(31);
		}
	}

	/**
	 * 连接设备
	 */
	@Override
	public void resetConnect2DevChange() {
		// Registers the SDK callback again with the current router IP address.
		connectDev2IP();
	}

	/**
	 * 更新在线状态并通知观察者
	 */
	@Override
	public void cameraOnlineOrOffline(final int status) {
		// The field is set before the observer is notified, so an observer that calls
		// getOnlineStatus sees the new value.
		mOnlineStatus = status;
		// The trailing 1 is the source id that this class sends with most observer events.
		mCameraEventObserver.cameraOnlineOrOffline(status,1);
	}

	/**
	 * 设备验证
	 */
	@Override
	public void licenseCheck() {
		// The firmware reads and the license check block the caller's thread.
		boolean licenseIsRight = acceptWifiLicense();
		LogWD.writeMsg(this, 2, "licenseCheckCommand： = " + licenseIsRight);
		if (licenseIsRight) {
			// Avoids sending 33 a second time when the device is already online.
			if(mOnlineStatus != 33) {
				cameraOnlineOrOffline(33);
			}
		} else {
			// A failed check leaves mOnlineStatus unchanged.
			SDKCallbackOnlineStatus = 3;
		}
		// The observer hears the result in both cases.
		mCameraEventObserver.sendAllEventResponse2LicenseCheckObserver(licenseIsRight,1);
	}

	@Override
	public void showBitmap(Bitmap bitmap) {
		LogWD.writeMsg(this, 2, "showBitmap mIsOnline: " + mOnlineStatus);
		mCameraEventObserver.sendAllEventResponse2ShowBitmapObserver(bitmap,1);
	}

	/**
	 * 获取相机支持的分辨率
	 */
	@Override
	public void acceptResolutionList() {
		ArrayList resolutions = new ArrayList<>();
		// The list filled by the native call is forwarded even when errorCode is non-zero.
		int errorCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.cameraWifiResolutionGet(resolutions);
		LogWD.writeMsg(this, 2, "获取分辨率 errorCode： " + errorCode);
		mCameraEventObserver.sendAllEventResponse2ResolutionObserver(resolutions);
	}

	/**
	 * 获取摄像机当前分辨率
	 */
	@Override
	public void acceptCurrentResolution() {
		AOADeviceCameraConfig aoaDeviceCameraConfig = new AOADeviceCameraConfig();
		// The config is forwarded whatever errCode is; only the log shows a failure.
		int errCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.cameraWifiConfGet(aoaDeviceCameraConfig);
		LogWD.writeMsg(this, 2, "获取当前配置 errorCode： " + errCode + "aoaDeviceCameraConfig.toString(): " + aoaDeviceCameraConfig.toString());
		mCameraEventObserver.sendAllEventResponse2CurrentResolutionObserver(aoaDeviceCameraConfig);
	}

	/**
	 * 设置摄像机分辨率
	 */
	@Override
	public void resolutionSet(AOADeviceCameraConfig aoaDeviceCameraConfig) {
		int errCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.cameraWifiConfSet(aoaDeviceCameraConfig);
		LogWD.writeMsg(this, 2, "设置当前配置信息: errCode： " + errCode + "aoaDeviceCameraConfig.toString(): " + aoaDeviceCameraConfig.toString());
		// The observer gets only a success flag, not the error code.
		mCameraEventObserver.sendAllEventResponse2SetResolutionObserver(errCode == 0);
	}

	/**
	 * 陀螺仪角度处理
	 */
	@Override
	public void gyroscopeChangeAngle(float angle, float changAngle) {

		LogWD.writeMsg(this, 2, "sendAllEventResponse2GyroscopeObserver angle: " + angle + " changAngle: " + changAngle);
		float debouncedAngle;
		// Changes below 0.8 in magnitude are reported as 0, e.g. last 30 and angle 30.5 gives 5 <
		// 8, so the reported change is 0 and mLastAngle stays 30; angle 31 gives 10, so 1 is sent
		// and mLastAngle becomes 31.
		if (Math.abs(changAngle * 10) < 8f) {
			debouncedAngle = 0;
		} else {
			mLastAngle = angle;
			debouncedAngle = changAngle;
		}

		System.out.println("角度："+angle+"  去抖变化角度："+debouncedAngle+"  变化角度： " + changAngle);

		// The raw angle is always forwarded along with the debounced change.
		mCameraEventObserver.sendAllEventResponse2GyroscopeObserver(angle, debouncedAngle,1);
	}

	/**
	 * 接收按键状态
	 */
	@Override
	public void acceptKeyPressStatus(int keyCode) {
		LogWD.writeMsg(this, 2, "acceptKeyPressStatus keyType: " + keyCode);
		mCameraEventObserver.sendAllEventKeyPressStatus2Programme(keyCode,1);
	}

	/**
	 * 阈值,隔一次回调一次
	 *
	 * @param threshold
	 */
	@Override
	public void acceptThreshold(int threshold) {
		LogWD.writeMsg(this, 2, "sendAllEventResponse2ThresoldObserver threshold: " + threshold);
		// The flag alternates, so with four frames the first and third are forwarded and the
		// second and fourth are skipped.
		if (mIsThreshold) {
			mCameraEventObserver.sendAllEventResponse2ThresoldObserver(threshold,1);
		}

		mIsThreshold = !mIsThreshold;
	}

	/**
	 * 低电量
	 */
	@Override
	public void sendLowerBattery(final int electricity) {
		LogWD.writeMsg(this, 2, "sendAllEventResponse2LowerBatteryObserver");
		mCameraEventObserver.sendAllEventResponse2LowerBatteryObserver(electricity);
	}

	/**
	 * 电量和充电状态
	 */
	@Override
	public void sendBatteryAndChargingStatus(final int who, final float electricity, final int charging, final int poweroff) {
		LogWD.writeMsg(this, 2, "sendAllEventResponse2BatteryAndChargingObserver " + "电量：" + mAoaDeviceCameraData.battery + " 充電狀態： " + mAoaDeviceCameraData.charging);
		// The values are forwarded unchanged; acceptImageData passes who as 1.
		mCameraEventObserver.sendAllEventResponse2BatteryAndChargingObserver(who,electricity, charging, poweroff);
	}

	/**
	 * 长时间提示
	 */
	@Override
	public void sendLongTimePrompt(boolean show) {
		mCameraEventObserver.sendAllEventResponse2LongTimeObserver(show);
	}

	/**
	 * FW信息获取
	 */
	@Override
	public void acceptFwInfo() {
		new Thread() {
			@Override
			public void run() {
				AOADeviceFirmInfo aoaDeviceFirmInfo = new AOADeviceFirmInfo();
				// The fields below are copied even when errorCode is non-zero, and the observer
				// gets errorCode == 0 as its success flag.
				int errorCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.cameraWifiGetFirmInfo(aoaDeviceFirmInfo);
				LogWD.writeMsg(this, 2, "errorCode = " + errorCode);
				CameraFirmInfo cameraFirmInfo = new CameraFirmInfo();
				cameraFirmInfo.setFwint(aoaDeviceFirmInfo.Getfwint());
				cameraFirmInfo.setVersion(aoaDeviceFirmInfo.getFwVersion());
				cameraFirmInfo.setHwVersion(aoaDeviceFirmInfo.getHwVersion());
				cameraFirmInfo.setLicense(aoaDeviceFirmInfo.getLicense());
				cameraFirmInfo.setSn(aoaDeviceFirmInfo.getSn());
				cameraFirmInfo.setVendor(aoaDeviceFirmInfo.getManuFacture());
				cameraFirmInfo.setProduct(aoaDeviceFirmInfo.getModelName());
				// WiFiInfo is null until deviceOnline has run, so the SSID, password and channel
				// stay unset before then.
				if (WiFiInfo != null) {
					cameraFirmInfo.setSsid(WiFiInfo.getSSID());
					cameraFirmInfo.setPASSWD(WiFiInfo.getPASSWD());
					cameraFirmInfo.setChannel(WiFiInfo.getChannel());
				}
				mCameraEventObserver.sendAllEventResponse2FWObserver(errorCode == 0, cameraFirmInfo,1);
			}
		}.start();
	}

	/**
	 * 拍照
	 */
	@Override
	public void takePhoto(Bitmap bitmap) {
		LogWD.writeMsg(this, 16, "take photo");
		// The shutter sound plays on the caller's thread before the save thread starts.
		UtilTools.playTakePhotoAudio(mContext);
		new Thread() {
			@Override
			public void run() {
				boolean isSavePhoto = false;
				// With no frame decoded yet, nothing is saved and false is reported.
				if (mBitmap != null) {
					isSavePhoto = isSavePhotoSuccful(mBitmap);
				}
				// The empty string is the path argument; 1 marks a photo result and 2 marks a
				// recording result.
				mCameraEventObserver.sendAllTakePhotoRecoder2ResultObserver(isSavePhoto, "",1);
			}
		}.start();

	}

	/**
	 * 开始录像
	 */
	@Override
	public void startVideoRecoder() {
		startSendRecoder();
	}

	/**
	 * 停止录像
	 */
	@Override
	public void stopVideoRecoder() {
		sendFinishRecoder();
	}

	/**
	 * 保存照片
	 *
	 * @param bitmap
	 * @return
	 */
	private boolean isSavePhotoSuccful(Bitmap bitmap) {
		boolean isSaved = false;
		try {
			// Colons are replaced so the timestamp can be used in a file name.
			String timeNow = UtilTools.getMsecTimeFromLong(System.currentTimeMillis()).replace(":", "_");
			File saveDir = new File(AppPathInfo.getSaveCameraDataPath());
			if (!saveDir.exists())
				UtilTools.createFolderInSdcard(AppPathInfo.getSaveCameraDataPath());
			String savePath = AppPathInfo.getSaveCameraDataPath() + File.separator + "Photo_" + timeNow + Constant.SAVE_PHOTO_SUFFIX;
			LogWD.writeMsg(this, 16, "take photo savePath: " + savePath);
			// When the file cannot be created, isSaved stays false.
			boolean isCreateFile = UtilTools.createFileInfSdcard(savePath);
			LogWD.writeMsg(this, 16, "take photo creat savePath: " + isCreateFile);
			if (isCreateFile) {
				// Scales to 1280x960, copies the result as a mutable ARGB_8888 bitmap, rotates it
				// by 90 minus FunctionSwitch.Angle (e.g. Angle 0 gives 90), then writes a JPEG.
				isSaved = FileUtil.saveBitmapAsJpeg(ImgUtil.rotateBitmap(ImgUtil.zoomBitmapNoRecyled(bitmap, 1280, 960).copy(Bitmap.Config.ARGB_8888,true), 90 - FunctionSwitch.Angle), savePath);
				// The media index is updated only when the image was written.
				if (isSaved) {
					OperateLocalMedia.getInstance().updateMediaSqlite(WDApplication.getInstance(), savePath);
				}
			}
			LogWD.writeMsg(this, 16, "take photo save: " + isSaved);
		} catch (Exception e) {
			// Any exception on the way reports the photo as not saved.
			isSaved = false;
			e.printStackTrace();
		}
		return isSaved;
	}


	/**
	 * 开始录像
	 */
	private void startSendRecoder() {
		new Thread() {
			@Override
			public void run() {
				String timeNow = UtilTools.getMsecTimeFromLong(System.currentTimeMillis()).replace(":", "_");
				String savePath = AppPathInfo.getSaveCameraDataPath() + File.separator + "Video_" + timeNow + Constant.SAVE_VIDEO_SUFFIX_AVI;
				LogWD.writeMsg(this, 16, "take photo savePath: " + savePath);
				// Stored so that sendFinishRecoder can add this file to the media index.
				mVideoSavePath = savePath;
				// The size comes from the last decoded frame through Constant.
				UStorageDeviceModule.getInstance().gStorageCommandHandle.startAviVideoRecord(savePath, Constant.BITMAP_WIDTH, Constant.BITMAP_HEIGHT, 1);
				// Set after the start call whatever that call did, since its result is not read.
				IS_RECODEER = true;

				LogWD.writeMsg(this, 16, "startAviVideoRecord: ");
			}
		}.start();
	}


	/**
	 * 结束录像
	 */
	private void sendFinishRecoder() {
		new Thread() {
			@Override
			public void run() {
				int errCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.stopAviVideoRecord();
				// Cleared whatever the stop result, so a later key release will not send the save
				// key.
				IS_RECODEER = false;

				LogWD.writeMsg(this, 16, "jpeg2videoEnd errCode: " + errCode);
				if (errCode == 0) {
					// Only a successful stop adds the video to the media index.
					OperateLocalMedia.getInstance().updateMediaSqlite(mContext, mVideoSavePath);
				}
				mCameraEventObserver.sendAllTakePhotoRecoder2ResultObserver(errCode == 0, "",2);
			}
		}.start();
	}

	/**
	 * Sets the status without notifying the observer, unlike cameraOnlineOrOffline.
	 */
	public void setmOnlineStatus(int mOnlineStatus) {
		this.mOnlineStatus = mOnlineStatus;
	}

	public int getOnlineStatus() {
		LogWD.writeMsg(this, 8, "getOnlineStatus： " + mOnlineStatus);
		return mOnlineStatus;
	}


	public int getSDKCallbackOnlineStatus() {
		// Values seen here are 1 for discovered, 2 for a verified SSID, 3 for a failure and 4 for
		// a drop.
		return SDKCallbackOnlineStatus;
	}

	public String getCurrentDeviceSsid() {
		// Returns an empty string until deviceOnline has created WiFiInfo.
		if (WiFiInfo != null) {
			return WiFiInfo.getSSID();
		}
		return "";
	}
}
