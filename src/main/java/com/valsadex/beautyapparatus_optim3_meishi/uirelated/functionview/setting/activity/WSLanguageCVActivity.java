/*
 * Language picker with one row per code in LANGUAGES, each tagged with its code. A click saves the
 * new code through LanguageInfo and broadcasts LANGUAGE_CHANGE_NOTIFY. The screen's own receiver
 * hears that broadcast and reruns initData, which relabels the rows and moves the mark. The same
 * receiver finishes the screen on DEVICE_OFFLINE_NOTIFY. It is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.BaseActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.LanguageInfo;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.persmax.R;

/**
 * 语言选择页：跟随系统、简体中文、繁體中文、English
 */
public class WSLanguageCVActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two arrays run in parallel by index; a null name means the row's label comes from a
     * string resource in the chosen language.
     */
    private static final String[] LANGUAGES = {LanguageInfo.AUTO, "schinese", "tchinese", "english"};
    private static final String[] LANGUAGE_NAMES = {null, "简体中文", "繁體中文", "English"};

    protected TextView mTitle;
    protected ImageView mBack;
    private LinearLayout mLanguageList;

    private OfflineRegisterReceiver mRegisterBoadcastReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_language);
        SystemUtil.setStatusBarColor(this);
        // initView must come first, because initData reads the rows by child index.
        initView();
        initData();
        registerBoadcastReceiverHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(mRegisterBoadcastReceiver);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.app_topbar_center_text);
        mBack = (ImageView) findViewById(R.id.app_topbar_left_image);
        mBack.setImageResource(R.drawable.ic_back_icon);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);

        mLanguageList = (LinearLayout) findViewById(R.id.setting_language_list);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Row i stands for LANGUAGES[i], and the tag carries that code to onClick.
        for (String language : LANGUAGES) {
            // Not attached during inflation so the parent's layout params apply; the row is added
            // on the next lines.
            View item = inflater.inflate(R.layout.setting_language_item, mLanguageList, false);
            item.setTag(language);
            item.setOnClickListener(this);
            mLanguageList.addView(item);
        }
    }

    /**
     * 刷新标题、"跟随系统"文字与当前语言的标记
     */
    private void initData() {
        mTitle.setText(Strings.getString(R.string.Settings_Label_Language, this));
        // Returns "auto" when nothing has been saved, so a first visit marks the follow-system
        // row.
        String current = LanguageInfo.getInstance().getSetLanguage(this);
        for (int i = 0; i < LANGUAGES.length; i++) {
            View item = mLanguageList.getChildAt(i);
            TextView name = item.findViewById(R.id.setting_language_item_name);
            // The auto row is looked up through Strings, so its label follows the selected
            // language after each refresh.
            name.setText(LANGUAGE_NAMES[i] != null ? LANGUAGE_NAMES[i]
                    : Strings.getString(R.string.Settings_Label_Language_Auto, this));
            // INVISIBLE keeps the mark's space reserved on unselected rows.
            item.findViewById(R.id.setting_language_item_mark)
                    .setVisibility(LANGUAGES[i].equals(current) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The back image shares this listener; every other click comes from a language row.
        if (v.getId() == R.id.app_topbar_left_image) {
            finish();
            return;
        }
        String language = (String) v.getTag();
        // Picking the current language saves nothing and sends no broadcast.
        if (language.equals(LanguageInfo.getInstance().getSetLanguage(this))) {
            return;
        }
        LogWD.writeMsg(this, 8, "language change to " + language);
        LanguageInfo.getInstance().setSetLanguage(this, language);
        // This screen's own receiver picks the broadcast up and refreshes the list.
        sendBroadcast(new Intent("LANGUAGE_CHANGE_NOTIFY"));
    }

    public void registerBoadcastReceiverHandle() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DEVICE_OFFLINE_NOTIFY");    // 断开连接立即退出本界面
        intentFilter.addAction("LANGUAGE_CHANGE_NOTIFY");
        mRegisterBoadcastReceiver = new OfflineRegisterReceiver();
        registerReceiver(mRegisterBoadcastReceiver, intentFilter);
    }

    private class OfflineRegisterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only these two actions.
            switch (intent.getAction()) {
                case "DEVICE_OFFLINE_NOTIFY":
                    finish();
                    break;
                case "LANGUAGE_CHANGE_NOTIFY":
                    initData();
                    break;
            }
        }
    }
}
