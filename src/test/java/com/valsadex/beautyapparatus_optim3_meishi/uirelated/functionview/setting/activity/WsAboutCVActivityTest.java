package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.jni.UStorageDeviceModule;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.CameraManager;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.StandInCamera;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogManagerWD;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.persmax.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WsAboutCVActivityTest {

    /**
     * JUnit makes a new instance for each test, so this holds the switch as it stood before that
     * test, and tearDown restores it.
     */
    private final int savedSwitch = LogManagerWD.LOG_SWITCH;

    @Before
    public void noDevice() throws Exception {
        StandInCamera.reset("none");
    }

    @After
    public void tearDown() throws Exception {
        StandInCamera.reset("none");
        System.clearProperty("standin.camera");
        LogManagerWD.LOG_SWITCH = savedSwitch;
        // The switch test sets these to 0xFFFFFF and 1. They are zeroed rather than restored, so
        // the next test starts with that logging off.
        com.jni.logmanage.LogManagerWD.LOG_SWITCH = 0;
        com.minhui.vpn.logmanage.LogManagerWD.LOG_SWITCH = 0;
        UStorageDeviceModule.sdk_switch = 0;
    }

    private static String text(WsAboutCVActivity about, int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    /**
     * Searches every message Robolectric captured from android.util.Log for the text. The on and
     * off phases use different texts so that lines from the earlier phase cannot match.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsProductAndAppAndTheDeviceSnAndFirmwareOrNoVersion() throws Exception {
        WsAboutCVActivity about = Robolectric.setupActivity(WsAboutCVActivity.class);
        assertEquals("About", text(about, R.id.app_topbar_center_text));
        assertEquals("Product name", text(about, R.id.app_about_product_name));
        assertEquals("Skin Scope", text(about, R.id.app_about_product_content));
        assertEquals("Serial number", text(about, R.id.app_about_sn));
        assertEquals("", text(about, R.id.app_about_sn_content));
        assertEquals("Firmware version", text(about, R.id.app_about_firmware_name));
        assertEquals("No version", text(about, R.id.app_about_firmware_version));
        assertEquals("App version", text(about, R.id.app_about_app_name));
        assertEquals("1.0.0", text(about, R.id.app_about_app_version));
        // With no device the serial is empty, the firmware shows its placeholder and the log row
        // stays hidden.
        assertEquals(View.GONE, about.findViewById(R.id.app_about_logcat).getVisibility());

        // The USB device: found, then stopped by its refused licence; the firmware is read from behind that check.
        StandInCamera.reset("otg");
        CameraManager.getInstance();
        StandInCamera.waitFor(() -> CameraManager.mProgrammeType == 2);
        // A one-element array lets the callback, which may only capture an effectively final
        // variable, hand its result back to the waiting test.
        boolean[] read = {false};
        CameraManager.getInstance().acceptFwInfo((ok, info) -> read[0] = ok);
        StandInCamera.waitFor(() -> read[0]);
        // A new activity is set up so that its views show what has now been read.
        about = Robolectric.setupActivity(WsAboutCVActivity.class);
        assertEquals("SN-STANDIN-USB", text(about, R.id.app_about_sn_content));
        assertEquals("V1.0.0", text(about, R.id.app_about_firmware_version));
        assertEquals("1.0.0", text(about, R.id.app_about_app_version));
    }

    @Test
    public void tenTapsShowTheLogSwitchWhichTurnsEveryLogOnAndOff() {
        WsAboutCVActivity about = Robolectric.setupActivity(WsAboutCVActivity.class);
        View icon = about.findViewById(R.id.app_about_icon);
        View logRow = about.findViewById(R.id.app_about_logcat);
        // Nine taps leave the row hidden, and only the tenth shows it.
        for (int i = 0; i < 9; i++) {
            icon.performClick();
        }
        assertEquals(View.GONE, logRow.getVisibility());
        icon.performClick();
        assertEquals(View.VISIBLE, logRow.getVisibility());

        Switch logSwitch = about.findViewById(R.id.app_about_logcat_switch);
        assertFalse(logSwitch.isChecked());
        // One click turns everything on: the three log managers take 0xFFFFFF and the SDK's
        // sdk_switch takes 1.
        logSwitch.performClick();
        assertEquals(0xFFFFFF, LogManagerWD.LOG_SWITCH);
        assertEquals(0xFFFFFF, com.jni.logmanage.LogManagerWD.LOG_SWITCH);
        assertEquals(0xFFFFFF, com.minhui.vpn.logmanage.LogManagerWD.LOG_SWITCH);
        assertEquals(1, UStorageDeviceModule.sdk_switch);
        // Both writeMsg overloads, with a tag object and level 8 or with a throwable, must reach
        // the log while the switch is on.
        LogWD.writeMsg(this, 8, "written while on");
        LogWD.writeMsg(new IllegalStateException("failure while on"));
        assertTrue(logged("written while on"));
        assertTrue(logged("failure while on"));

        // The checked state outlives the activity, so a new one starts with the switch on.
        WsAboutCVActivity reopened = Robolectric.setupActivity(WsAboutCVActivity.class);
        assertTrue(((Switch) reopened.findViewById(R.id.app_about_logcat_switch)).isChecked());

        logSwitch.performClick();
        assertEquals(0, LogManagerWD.LOG_SWITCH);
        assertEquals(0, com.jni.logmanage.LogManagerWD.LOG_SWITCH);
        assertEquals(0, com.minhui.vpn.logmanage.LogManagerWD.LOG_SWITCH);
        assertEquals(0, UStorageDeviceModule.sdk_switch);
        LogWD.writeMsg(this, 8, "written while off");
        LogWD.writeMsg(new IllegalStateException("failure while off"));
        assertFalse(logged("written while off"));
        assertFalse(logged("failure while off"));

        // Ten more taps hide the row again, so each tenth tap toggles it.
        for (int i = 0; i < 10; i++) {
            icon.performClick();
        }
        assertEquals(View.GONE, logRow.getVisibility());
    }
}
