/*
 * Gives the UI one shared helper for broadcasting device and license events and for moving between
 * screens. One lazily built instance holds a Context stored through setmInitContext and a centered
 * progress dialog. When that stored Context is set, each navigation method launches its target
 * activity from it; otherwise it launches from the caller's Context. Each broadcast goes out
 * through the application object with a fixed action string, and the registration-error and
 * photo-delete broadcasts also carry one extra. The public progress-dialog calls only write a log
 * line; the dialog is built by the two-argument initializer and shown or closed by the private
 * helpers.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.maininitframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.WDApplication;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.album.AlbumListActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.photopreview.PhotoPreviewActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.videoplay.VideoPlayerNewActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.activity.GuidePagerActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.activity.UsePointsActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.homepage.HomepageActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.initpage.InitFrameActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.initpage.SelectDeviceActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.SettingActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.activity.WSLanguageCVActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.activity.WsAboutCVActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.activity.WsPrivacyActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.activity.WsUserAgreementActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.dialog.CenterProgressDialog;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 主体块控制函数类
 */
public class MainFrameHandleInstance {

	

	/** 全局初始化Context */
	private Context mInitContext;

	

	/** 居中环形形进度条窗口对象 */
	private CenterProgressDialog mCenterProgressWin;

	
	/**
	 * Built on the first getInstance call and kept for the rest of the process.
	 */
	private static MainFrameHandleInstance instance;
	/**
	 * Held by getInstance only while it creates the instance, so two threads cannot each build
	 * one.
	 */
	private static Lock reentantLock = new ReentrantLock();

	/**
	 * The outer null check skips the lock once the instance exists. The inner check stops a second
	 * thread that also saw null from building another instance after the first thread releases the
	 * lock.
	 */
	public static MainFrameHandleInstance getInstance() {
		if (instance == null) {
			try{
				reentantLock.lock();
				if(instance == null){
					instance = new MainFrameHandleInstance();
				}
			}finally{
				// Unlocking in finally frees the lock even if the constructor throws.
				reentantLock.unlock();
			}
		}
		return instance;
	}

	/**
	 * 获取全局初始化Context
	 * 
	 * @return Context
	 */
	public Context getmInitContext() {
		// Stays null until setmInitContext is called; the navigation methods and
		// showCenterProgressDialog test for that.
		return mInitContext;
	}

	/**
	 * 设置全局初始化Context
	 * 
	 * @param mInitContext
	 */
	public void setmInitContext(Context mInitContext) {
		// Replaces any earlier Context. All later navigation calls launch from this Context
		// instead of the caller's, and showCenterProgressDialog builds its dialog from it.
		this.mInitContext = mInitContext;
	}

	

	/**
	 * 界面全局加载进度条（当前仅输出日志）
	 * 
	 * @param c
	 *            上下文对象
	 */
	public void initCenterProgressDialog(Context c) {
		// Only logs; neither the dialog nor the argument is touched.
		LogWD.writeMsg(this, 8, "initCenterProgressDialog()");
	}

	/**
	 * 界面全局加载进度条
	 * 
	 * @param c
	 *            上下文对象
	 * @param text
	 *            加载文本属性
	 */
	public void initCenterProgressDialog(Context c, String text) {
		// Rebuilding keeps the visible state. A dialog that was showing is dismissed, replaced
		// with one for the new Context and text, and shown again. One that was hidden is replaced
		// and stays hidden.
		if (null != mCenterProgressWin) {
			boolean isShow = mCenterProgressWin.isShowing();
			if (isShow) {
				mCenterProgressWin.dismiss();
			}

			mCenterProgressWin = new CenterProgressDialog(c, text);

			if (isShow) {
				mCenterProgressWin.show();
			}
		} else {
			// On the first call the dialog is only created, not shown.
			mCenterProgressWin = new CenterProgressDialog(c, text);
		}
	}

	/**
	 * 居中环形形进度条窗口显示控制（当前仅输出日志）
	 * 
	 * @param isShow
	 *            是否显示
	 */
	public void showCenterProgressDialog(boolean isShow) {
		// Only logs; the private show and close helpers are not called from here.
		LogWD.writeMsg(this, 8, "showCenterProgressDialog() isShow = " + isShow);
	}

	/**
	 * 居中环形形进度条窗口显示控制
	 */
	private void showCenterProgressDialog() {
		// Checking isShowing first means a dialog that is already visible is not shown a second
		// time.
		if (null != mCenterProgressWin) {
			if (!mCenterProgressWin.isShowing()) {
				mCenterProgressWin.show();
			}
		} else if (null != mInitContext) {
			initCenterProgressDialog(mInitContext, null);
			mCenterProgressWin.show();
		}
	}

	/**
	 * 居中环形形进度条窗口关闭
	 */
	private void closeCenterProgressDialog() {
		// Dismisses only a dialog that exists and is visible, so repeated calls do nothing.
		if (null != mCenterProgressWin && mCenterProgressWin.isShowing()) {
			mCenterProgressWin.dismiss();
		}
	}

	/***************************************** 广播控制接口 *****************************************/

	public void sendFindDeivceBoradcastNotify() {
		// Each broadcast is sent through the application object, so it does not depend on any
		// activity being alive. Receivers tell these events apart only by the action string.
		LogWD.writeMsg(this, 64, "扫描到设备通知");
		Intent intent = new Intent();
		intent.setAction("DEVICE_FIND_NOTIFY");
		WDApplication.getInstance().sendBroadcast(intent);
	}

	public void sendDeviceOfflineBoradcastNotify() {
		LogWD.writeMsg(this, 64, "掉线通知");
		Intent intent = new Intent();
		intent.setAction("DEVICE_OFFLINE_NOTIFY");
		WDApplication.getInstance().sendBroadcast(intent);
	}

	public void sendRegistSuccfulBoradcastNotify() {
		LogWD.writeMsg(this, 64, "登录成功通知");
		Intent intent = new Intent();
		intent.setAction("DEVICE_REGIST_SUCCFUL_NOTIFY");
		WDApplication.getInstance().sendBroadcast(intent);
	}

	/**
	 * The reason code travels as an int extra under DEVICE_REGIST_ERROR_INFO, which is where
	 * receivers must read it.
	 */
	public void sendRegistErrorBoradcastNotify(int reason_code) {
		LogWD.writeMsg(this, 64, "登录失败通知");
		Intent intent = new Intent();
		intent.putExtra("DEVICE_REGIST_ERROR_INFO", reason_code);
		intent.setAction("DEVICE_REGIST_ERROR_NOTIFY");
		WDApplication.getInstance().sendBroadcast(intent);
	}

	/**
	 * The deleted node travels under PHOTO_PREVIEW_DELETE_INFO for receivers of this action.
	 */
	public void sendPhotoDeleteBoradcastNotify(FileNode fileNode) {
		LogWD.writeMsg(this, 64, "图片删除通知");
		Intent intent = new Intent();
		intent.putExtra("PHOTO_PREVIEW_DELETE_INFO", fileNode);
		intent.setAction("PHOTO_PREVIEW_DELETE_NOTIFY");
		WDApplication.getInstance().sendBroadcast(intent);
	}

	public void sendLowerBatteryBoradcastNotify() {
		LogWD.writeMsg(this, 64, "发送低电量通知");
		Intent intent = new Intent();
		intent.setAction("DEVICE_LOWER_BATTERY_NOTIFY");
		WDApplication.getInstance().sendBroadcast(intent);
	}

	public void sendOnlineBurnSussBoradcastNotify() {
		LogWD.writeMsg(this, 64, "在线烧入lic成功通知");
		Intent intent = new Intent();
		intent.setAction("ONLINE_BURNING_SUSS");
		WDApplication.getInstance().sendBroadcast(intent);
	}

	/**
	 * Besides the app log, also writes to logcat under the tag devuser.
	 */
	public void sendLicenseCheckErrorAndOnlineBoradcastNotify() {
		LogWD.writeMsg(this, 64, "lic校验失败通知");
		Log.d("devuser", "lic校验失败通知");
		Intent intent = new Intent();
		intent.setAction("LICENSE_CHECK_ERROR");
		WDApplication.getInstance().sendBroadcast(intent);
	}



	/**
	 * Unlike most navigation methods, this one always launches from the caller's Context and then
	 * finishes it. The cast means c must be an Activity, otherwise a ClassCastException is thrown
	 * after the new screen has started.
	 */
	public void showSelectDeviceActivity(final Context c) {
		LogWD.writeMsg(this, 8, "showLoginActivity()");
		Intent mWdIntent = new Intent(c, SelectDeviceActivity.class);
		c.startActivity(mWdIntent);

		((Activity) c).finish();
	}

	/**
	 * Same pattern as showSelectDeviceActivity: launch from c, then finish c, so c must be an
	 * Activity.
	 */
	public void showInitActivity(final Context c) {
		LogWD.writeMsg(this, 8, "showLoginActivity()");
		Intent mWdIntent = new Intent(c, InitFrameActivity.class);
		c.startActivity(mWdIntent);

		((Activity) c).finish();
	}

	/////////////界面切换接口//////////////////////
	public void showGuidepageActivity(final Context c) {
		// Prefers the stored Context and leaves the caller open, so the user can return to it.
		LogWD.writeMsg(this, 8, "showHomepageActivity()");
		Intent mWdIntent = new Intent(c, GuidePagerActivity.class);
		if (null != mInitContext) {
			mInitContext.startActivity(mWdIntent);
		} else {
			c.startActivity(mWdIntent);
		}
	}
	/**
	 * The caller is finished only when isbackfinish is true, and only then must c be an Activity.
	 */
	public void showUsePointsActivity(final Context c, boolean isbackfinish) {
		LogWD.writeMsg(this, 8, "showUsePointsActivity()");
		Intent mWdIntent = new Intent(c, UsePointsActivity.class);
		if (null != mInitContext) {
			mInitContext.startActivity(mWdIntent);
		} else {
			c.startActivity(mWdIntent);
		}

		// 是否结束当前活动
		if (isbackfinish){

			((Activity) c).finish();
		}
	}

	/**
	 * Always finishes the caller after launching, so c must be an Activity.
	 */
	public void showHomepageActivity(final Context c) {
		LogWD.writeMsg(this, 8, "showHomepageActivity()");
		Intent mWdIntent = new Intent(c, HomepageActivity.class);
		if (null != mInitContext) {
			mInitContext.startActivity(mWdIntent);
		} else {
			c.startActivity(mWdIntent);
		}

		((Activity) c).finish();
	}


	/**
	 * This and the following settings, about, privacy, agreement and album methods share one
	 * pattern: launch from the stored Context if set, else from c, and never finish the caller.
	 */
	public void showSettingActivity(final Context c) {
		LogWD.writeMsg(this, 8, "showSettingActivity()");
		Intent mWdIntent = new Intent(c, SettingActivity.class);
		if (null != mInitContext) {
			mInitContext.startActivity(mWdIntent);
		} else {
			c.startActivity(mWdIntent);
		}
	}
	public void showLanguageActivity(final Context c) {
		LogWD.writeMsg(this, 8, "showLanguageActivity()");
		Intent mWdIntent = new Intent(c, WSLanguageCVActivity.class);
		if (null != mInitContext) {
			mInitContext.startActivity(mWdIntent);
		} else {
			c.startActivity(mWdIntent);
		}
	}
	public void showWsAboutCVActivity(final Context c) {
		LogWD.writeMsg(this, 8, "WsAboutCVActivity()");
		Intent mWdIntent = new Intent(c, WsAboutCVActivity.class);
		if (null != mInitContext) {
			mInitContext.startActivity(mWdIntent);
		} else {
			c.startActivity(mWdIntent);
		}
	}
	public void showWsPrivacyActivity(final Context c) {
		LogWD.writeMsg(this, 8, "WsPrivacyActivity()");
		Intent mWdIntent = new Intent(c, WsPrivacyActivity.class);
		if (null != mInitContext) {
			mInitContext.startActivity(mWdIntent);
		} else {
			c.startActivity(mWdIntent);
		}
	}
	public void showWsUserAgreementActivity(final Context c) {
		LogWD.writeMsg(this, 8, "WsUserAgreementActivity()");
		Intent mWdIntent = new Intent(c, WsUserAgreementActivity.class);
		if (null != mInitContext) {
			mInitContext.startActivity(mWdIntent);
		} else {
			c.startActivity(mWdIntent);
		}
	}


	public void showAlbumListActivity(final Context c) {
		LogWD.writeMsg(this, 8, "showAlbumListActivity()");
		Intent mWdIntent = new Intent(c, AlbumListActivity.class);
		if (null != mInitContext) {
			mInitContext.startActivity(mWdIntent);
		} else {
			c.startActivity(mWdIntent);
		}
	}


	public void showVideoPlayerNewActivity(final Context c) {
		LogWD.writeMsg(this, 8, "showVideoPlayerActivity()");
		// The intent's source Context is the application Context rather than c; only the launch
		// itself uses the stored or the caller's Context.
		Intent mWdIntent = new Intent(WDApplication.getInstance().getApplicationContext(), VideoPlayerNewActivity.class);
		if (null != mInitContext) {
			mInitContext.startActivity(mWdIntent);
		} else {
			c.startActivity(mWdIntent);
		}
	}


	public void showPhotoPreviewActivity(final Context c,  Bundle bundle) {
		LogWD.writeMsg(this, 8, "WsAboutCVActivity()");
		Intent mWdIntent = new Intent(c, PhotoPreviewActivity.class);
		// The bundle's entries are copied into the intent before launch, so the preview screen
		// reads them as intent extras.
		mWdIntent.putExtras(bundle);
		if (null != mInitContext) {
			mInitContext.startActivity(mWdIntent);
		} else {
			c.startActivity(mWdIntent);
		}
	}





}
