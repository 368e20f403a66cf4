/*
 * Taps the album button on the init screen while Constant.IS_VERIFY_PASSWORD is true, and checks
 * which gate stands before AlbumListActivity. The gate depends on the keyguard and fingerprint
 * state set on Robolectric's shadows. tapAlbum sets that state before building the screen, drains
 * earlier starts, clicks and idles. prompt finds the fingerprint dialog by its fragment tag, and
 * lockScreen takes the confirm-credential request so a result can be fed back. The flag is static
 * and shared, so setUp raises it and tearDown lowers it; passing a gate is expected to lower it as
 * well.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.initpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;


import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.album.AlbumListActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.fingerprint.BiometricPromptDialog;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.persmax.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

/**
 * The album button of the init screen while Constant.IS_VERIFY_PASSWORD is true: fingerprint,
 * lock screen, or straight in without a secure lock.
 */
@RunWith(RobolectricTestRunner.class)
public class InitFrameAlbumVerifyTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private InitFrameActivity activity;

    @Before
    public void setUp() {
        // isFirst false keeps the first-run notice from opening over the screen.
        new SpUtils(app).putBoolean("isFirst", false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Constant.IS_VERIFY_PASSWORD = true;
    }

    @After
    public void tearDown() {
        Constant.IS_VERIFY_PASSWORD = false;
    }

    private ShadowFingerprintManager tapAlbum(boolean secureLock, boolean fingerprintEnrolled) {
        // Keyguard-secure and device-secure follow one flag, so the screen gets the same answer
        // whichever one it asks.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(secureLock);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(secureLock);
        ShadowFingerprintManager fingerprint = Shadow.extract(app.getSystemService(FingerprintManager.class));
        // Fingerprint hardware is always present here, so the enrolled count of 1 or 0 alone
        // decides between the fingerprint prompt and the lock screen.
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(fingerprintEnrolled ? 1 : 0);
        activity = Robolectric.buildActivity(InitFrameActivity.class).setup().get();
        // Idling before clearing lets posted start-up work finish, so its starts are not mistaken
        // for the album.
        idle(0);
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.select_photo_tv).performClick();
        idle(0);
        return fingerprint;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void assertAlbumOpened() {
        assertEquals(AlbumListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private BiometricPromptDialog prompt() {
        // Uses the platform FragmentManager; null means the prompt was never added or has been
        // removed.
        return (BiometricPromptDialog) activity.getFragmentManager().findFragmentByTag("BiometricPromptApi23");
    }

    private Intent lockScreen() {
        // The lock screen is started for a result, so it is read from the activity's shadow. The
        // application queue is cleared afterwards so that later getNextStartedActivity calls see
        // only starts that follow the result.
        ShadowActivity.IntentForResult lock = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, lock.intent.getAction());
        shadowOf(app).clearNextStartedActivities();
        return lock.intent;
    }

    @Test
    public void albumOpensOnlyAfterAFingerprintThatSucceeds() {
        ShadowFingerprintManager fingerprint = tapAlbum(true, true);
        assertTrue(prompt().getDialog().isShowing());

        // A failed fingerprint must leave the prompt up for another try and keep the flag set; 200
        // ms of idle lets any posted reaction run first.
        fingerprint.authenticationFails();
        idle(200);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(Constant.IS_VERIFY_PASSWORD);
        assertTrue(prompt().getDialog().isShowing());

        fingerprint.authenticationSucceeds();
        idle(200);
        assertAlbumOpened();
        assertFalse(Constant.IS_VERIFY_PASSWORD);
        // After success the prompt fragment is removed, so lookup by tag gives null.
        assertNull(prompt());
    }

    @Test
    public void usePasswordOpensLockScreenWhoseRefusalKeepsAlbumClosed() {
        tapAlbum(true, true);
        // Choosing the password path dismisses the prompt and starts the lock screen instead.
        prompt().getDialog().findViewById(R.id.use_password_btn).performClick();
        idle(0);
        assertNull(prompt());
        // A cancelled lock screen opens nothing and leaves the flag set, so the next tap asks
        // again.
        shadowOf(activity).receiveResult(lockScreen(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(Constant.IS_VERIFY_PASSWORD);
    }

    @Test
    public void withoutFingerprintTheLockScreenOpensTheAlbum() {
        tapAlbum(true, false);
        assertNull(prompt());
        // With no fingerprint enrolled, the lock screen comes straight away, and RESULT_OK opens
        // the album and lowers the flag.
        shadowOf(activity).receiveResult(lockScreen(), Activity.RESULT_OK, null);
        assertAlbumOpened();
        assertFalse(Constant.IS_VERIFY_PASSWORD);
    }

    @Test
    public void withoutSecureLockTheAlbumOpensAtOnce() {
        tapAlbum(false, true);
        // Without a secure lock no prompt is created and the album starts during the tap itself.
        assertNull(prompt());
        assertAlbumOpened();
    }
}
