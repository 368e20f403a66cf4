package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.CameraEventObserver;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.CameraManager;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.StandInCamera;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.valsadex_new.ValsadexCameraNew;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.dialog.AppExitDialog;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.persmax.R;

import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The home screen over the "new" stand-in camera serving a 640x480 JPEG: its centred square red top left, else blue. */
@RunWith(RobolectricTestRunner.class)
public class HomepageActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Gate gate = new Gate();
    private ActivityController<HomepageActivity> controller;
    private HomepageActivity home;

    /** Holds the device's thread after each frame (recorded, shown) until next() lets one more through. */
    static class Gate implements CameraEventObserver.OnAcceptBitmapListener {
        /**
         * Permits handed out by the test; each frame that reaches the gate takes one.
         */
        final Semaphore passes = new Semaphore(0);
        /**
         * Released once for each frame that reaches the gate while it is closed.
         */
        final Semaphore arrived = new Semaphore(0);
        /**
         * volatile, since the device thread reads it while the test thread sets it.
         */
        volatile boolean open;

        @Override
        public void onAcceptBitmap(Bitmap bmp) {
            // While open, frames pass without blocking or being counted.
            if (!open) {
                arrived.release();
                passes.acquireUninterruptibly();
            }
        }

        /**
         * Lets the given number of held frames go, then waits up to 20 s for the next frame to
         * arrive and block, and idles the main looper so it shows. next(0) only waits for the
         * first frame.
         */
        void next(int passed) throws InterruptedException {
            passes.release(passed);
            assertTrue("no frame from the camera", arrived.tryAcquire(20, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void cameraOnlineAndHomeOpen() throws Exception {
        StandInCamera.reset("new");
        Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        int[] red = new int[240 * 240];
        Arrays.fill(red, Color.RED);
        // Red covers x 80 to 319 and y 0 to 239. That is the top-left quarter of the centred
        // 480x480 square, which spans x 80 to 559.
        frame.setPixels(red, 0, 240, 80, 0, 240, 240);
        File folder = tmp.newFolder("frames");
        try (FileOutputStream out = new FileOutputStream(new File(folder, "frame.jpg"))) {
            frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Set before the camera is started, so the device serves this frame.
        System.setProperty("standin.frames", folder.getAbsolutePath());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ValsadexCameraNew camera = (ValsadexCameraNew) CameraManager.getInstance().getProgramme(3);
        waitFor(() -> camera.getOnlineStatus() == 33);

        controller = Robolectric.buildActivity(HomepageActivity.class).setup();
        home = controller.get();
        // Registered after home is built. next(0) then waits until a frame reaches the gate and
        // holds the device thread there.
        CameraManager.getInstance().setOnAcceptBitmapListener(gate);
        gate.next(0);
    }

    @After
    public void closeHome() {
        // The gate opens and a thousand permits go out, so a frame already blocked and any later
        // frame pass before the listener is removed.
        gate.open = true;
        gate.passes.release(1000);
        CameraManager.getInstance().removeEventObserverListenser(2, gate);
        // Sets the switch back to true before the next test's setup.
        CameraManager.getInstance().gyroscopeSwitch(true);
        System.clearProperty("standin.frames");
        // The offline test destroys home itself, so it is not destroyed twice.
        if (!home.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void takingAPhotoShowsTheTurnedRoundFrameMirrorsOnAskAndSavesTheFrameOnScreen() throws Exception {
        // circle view on by default: the device angle (90) turns red to the top right, corners cut
        Bitmap shown = shown();
        // The shown picture is the square of the frame's height, 480 by 480.
        assertEquals(480, shown.getWidth());
        assertEquals(480, shown.getHeight());
        assertEquals("right", red(shown));
        assertEquals(0, Color.alpha(shown.getPixel(5, 5)));
        // Each change appears on the next frame, so frameAfterClick lets one frame through before
        // reading.
        assertEquals("left", red(frameAfterClick(R.id.camerashow_mirror_change_ll)));
        // circle view off: the plain frame, still mirrored
        assertEquals("right", red(frameAfterClick(R.id.gyroscope_off_rl)));
        // Alpha 255 at the corner where it was 0 before shows that the circle view is off.
        assertEquals(255, Color.alpha(shown().getPixel(5, 5)));
        assertEquals("left", red(frameAfterClick(R.id.camerashow_mirror_change_ll)));

        // a tap on the picture hides the controls, another shows them
        click(R.id.homepage_camera_rl);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.homepage_function_rl).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.homepage_gyroscope_ll).getVisibility());
        click(R.id.homepage_camera_rl);
        assertEquals(View.VISIBLE, home.findViewById(R.id.homepage_topbar).getVisibility());

        click(R.id.camerashow_take_photo);
        awaitSuccessToast();
        File[] photos = album("Photo_", ".JPG");
        assertEquals(1, photos.length);
        Bitmap saved = BitmapFactory.decodeFile(photos[0].getAbsolutePath());
        assertEquals(480, saved.getWidth());
        assertEquals(480, saved.getHeight());
        // The saved photo matches the last screen, which was mirrored with the circle view off, so
        // red lies left.
        assertEquals("left", red(saved));
    }

    @Test
    public void recordingAVideoKeepsItsModeInLandscapeCountsTimeAndSavesEveryRecordedFrame() throws Exception {
        click(R.id.homepage_take_video_tv);
        click(R.id.homepage_filp);
        // The flip only requests landscape; rotate() then applies a landscape configuration so the
        // layout follows.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
        rotate("+land");
        // In landscape the gyroscope bar stacks vertically.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) home.findViewById(R.id.homepage_gyroscope_ll)).getOrientation());
        // Video mode survives the configuration change.
        assertEquals(Strings.getString(R.string.App_Take_Video, home), text(R.id.homepage_current_model));

        click(R.id.camerashow_take_photo);
        assertEquals(View.VISIBLE, home.findViewById(R.id.camera_take_recode_rl).getVisibility());
        // Seven frames are let through while recording, and the file must hold exactly these.
        int recorded = 7;
        for (int i = 0; i < recorded; i++) {
            gate.next(1);
        }
        // Seven frames at the device's five a second take about 1.4 s, so the timer leaves 00:00.
        waitFor(() -> !"00:00".equals(text(R.id.camera_take_recode_time)));
        back(); // while recording: ends the recording
        assertEquals(View.GONE, home.findViewById(R.id.camera_take_recode_rl).getVisibility());
        awaitSuccessToast();
        File[] videos = album("Video_", ".mp4");
        assertEquals(1, videos.length);
        try (SeekableByteChannel in = NIOUtils.readableChannel(videos[0])) {
            DemuxerTrackMeta meta = MP4Demuxer.createMP4Demuxer(in).getVideoTrack().getMeta();
            assertEquals(recorded, meta.getTotalFrames());
            // it plays at the pace it was recorded: the device sends five frames a second
            assertTrue(meta.getTotalDuration() > 1.2 && meta.getTotalDuration() < 10);
        }

        back(); // nothing recording: asks whether to leave
        // Only a dialog is shown, and dismissing it keeps home open for the rest of the test.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppExitDialog);
        ShadowDialog.getLatestDialog().dismiss();

        click(R.id.homepage_filp);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        rotate("+port");
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) home.findViewById(R.id.homepage_gyroscope_ll)).getOrientation());
        assertEquals(Strings.getString(R.string.App_Take_Video, home), text(R.id.homepage_current_model));

        // The device goes while home records: home closes, and the recording ends as a whole file.
        click(R.id.camerashow_take_photo);
        gate.next(1);
        gate.next(1);
        // Calls the offline handler directly, then opens the gate so the device thread is not left
        // blocked while the activity is destroyed.
        home.onOfflineListener();
        gate.open = true;
        gate.passes.release(1000);
        controller.pause().stop().destroy();
        // The new recording must differ from the first and read as a whole MP4 holding at least
        // the two frames let through. frames() gives 0 until then.
        waitFor(() -> Arrays.stream(album("Video_", ".mp4")).anyMatch(v -> !v.equals(videos[0]) && frames(v) >= 2));
    }

    /** The frames of an mp4 file, or 0 while it is not a whole file. */
    private static int frames(File video) {
        try (SeekableByteChannel in = NIOUtils.readableChannel(video)) {
            return MP4Demuxer.createMP4Demuxer(in).getVideoTrack().getMeta().getTotalFrames();
        } catch (Exception | AssertionError e) {
            return 0;
        }
    }

    private Bitmap frameAfterClick(int id) throws InterruptedException {
        click(id);
        gate.next(1);
        return shown();
    }

    private void back() {
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static File[] album(String prefix, String suffix) {
        return new File(AppPathInfo.getSaveCameraDataPath2AndroidO()).listFiles((d, n) -> n.startsWith(prefix) && n.endsWith(suffix));
    }

    private void rotate(String qualifiers) {
        // Qualifiers starting with + are added to the current ones, and configurationChange then
        // hands the new configuration to the activity.
        RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange();
    }

    /** The screen takes one tap per 300 ms. */
    private void click(int id) throws InterruptedException {
        // Sleeping 310 ms keeps taps more than 300 ms apart, so none is dropped. performClick
        // returns false when the view has no click listener.
        Thread.sleep(310);
        assertTrue(home.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) home.findViewById(R.id.homepage_camera_image)).getDrawable()).getBitmap();
    }

    private void awaitSuccessToast() throws InterruptedException {
        String success = Strings.getString(R.string.App_Operation_Success, home);
        waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails after 20 s. Idling between polls lets main-thread posts such as toasts and frame
        // updates run.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Where the red quarter lies in the top half of a 480x480 picture (the rest is blue). */
    private static String red(Bitmap b) {
        // (120,120) and (360,120) are the centres of the top-left and top-right quarters of a
        // 480x480 picture.
        int l = b.getPixel(120, 120);
        int r = b.getPixel(360, 120);
        // One side must read red above 200 and the other blue above 200. Any other mix, such as a
        // red left point over a non-blue right one, gives "neither".
        return Color.red(l) > 200 && Color.blue(r) > 200 ? "left" : Color.red(r) > 200 && Color.blue(l) > 200 ? "right" : "neither";
    }
}
