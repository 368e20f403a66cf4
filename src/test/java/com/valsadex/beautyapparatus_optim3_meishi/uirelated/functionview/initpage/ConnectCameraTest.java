/*
 * Runs the init, guide, points and home screens against the StandInCamera device picked by reset,
 * whose kind ("new", "wifi", "otg" or "none") decides how far the connection gets. Each test
 * resets the device, grants permissions and seeds SpUtils flags before building a screen. It then
 * polls with StandInCamera.waitFor until a view or a started activity shows the expected state.
 * The helper next drains the application's queue of started activities until a given screen
 * appears. tearDown returns the device to "none" and clears the standin.camera property, which
 * droppedDeviceClosesHome sets, so no test inherits a device.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.initpage;

import static com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.StandInCamera.frames;
import static com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.StandInCamera.reset;
import static com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.StandInCamera.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.CameraManager;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.activity.GuidePagerActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.activity.UsePointsActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.homepage.HomepageActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.persmax.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Connecting the camera (Wi-Fi and USB) with the stand-in device: the `new` device from the
 * launcher to the guide on the first run and to the home screen with its frames later; `wifi` and
 * `otg` stop at the error look because their licences are refused; a dropped device closes home.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectCameraTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The application's shadow records the started activities, broadcasts and granted permissions
     * that every check below reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        reset("none");
        System.clearProperty("standin.camera");
    }

    /**
     * Grants both storage permissions and CAMERA to the application before any screen is built.
     */
    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Each poll drains the whole queue, so intents for other screens are discarded and no later
     * call can read them. If several matching intents are queued in one pass, the last one is
     * kept.
     */
    private Intent next(Class<? extends Activity> expected) throws InterruptedException {
        // A one-element array lets the lambda store the match, because captured locals must be
        // effectively final; once set, it survives into later polls.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // The loop ends when getNextStartedActivity returns null, meaning the queue is empty
            // for this poll.
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (i.getComponent().getClassName().equals(expected.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE are both false; the id must exist in the
     * activity's layout or the call throws NullPointerException.
     */
    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void firstRunFromLauncherConnectsAndOpensGuide() throws Exception {
        reset("new");
        grant();
        Activity launcher = Robolectric.buildActivity(SelectDeviceActivity.class).setup().get();
        InitFrameActivity init = Robolectric.buildActivity(InitFrameActivity.class, next(InitFrameActivity.class)).setup().get();
        assertTrue(launcher.isFinishing());

        // The latest dialog is the first-run notice. Clicking its agree button and then idling the
        // looper lets the click's work run, after which isFirst reads false.
        ShadowDialog.getLatestDialog().findViewById(R.id.user_notice_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new SpUtils(app).getBoolean("isFirst", true));
        assertTrue(visible(init, R.id.init_not_device_rl));

        // Accepts either the loading or the connected panel, since a poll may catch the screen in
        // either one.
        waitFor(() -> visible(init, R.id.init_loading_ll) || visible(init, R.id.init_connect_ll));
        // Only the arrival of the guide intent matters here; the returned intent is not used.
        next(GuidePagerActivity.class);
        assertTrue(visible(init, R.id.init_connect_ll));
        // The product read back from the CameraManager singleton shows that the firmware info came
        // from the "new" device.
        assertEquals("StandIn-New", CameraManager.getInstance().getDeviceFirmInfo().getProduct());
    }

    @Test
    public void laterRunOpensHomeShowingTheDeviceFrames() throws Exception {
        reset("new");
        // Writes 320×240 frames of one colour, (30, 90, 200), into a temporary folder for the
        // device to serve; the home picture is later compared with that colour.
        frames(tmp.newFolder("frames"), 320, 240, Color.rgb(30, 90, 200));
        grant();
        SpUtils sp = new SpUtils(app);
        // With both flags false the init screen skips the notice and the guide, and opens the
        // points page instead.
        sp.putBoolean("isFirst", false);
        sp.putBoolean("FIRST_SHOW_GUIDE_JYQ_TAG", false);

        Robolectric.buildActivity(InitFrameActivity.class).setup();
        ActivityController<UsePointsActivity> points = Robolectric.buildActivity(UsePointsActivity.class, next(UsePointsActivity.class)).setup();
        // a second start of the page, which has no views, only lets it go on to home
        points.newIntent(new Intent(app, UsePointsActivity.class));
        assertTrue(points.get().isFinishing());
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class, next(HomepageActivity.class)).setup().get();

        ImageView picture = home.findViewById(R.id.homepage_camera_image);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // Sampling the centre pixel keeps the check away from any border the scaled picture may
        // have.
        int c = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // The sum of absolute channel differences must stay below 24. For example, (33, 88, 205)
        // gives 3 + 2 + 5 = 10 and passes, while (45, 100, 200) gives 15 + 10 + 0 = 25 and fails.
        assertTrue(Math.abs(Color.red(c) - 30) + Math.abs(Color.green(c) - 90) + Math.abs(Color.blue(c) - 200) < 24);
    }

    @Test
    public void wifiAndOtgDevicesEndAtTheErrorLook() throws Exception {
        // Both kinds run in one test, so state left by the wifi pass is cleared before the otg
        // pass: started activities at the top of the loop and broadcasts at its end.
        for (String kind : new String[]{"wifi", "otg"}) {
            reset(kind);
            grant();
            new SpUtils(app).putBoolean("isFirst", false);
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.gateway = 0x0101A8C0;
            // The DHCP info is set before the init screen is built, so it is already in place
            // whenever the screen reads it.
            shadowOf((WifiManager) app.getSystemService(Application.WIFI_SERVICE)).setDhcpInfo(dhcp);
            // Drops activities queued by the previous pass, so the null check after two seconds
            // sees only starts from this pass.
            shadowOf(app).clearNextStartedActivities();

            InitFrameActivity init = Robolectric.buildActivity(InitFrameActivity.class).setup().get();
            // The expected text comes from the app's Strings helper with the screen as argument,
            // and must equal the text shown in the scan-device view.
            String error = Strings.getString(R.string.Init_Frame_Device_Init_Error_Message, init);
            waitFor(() -> error.equals(((TextView) init.findViewById(R.id.app_scan_device)).getText().toString()));
            assertTrue(visible(init, R.id.init_connect_ll));
            assertEquals(View.INVISIBLE, init.findViewById(R.id.init_connect_suss).getVisibility());
            // CameraManager.mProgrammeType is static and is expected to be 1 after wifi and 2
            // after otg.
            assertEquals(kind.equals("wifi") ? 1 : 2, CameraManager.mProgrammeType);

            // Two more seconds of looper time give any delayed navigation the chance to run; the
            // error look must still not lead anywhere.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertNull(shadowOf(app).getNextStartedActivity());
            // Only wifi sends a LICENSE_CHECK_ERROR broadcast; for otg the match must be false.
            assertEquals(kind.equals("wifi"), shadowOf(app).getBroadcastIntents().stream()
                    .anyMatch(i -> "LICENSE_CHECK_ERROR".equals(i.getAction())));
            shadowOf(app).clearBroadcastIntents();
        }
    }

    @Test
    public void droppedDeviceClosesHome() throws Exception {
        reset("new");
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class).setup().get();
        ImageView picture = home.findViewById(R.id.homepage_camera_image);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertFalse(home.isFinishing());

        // Switching the property to "none" while home is open is expected to make the device go
        // away, and home then finishes; tearDown clears the property.
        System.setProperty("standin.camera", "none");
        waitFor(home::isFinishing);
    }
}
