/*
 * Checks the settings list, the language screen and the other setting screens with no device
 * attached. Row text comes from views built afresh by the list adapter. Language rows are clicked
 * as children of a ViewGroup, then the main looper is idled so the change reaches screens already
 * open. The assertions show row 0 following the system, row 1 Simplified Chinese and row 3
 * English. The open screens must change in place and new screens must follow the choice, and an
 * offline broadcast must close all five screens.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.StandInCamera;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.activity.WSLanguageCVActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.activity.WsAboutCVActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.activity.WsPrivacyActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.activity.WsUserAgreementActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.adapter.WSAdapter;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.bean.WSBean;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.maininitframe.MainFrameHandleInstance;
import com.valsadex.persmax.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void noDevice() throws Exception {
        StandInCamera.reset("none");
    }

    @After
    public void tearDown() throws Exception {
        // The standin.camera property is cleared as well, so no test's device state carries into
        // the next test.
        StandInCamera.reset("none");
        System.clearProperty("standin.camera");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.ws_main_cv_list);
    }

    /** The row's title and, for the language row, the language name beside it. */
    private static String row(Activity activity, int position) {
        ListView list = list(activity);
        // A null convert view makes the adapter build a fresh row, so the text follows the
        // adapter's current data.
        View row = list.getAdapter().getView(position, null, list);
        TextView info = row.findViewById(R.id.ws_list_item_infoll_defautpath);
        // For example, the language row gives "Language|English", while rows whose info view is
        // not VISIBLE give only their title.
        return ((TextView) row.findViewById(R.id.ws_list_item_titletv)).getText()
                + (info.getVisibility() == View.VISIBLE ? "|" + info.getText() : "");
    }

    /**
     * Clicks the row as a direct child of the list group, so the position must be a laid-out
     * child; idling then lets open screens react.
     */
    private static void chooseLanguage(Activity languageScreen, int position) {
        ((ViewGroup) languageScreen.findViewById(R.id.setting_language_list)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * At most one row may be marked, since a second mark fails the inner assert; the result is -1
     * when no row is marked.
     */
    private static int markedLanguage(Activity languageScreen) {
        ViewGroup rows = languageScreen.findViewById(R.id.setting_language_list);
        int marked = -1;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.setting_language_item_mark).getVisibility() == View.VISIBLE) {
                assertEquals(-1, marked);
                marked = i;
            }
        }
        return marked;
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("Settings", text(setting, R.id.app_topbar_center_text));
        ListView list = list(setting);
        // The list has exactly four rows, and each click must start the screen at the same index
        // in screens.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Language|English", row(setting, 0));
        assertEquals("About", row(setting, 1));
        assertEquals("Privacy policy", row(setting, 2));
        assertEquals("User agreement", row(setting, 3));

        Class<?>[] screens = {WSLanguageCVActivity.class, WsAboutCVActivity.class,
                WsPrivacyActivity.class, WsUserAgreementActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The clicked view is built by getView, and the position and id are both the row
            // index.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertEquals(screens[i].getName(), shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getComponent().getClassName());
        }

        // rows given anew are the rows shown
        ((WSAdapter) list.getAdapter()).setmSettingItems(Collections.singletonList(new WSBean(R.string.Settings_Label_About, 2)));
        // getCount follows the new one-item list, and the row reads as that item's title.
        assertEquals(1, list.getCount());
        assertEquals("About", row(setting, 0));
    }

    @Test
    public void simplifiedChineseChangesOpenAndNewScreens() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        // In this English run, the language screen opens with row 0 marked.
        WSLanguageCVActivity language = Robolectric.setupActivity(WSLanguageCVActivity.class);
        assertEquals("Language", text(language, R.id.app_topbar_center_text));
        assertEquals(0, markedLanguage(language));

        chooseLanguage(language, 1);

        // Choosing row 1 relabels the language screen and moves its mark to row 1.
        assertEquals("语言", text(language, R.id.app_topbar_center_text));
        assertEquals(1, markedLanguage(language));
        // The settings screen that was already open is redrawn in place; a single child in its
        // content view shows that the redraw replaced the content instead of adding a second copy.
        assertEquals("设置", text(setting, R.id.app_topbar_center_text));
        assertEquals("语言|简体中文", row(setting, 0));
        assertEquals(1, ((ViewGroup) setting.findViewById(R.id.setting_content_view)).getChildCount());

        // Screens built after the choice start in Simplified Chinese.
        SettingActivity again = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("设置", text(again, R.id.app_topbar_center_text));
        assertEquals("隐私政策", row(again, 2));
        WsAboutCVActivity about = Robolectric.setupActivity(WsAboutCVActivity.class);
        assertEquals("关于", text(about, R.id.app_topbar_center_text));
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void autoFollowsTheSystem() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("設定", text(setting, R.id.app_topbar_center_text));
        assertEquals("語言|繁體中文", row(setting, 0));

        WSLanguageCVActivity language = Robolectric.setupActivity(WSLanguageCVActivity.class);
        // Row 3 forces English even though the system locale is Traditional Chinese.
        chooseLanguage(language, 3);
        assertEquals("Settings", text(setting, R.id.app_topbar_center_text));
        assertEquals("Language|English", row(setting, 0));

        // Going back to row 0 marks it again, and the open settings screen returns to the system's
        // Traditional Chinese.
        chooseLanguage(language, 0);
        assertEquals(0, markedLanguage(language));
        assertEquals("跟隨系統", ((TextView) ((ViewGroup) language.findViewById(R.id.setting_language_list))
                .getChildAt(0).findViewById(R.id.setting_language_item_name)).getText().toString());
        assertEquals("設定", text(setting, R.id.app_topbar_center_text));
        assertEquals("語言|繁體中文", row(setting, 0));
    }

    @Test
    public void offlineClosesTheSettingScreens() {
        Activity[] screens = {Robolectric.setupActivity(SettingActivity.class),
                Robolectric.setupActivity(WSLanguageCVActivity.class),
                Robolectric.setupActivity(WsAboutCVActivity.class),
                Robolectric.setupActivity(WsPrivacyActivity.class),
                Robolectric.setupActivity(WsUserAgreementActivity.class)};
        // One offline broadcast must reach every open setting screen, and each one is expected to
        // finish.
        MainFrameHandleInstance.getInstance().sendDeviceOfflineBoradcastNotify();
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity screen : screens) {
            // The screen's simple name is the failure message, so a failure names the screen that
            // stayed open.
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }
}
