/*
 * Shows a page with a seconds countdown and usage tips, then hands off to the homepage. A Timer
 * thread lowers TIME once a second and posts it through mHandler, whose main-thread callback shows
 * the value and goes home at zero; the skip button takes the same route through gotoHomepage,
 * which cancels the timer first. onCreate goes straight to the homepage and registers a receiver
 * that finishes the page on a device-offline broadcast; onDestroy unregisters it and stops any
 * timer. Which tip layout is shown depends on CameraManager.mProgrammeType and the device model.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.CameraManager;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.FunctionSwitch;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.maininitframe.MainFrameHandleInstance;
import com.valsadex.persmax.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * <p>简述功能：医用、美容仪提示图功能</p>
 *
 */
public class UsePointsActivity extends AppCompatActivity implements View.OnClickListener{
	/**
	 * Message code for a countdown tick; mHandler ignores any other code.
	 */
	private static final int REFLASH_TIME = 0;

	/**
	 * Not reset when the timer restarts, so a new countdown carries on from the remaining count.
	 */
	private int TIME = 5;// 倒计时秒数，归零后进入主界面

	private TextView mSkip, mTime;
	private RelativeLayout mUseBg;
	private Timer timer;
	private ImageView mBgImg;
	private TextView mTipsTitle;
	private LinearLayout htyTipsLl;
	private TextView mTipsTv1, mTipsTv2, mTipsTv3;
	private LinearLayout fczTipsLl;
	private TextView mFczTipsTv1, mFczTipsTv2, mFczTipsTv3;
	/**
	 * Created with the no-argument constructor while the activity is built, so it runs on the main
	 * thread's looper; ticks from the Timer thread come through here, which keeps view updates on
	 * the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == REFLASH_TIME) {
				int time = (Integer) msg.obj;
				reflashTimeShow(time);
			}
		}
	};
	/**
	 * Held so onDestroy unregisters the same instance that registerBoadcastReceiverHandle
	 * registered.
	 */
	private OfflineRegisterReceiver mRegisterBoadcastReceiver = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 主页面
		gotoHomepage();
		LogWD.writeMsg(this,
				8,
				"UsePointsActivity onCreate");
		registerBoadcastReceiverHandle();
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Each new intent starts a new countdown timer and reapplies the tip variant for the
		// current programme type, on a page whose views were looked up. onCreate sets no layout,
		// so there is then no countdown or tip to show.
		if (mTime != null) {
			initData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogWD.writeMsg(this,
				8,
				"UsePointsActivity onDestroy");
		unregisterReceiver(mRegisterBoadcastReceiver);
		// timer is null if it never started or if gotoHomepage already cancelled and cleared it.
		if (null != timer) {
			timer.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Returning true marks the event as handled, so the default back handling, which would
			// finish the activity, never runs.
			case KeyEvent.KEYCODE_BACK:
				// 不接受返回键
				return true;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Needs a layout holding these ids to be set first; initData and the show methods write to
	 * these fields.
	 */
	private void iniView(){
		mSkip = findViewById(R.id.use_points_skip);
		mTime = findViewById(R.id.use_points_time);
		mUseBg = findViewById(R.id.use_bg);
		mBgImg = findViewById(R.id.announcements_bg);
		mTipsTitle = findViewById(R.id.announcements_tips_title);
		htyTipsLl = findViewById(R.id.hty_tips_ll);
		mTipsTv1 = findViewById(R.id.announcements_tips_tv1);
		mTipsTv2 = findViewById(R.id.announcements_tips_tv2);
		mTipsTv3 = findViewById(R.id.announcements_tips_tv3);
		fczTipsLl = findViewById(R.id.fcz_tips_ll);
		mFczTipsTv1 = findViewById(R.id.fcz_tips_tv1);
		mFczTipsTv2 = findViewById(R.id.fcz_tips_tv2);
		mFczTipsTv3 = findViewById(R.id.fcz_tips_tv3);
	}

	private void initData(){
		// 定时更新显示的倒计时时间
		if (null != timer) {
			timer.cancel();
		}
		timer = new Timer();
		// First tick after one second, then every second: from TIME = 5 the display reads 4, 3, 2,
		// 1, 0, and the page leaves after about five seconds.
		timer.schedule(new ReflashTimerTask(), 1000, 1000);
		// Type 1 switches tips only on model PAI032; type 1 on other models and every other type
		// keep the layout's default tips.
		if (CameraManager.mProgrammeType == 1){
			if ("PAI032".equals(FunctionSwitch.CurrentDeviceModelName)){
				showFczPoints();
			}
		} else if (CameraManager.mProgrammeType == 3){
			showXbqPoints();
		}
	}

	private void showFczPoints(){
		// INVISIBLE hides the other tip list but keeps its space in the layout.
		htyTipsLl.setVisibility(View.INVISIBLE);
		fczTipsLl.setVisibility(View.VISIBLE);
	}

	private void showXbqPoints(){
		htyTipsLl.setVisibility(View.INVISIBLE);
		fczTipsLl.setVisibility(View.VISIBLE);
		// Same swap as showFczPoints, but with two tip lines enlarged to 18sp; the third is GONE,
		// so it takes no space.
		mFczTipsTv1.setTextSize(18f);
		mFczTipsTv2.setTextSize(18f);
		mFczTipsTv3.setVisibility(View.GONE);
	}

	private void initListener(){
		mSkip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.use_points_skip){
			// 主页面
			gotoHomepage();
		}
	}

	/** 进入主界面 */
	private void gotoHomepage() {
		// Clearing the field as well as cancelling it lets onDestroy and initData see that no
		// timer is running.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}

		MainFrameHandleInstance.getInstance().showHomepageActivity(
				UsePointsActivity.this);

	}
	/** 定时更新倒计时 */
	private class ReflashTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer thread; the value is boxed into the message and read back as an
			// Integer in mHandler.
			TIME--;
			Message msg = Message.obtain();
			msg.obj = TIME;
			msg.what = REFLASH_TIME;
			mHandler.sendMessage(msg);
		}

	}

	/** 更新倒计时显示 */
	private void reflashTimeShow(int time) {
		// Appending "" turns the number into text; setText with a bare int would be read as a
		// string resource id.
		mTime.setText(time + "");

		if (time <= 0) {
			// 主页面
			gotoHomepage();
		}
	}

	/**
	 * 广播注册
	 */
	public void registerBoadcastReceiverHandle()
	{
		IntentFilter intentFilter = new IntentFilter();
		// 注册wifi连接状态广播
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// Custom action; a broadcast must carry exactly this string to pass the filter.
		intentFilter.addAction("DEVICE_OFFLINE_NOTIFY");
		mRegisterBoadcastReceiver = new OfflineRegisterReceiver();
		// Wi-Fi network state changes and the device's offline notice pass this filter.
		registerReceiver(mRegisterBoadcastReceiver, intentFilter);
	}

	// 广播接收
	private class OfflineRegisterReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogWD.writeMsg(this,
					8,
					"HomePageRegisterReceiver onReceive() action = " + action);
			// Actions are matched by exact string; Wi-Fi state changes are received but do nothing
			// here.
			switch (action){
				// 设备掉线通知
				case "DEVICE_OFFLINE_NOTIFY":
					LogWD.writeMsg(this,
							8,
							"UsePointsActivity DEVICE_OFFLINE_NOTIFY");
					// Closes this page when the device reports going offline.
					finish();
					break;
				case WifiManager.NETWORK_STATE_CHANGED_ACTION:
					break;
			}

		}

	}


}
