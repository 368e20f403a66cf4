/*
 * Runs the first-run guide: a ViewPager shows four fragment pages with four indicator dots, and
 * each page change moves the selected dot. On the last page the two prompt texts give way to a
 * confirm button. Confirming stores false under the first-show guide key and hands off to
 * MainFrameHandleInstance to open the next screen. onCreate binds the views, then fills them, then
 * attaches listeners, and finally registers a receiver that onDestroy unregisters. While the guide
 * is open, a device-offline broadcast closes it, and the back key is consumed so that pressing it
 * does nothing.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.BaseActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.adapter.GuidePagerAdapter;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.fragment.wifi.lunata.GuidePageFm1;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.fragment.wifi.lunata.GuidePageFm2;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.fragment.wifi.lunata.GuidePageFm3;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.fragment.wifi.lunata.GuidePageFm4;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.maininitframe.MainFrameHandleInstance;
import com.valsadex.persmax.R;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{

    /**
     * Index-aligned with pointList, so page i corresponds to dot i; onPageSelected depends on both
     * lists having the same order and size.
     */
    private List<Fragment> fragmentList;
    private ViewPager mGuideViewPager;
    private List<ImageView> pointList;
    private TextView mConfirm;
    private TextView prompt1, prompt2;
    private RelativeLayout parentRelativeLayout;
    private ImageView point1,point2,point3,point4;

    /**
     * Created and registered in onCreate, then unregistered in onDestroy.
     */
    private OfflineRegisterReceiver mRegisterBoadcastReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(this, R.color.app_guide_bg, true);
        setContentView(R.layout.activity_guide);
        initView();
        initData();
        initListener();

        registerBoadcastReceiverHandle();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(mRegisterBoadcastReceiver);
    }


    private void initView()
    {
        mGuideViewPager = (ViewPager) findViewById(R.id.guide_viewpager);

        parentRelativeLayout = findViewById(R.id.guide_parent_view);

        point1 = findViewById(R.id.guide_point_1);
        point2 = findViewById(R.id.guide_point_2);
        point3 = findViewById(R.id.guide_point_3);
        point4 = findViewById(R.id.guide_point_4);


        prompt1 = (TextView) findViewById(R.id.guide_page_tv1);
        prompt2 = (TextView) findViewById(R.id.guide_page_tv2);
        mConfirm = (TextView) findViewById(R.id.guide_page_confirm);
        ImageView logo = (ImageView) findViewById(R.id.guide_logo);
        // Moves the logo to the top of its parent's drawing order so that sibling views drawn
        // later do not cover it.
        logo.bringToFront();
    }

    private void initData()
    {
        prompt1.setText(Strings.getString(R.string.App_Guide_Prompt1,this));
        prompt2.setText(Strings.getString(R.string.App_Guide_Prompt2,this));
        mConfirm.setText(Strings.getString(R.string.GuidePager_Experience_Immediately,this));

        fragmentList = new ArrayList<>();
        pointList = new ArrayList<>();
        GuidePageFm1 guidePageFm1 = new GuidePageFm1();
        GuidePageFm2 guidePageFm2 = new GuidePageFm2();
        GuidePageFm3 guidePageFm3 = new GuidePageFm3();
        GuidePageFm4 guidePageFm4 = new GuidePageFm4();

        pointList.add(point1);
        pointList.add(point2);
        pointList.add(point3);
        pointList.add(point4);

        fragmentList.add(guidePageFm1);
        fragmentList.add(guidePageFm2);
        fragmentList.add(guidePageFm3);
        fragmentList.add(guidePageFm4);
        // ViewPager does not call onPageSelected for the initial page 0, so the first dot is
        // selected here by hand.
        point1.setSelected(true);
        GuidePagerAdapter adapter = new GuidePagerAdapter(getSupportFragmentManager(),fragmentList);
        mGuideViewPager.setAdapter(adapter);
    }

    private void initListener()
    {
        // Page changes are routed to this activity's onPageSelected, which keeps the dots and the
        // confirm button in step with the pager.
        mGuideViewPager.setOnPageChangeListener(this);
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.guide_page_confirm:
                // 第一次显示引导页标识，置位，使得下次进入不再显示
                new SpUtils(this).putBoolean(Constant.FIRST_SHOW_GUIDE_JYQ_TAG, false);
                // Reached only from the last page, since the confirm button is GONE on the others.
                MainFrameHandleInstance.getInstance().showUsePointsActivity(this, true);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Exactly one dot ends up selected; for example, position 2 selects dot index 2 and clears
        // indices 0, 1 and 3.
        for (int i=0;i < pointList.size();i++)
        {
            if(i == position)
            {
                pointList.get(i).setSelected(true);
            } else
            {
                pointList.get(i).setSelected(false);
            }
        }
        // With four dots the last index is 3. INVISIBLE keeps the prompts' space in the layout
        // while they are hidden, whereas GONE removes the confirm button entirely on earlier
        // pages.
        if(position == (pointList.size() -  1 ))
        {
            mConfirm.setVisibility(View.VISIBLE);
            prompt1.setVisibility(View.INVISIBLE);
            prompt2.setVisibility(View.INVISIBLE);
        } else
        {
            mConfirm.setVisibility(View.GONE);
            prompt1.setVisibility(View.VISIBLE);
            prompt2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    public void registerBoadcastReceiverHandle()
    {
        IntentFilter registerFilter = new IntentFilter();

        // Both actions are registered, but only the offline action causes a change in onReceive.
        registerFilter.addAction("DEVICE_OFFLINE_NOTIFY");
        registerFilter.addAction("LANGUAGE_CHANGE_NOTIFY");

        mRegisterBoadcastReceiver = new OfflineRegisterReceiver();

        // Registered with no permission or handler argument, so onReceive runs on the main thread
        // and may call finish directly.
        this.registerReceiver(mRegisterBoadcastReceiver, registerFilter);
    }

    private class OfflineRegisterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            LogWD.writeMsg(this, 8, "HomePageRegisterReceiver onReceive() action = " + action);
            switch (action) {
                case "DEVICE_OFFLINE_NOTIFY":
                    // 设备离线时关闭引导页
                    GuidePagerActivity.this.finish();
                    break;

                case "LANGUAGE_CHANGE_NOTIFY":

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch(keyCode)
        {
            // 按下物理返回按键，什么都不做
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back press, so super never gets the chance to finish
                // the activity; every other key falls through to super.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
