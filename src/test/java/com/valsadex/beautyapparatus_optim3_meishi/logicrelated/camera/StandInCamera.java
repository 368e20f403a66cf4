package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.maininitframe.MainFrameHandleInstance;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test help for the stand-in camera. Static state and the device threads outlive a Robolectric
 * test: reset() drops every device, forgets the camera singletons and names the next device.
 */
public final class StandInCamera {

    private StandInCamera() {
    }

    /** kind: "new", "wifi", "otg", or "none" (no device). */
    public static void reset(String kind) throws Exception {
        System.setProperty("standin.camera", "none");
        System.clearProperty("standin.frames");
        // a device notices only after the frame it is handing over, which may take a while
        long end = System.currentTimeMillis() + 10000;
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("standin-"))
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        for (Class<?> c : new Class<?>[]{CameraManager.class, MainFrameHandleInstance.class}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        CameraManager.mProgrammeType = 3;
        System.setProperty("standin.camera", kind);
    }

    /** A folder with one JPEG of one colour, which the stand-in device then serves. */
    public static File frames(File folder, int width, int height, int color) throws Exception {
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, "frame1.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        System.setProperty("standin.frames", folder.getAbsolutePath());
        return file;
    }

    /** Runs the main looper while the device threads work, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
