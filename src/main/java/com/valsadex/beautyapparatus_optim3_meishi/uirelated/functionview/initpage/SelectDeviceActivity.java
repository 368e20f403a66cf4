/*
 * Shows the device-selection layout under a status bar tinted with the app colour, then, one
 * second after creation, asks the shared MainFrameHandleInstance to open the init page from this
 * activity. The delay runs through a Handler field, and onDestroy removes any pending GO_INIT
 * message so the next page is not opened for a destroyed activity.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.initpage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.maininitframe.MainFrameHandleInstance;
import com.valsadex.persmax.R;

public class SelectDeviceActivity extends AppCompatActivity implements View.OnClickListener{
    private final static int GO_INIT = 0x3E9; //延迟进入初始化页面

    private TextView mTitleTv;
    private TextView mSelectNotice;

    private LinearLayout mXbqLl;
    private TextView mXbqTitleTv;
    private TextView mXbqNameTv;

    private LinearLayout mFczLl;
    private TextView mFczTitleTv;
    private TextView mFczNameTv;

    private LinearLayout mHtyLl;
    private TextView mHtyTitleTv;
    private TextView mHtyNameTv;

    private TextView mNextTv;

    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to the main thread's looper and the delayed message runs on the UI thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            if(msg.what == GO_INIT) {
                MainFrameHandleInstance.getInstance().showInitActivity(SelectDeviceActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(this, R.color.appstyle2, true);
        setContentView(R.layout.activity_select_device);

        // The 1000 ms delay is the only trigger for leaving this page; nothing else in this class
        // starts the init activity.
        mHandler.sendEmptyMessageDelayed(GO_INIT, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving within the second cancels the init page.
        mHandler.removeMessages(GO_INIT);
    }

    private void initView(){
        mTitleTv = findViewById(R.id.select_devide_title_tv);
        mSelectNotice = findViewById(R.id.select_devide_title_prompt);

        mNextTv = findViewById(R.id.select_device_next);

    }

    private void initData(){
        // 设备名称显示为未连接
        mHtyNameTv.setText(Strings.getString(R.string.Init_Not_Device_Connect, this));
        mFczNameTv.setText(Strings.getString(R.string.Init_Not_Device_Connect, this));
        mXbqNameTv.setText(Strings.getString(R.string.Init_Not_Device_Connect, this));
    }

    private void initListener(){
        mNextTv.setOnClickListener(this);
        mFczLl.setOnClickListener(this);
        mHtyLl.setOnClickListener(this);
        mXbqLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
    }
}
