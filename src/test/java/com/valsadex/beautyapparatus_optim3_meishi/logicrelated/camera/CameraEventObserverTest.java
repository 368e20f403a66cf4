/*
 * Robolectric tests that drive CameraEventObserver, ValsadexCamera and the USB camera from worker
 * threads. They check the broadcasts, listener calls and album files that result. Each status
 * change runs on a worker thread, and the main looper is then idled, so anything posted to the
 * main thread has run before the assertions. Album files are found by name prefix and compared
 * with a count taken before the action, so files that were already present do not change the
 * result.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera;

import static com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.StandInCamera.frames;
import static com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.StandInCamera.reset;
import static com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.StandInCamera.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.otg.OtgCamera;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.otg.UstorageDeviceInstance;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.valsadex.ValsadexCamera;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.WDApplication;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.FunctionSwitch;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.AppPathInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The observer's rules (status codes, licence, battery, frames to more than one screen), a device
 * key through ValsadexCamera from behind its licence check, and the USB camera's AVI recording and
 * frame loop.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraEventObserverTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> calls = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // Runs after every test and clears the camera system property, whatever mode the test
        // chose.
        reset("none");
        System.clearProperty("standin.camera");
    }

    private Intent last() {
        // The latest broadcast sent through the application context; throws if none has been sent
        // yet.
        List<Intent> sent = shadowOf(WDApplication.getInstance()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    private void note(String what) {
        // Looper.myLooper() is null on a plain thread, so only calls on the main looper lack the
        // suffix.
        calls.add(what + (Looper.myLooper() == Looper.getMainLooper() ? "" : "@worker"));
    }

    /**
     * Registered under key 12; each callback records its name, and connect errors add their code.
     */
    private final CameraEventObserver.OfflineListener offline = new CameraEventObserver.OfflineListener() {
        public void onOfflineListener() { note("offline"); }
        public void onOnlineListener() { note("online"); }
        public void onConnectingListener() { note("connecting"); }
        public void onConnectErrorListener(int errorCode) { note("error" + errorCode); }
        public void onUpdataDeviceListener() { note("device"); }
    };

    private void status(CameraEventObserver observer, int status, int who, String action) throws Exception {
        // Joining the worker and then idling the main looper makes each status call finish
        // completely before the broadcast check.
        Thread worker = new Thread(() -> observer.cameraOnlineOrOffline(status, who));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(action, last().getAction());
    }

    @Test
    public void statusLicenceBatteryAndFrameRules() throws Exception {
        reset("none");
        CameraEventObserver observer = new CameraEventObserver();
        observer.addListener(12, offline);
        // Status 32 from source 2 also records 2 as the active programme type.
        status(observer, 32, 2, "DEVICE_FIND_NOTIFY");
        assertEquals(2, CameraManager.mProgrammeType);
        status(observer, 33, 2, "DEVICE_REGIST_SUCCFUL_NOTIFY");
        // Codes 2 and 3 share one error broadcast and carry the code as DEVICE_REGIST_ERROR_INFO.
        status(observer, 2, 2, "DEVICE_REGIST_ERROR_NOTIFY");
        assertEquals(2, last().getIntExtra("DEVICE_REGIST_ERROR_INFO", 0));
        status(observer, 3, 2, "DEVICE_REGIST_ERROR_NOTIFY");
        assertEquals(3, last().getIntExtra("DEVICE_REGIST_ERROR_INFO", 0));
        status(observer, 33, 3, "DEVICE_REGIST_SUCCFUL_NOTIFY");
        status(observer, 31, 3, "DEVICE_OFFLINE_NOTIFY");
        observer.removeListener(12, offline);
        // After removal the broadcast still goes out, but nothing is added to the list.
        status(observer, 31, 3, "DEVICE_OFFLINE_NOTIFY");
        // Six status calls with the listener registered give these eight entries.
        assertEquals(Arrays.asList("device", "connecting", "online", "error2", "error3", "device", "online", "offline"), calls);

        // A failed check with value 1 broadcasts LICENSE_CHECK_ERROR; the value 5 broadcasts the
        // low-battery notice.
        observer.sendAllEventResponse2LicenseCheckObserver(false, 1);
        assertEquals("LICENSE_CHECK_ERROR", last().getAction());
        observer.sendAllEventResponse2LowerBatteryObserver(5);
        assertEquals("DEVICE_LOWER_BATTERY_NOTIFY", last().getAction());

        calls.clear();
        CameraEventObserver.OnAcceptBitmapListener compare = bmp -> calls.add("compare");
        // Two bitmap listeners share key 2: the first frame reaches both in registration order,
        // and the second reaches only home.
        observer.addListener(2, (CameraEventObserver.OnAcceptBitmapListener) bmp -> calls.add("home"));
        observer.addListener(2, compare);
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        observer.sendAllEventResponse2ShowBitmapObserver(frame, 3);
        observer.removeListener(2, compare);
        observer.sendAllEventResponse2ShowBitmapObserver(frame, 3);
        assertEquals(Arrays.asList("home", "compare", "home"), calls);
    }

    private static File[] album(String prefix) {
        // Newest first by modification time; the album folder must exist, or listFiles returns
        // null.
        File[] files = new File(AppPathInfo.getSaveCameraDataPath()).listFiles((d, n) -> n.startsWith(prefix));
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return files;
    }

    @Test
    public void deviceKey20BehindTheLicenceCheckSavesAPhoto() throws Exception {
        reset("none");
        WDApplication.getInstance().createTempCacheDir();
        // Sets FunctionSwitch.Angle to 0 before frames arrive, so a value left from elsewhere
        // cannot change the result.
        FunctionSwitch.Angle = 0;
        byte[] jpeg = Files.readAllBytes(frames(tmp.newFolder("f"), 320, 240, Color.GREEN).toPath());
        int before = album("Photo_").length;
        // Setting status 33 directly skips the licence check.
        ValsadexCamera camera = (ValsadexCamera) CameraManager.getInstance().getProgramme(1);
        camera.setmOnlineStatus(33);
        // The same JPEG goes in twice through channel 1, with take 0 and then take 1.
        for (int take : new int[]{0, 1}) {
            AOADeviceCameraData data = new AOADeviceCameraData();
            data.data = jpeg;
            data.take = take;
            camera.setData(1, data);
        }
        // The file can appear before it is complete, so the header is polled until the width reads
        // 960.
        waitFor(() -> album("Photo_").length > before);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        size.inJustDecodeBounds = true;
        waitFor(() -> {
            BitmapFactory.decodeFile(album("Photo_")[0].getPath(), size);
            return size.outWidth == 960;
        });
        // A 320x240 frame comes out as a 960x1280 photo.
        assertEquals(1280, size.outHeight);
    }

    @Test
    public void usbRecordingWritesTheServedFramesAsMotionJpegAvi() throws Exception {
        reset("otg");
        WDApplication.getInstance().createTempCacheDir();
        byte[] jpeg = Files.readAllBytes(frames(tmp.newFolder("f"), 64, 48, Color.RED).toPath());
        int before = album("Video_").length;
        CameraManager manager = CameraManager.getInstance();
        waitFor(() -> CameraManager.mProgrammeType == 2);
        // Records for about 1.5 s; the callback joins ok and type, so the wait matches success
        // from type 2.
        manager.startVideoRecoder();
        Thread.sleep(1500);
        manager.stopVideoRecoder((ok, path, type) -> calls.add(ok + " " + type));
        waitFor(() -> calls.contains("true 2"));

        File[] videos = album("Video_");
        assertEquals(before + 1, videos.length);
        assertTrue(videos[0].getName().endsWith(".avi"));
        // AVI integers are little-endian.
        ByteBuffer avi = ByteBuffer.wrap(Files.readAllBytes(videos[0].toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Tags at fixed offsets: AVI is trimmed because its four-byte tag ends in a space.
        assertEquals("RIFF AVI MJPG 00dc", text(avi, 0) + " " + text(avi, 8).trim() + " " + text(avi, 112) + " " + text(avi, 224));
        // The RIFF size counts everything after its own 8-byte header.
        assertEquals(avi.capacity() - 8, avi.getInt(4));
        // About 1.5 s of recording must give at least three frames.
        int count = avi.getInt(48);
        assertTrue(count >= 3);
        // The first chunk's length follows its tag; its bytes must equal the served JPEG exactly.
        byte[] first = new byte[avi.getInt(228)];
        avi.position(232);
        avi.get(first);
        assertArrayEquals(jpeg, first);
        // The idx1 tag sits at 220 plus the int at 216, and its size is 16 bytes per frame.
        int index = 220 + avi.getInt(216);
        assertEquals("idx1", text(avi, index));
        assertEquals(count * 16, avi.getInt(index + 4));
    }

    @Test
    public void usbUnplugEndsTheFrameLoopBeforeTheDeviceModuleIsReleased() throws Exception {
        reset("otg");
        WDApplication app = WDApplication.getInstance();
        frames(tmp.newFolder("f"), 64, 48, Color.RED);
        CameraManager manager = CameraManager.getInstance();
        waitFor(() -> CameraManager.mProgrammeType == 2);
        OtgCamera camera = (OtgCamera) manager.getProgramme(2);
        // from behind the licence check: the frame loop that an accepted device starts
        Method start = OtgCamera.class.getDeclaredMethod("initThread");
        // Reflection reaches the private initThread and getFrameDataThread.
        start.setAccessible(true);
        start.invoke(camera);
        Field thread = OtgCamera.class.getDeclaredField("getFrameDataThread");
        thread.setAccessible(true);
        Thread loop = (Thread) thread.get(camera);
        // Gives the loop 300 ms to start.
        Thread.sleep(300);
        assertTrue(loop.isAlive());

        UstorageDeviceInstance.getInstance().registerReceiver(app);
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        // Idling delivers the detach broadcast before the receiver is unregistered; by then the
        // loop must have ended.
        shadowOf(Looper.getMainLooper()).idle();
        UstorageDeviceInstance.getInstance().unRegisterReceiver(app);
        assertFalse("the loop still fetches", loop.isAlive());
    }

    private static String text(ByteBuffer buffer, int at) {
        // Reads four bytes as a tag in the default charset.
        return new String(buffer.array(), at, 4);
    }
}
