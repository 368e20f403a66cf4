/*
 * Settings list view that inflates its layout into itself and builds four WSBean rows. The rows
 * are handed to a WSAdapter inside a ListView. On a click, the row's position picks its bean, and
 * the bean's click type decides which MainFrameHandleInstance screen opens. The group title is
 * shown or hidden by a constructor flag, and its text is set through setCvTitle.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.maincv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.adapter.WSAdapter;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.bean.WSBean;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.maininitframe.MainFrameHandleInstance;
import com.valsadex.persmax.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置主列表：语言、关于、隐私政策、用户协议
 */
public class WsMainCv extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * These are the WSBean click types that onItemClick switches on, so a new row needs a constant
     * and a case.
     */
    private static final int CLICK_LANGUAGE = 1;
    private static final int CLICK_ABOUT = 2;
    private static final int CLICK_PRIVACY = 3;
    private static final int CLICK_AGREEMENT = 4;

    private TextView mCvTitle;
    private List<WSBean> mSettingItems = new ArrayList<>();

    /**
     * @param isShowTitle 是否在列表上方显示分组标题（setCvTitle 设置的文字）
     */
    public WsMainCv(Context context, boolean isShowTitle) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Attaching to this view makes the layout's views its children, so the findViewById calls
        // below search this view.
        LayoutInflater.from(context).inflate(R.layout.ws_main_cv, this, true);
        mCvTitle = findViewById(R.id.ws_main_cv_title);
        // GONE also removes the title's space from the layout.
        mCvTitle.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);

        // The order added is the on-screen order, and onItemClick indexes this list by position.
        mSettingItems.add(new WSBean(R.string.Settings_Label_Language, CLICK_LANGUAGE));
        mSettingItems.add(new WSBean(R.string.Settings_Label_About, CLICK_ABOUT));
        mSettingItems.add(new WSBean(R.string.Settings_Label_A_PrivacyPolicy, CLICK_PRIVACY));
        mSettingItems.add(new WSBean(R.string.App_Terms_Of_Service, CLICK_AGREEMENT));

        ListView listView = findViewById(R.id.ws_main_cv_list);
        listView.setAdapter(new WSAdapter(context, mSettingItems));
        listView.setOnItemClickListener(this);
    }

    public void setCvTitle(int titleId) {
        // The text is resolved once in the current language; a later language change needs another
        // call.
        mCvTitle.setText(Strings.getString(titleId, getContext()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MainFrameHandleInstance handle = MainFrameHandleInstance.getInstance();
        // Position indexes mSettingItems directly, e.g. position 2 is the privacy row and opens
        // the privacy screen; a type with no case does nothing.
        switch (mSettingItems.get(position).getClickType()) {
            case CLICK_LANGUAGE:
                handle.showLanguageActivity(getContext());
                break;
            case CLICK_ABOUT:
                handle.showWsAboutCVActivity(getContext());
                break;
            case CLICK_PRIVACY:
                handle.showWsPrivacyActivity(getContext());
                break;
            case CLICK_AGREEMENT:
                handle.showWsUserAgreementActivity(getContext());
                break;
        }
    }
}
