// Stand-in for the camera device that the native SDKs talk to: no device can be had here.
package com.jni;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stands in for the camera device itself, which the native SDKs talk to (no device can be had
 * here). The system property standin.camera names the one device present: "new", "wifi" or "otg"
 * ("new" when unset; any other value: none). Once started it serves a JPEG frame five times a
 * second: the .jpg/.jpeg files of the folder that the system property standin.frames names, in
 * name order, over and over; without it a plain frame that it makes itself. When the property no
 * longer names it, the device is gone.
 */
final class StandInDevice {
    static final String SSID = "PERSMAX-StandIn";
    static final byte[] LICENSE = "STANDIN-LICENSE".getBytes();
    private static final long FRAME_MS = 200;
    private static byte[] plainFrame;

    interface Sink {
        void found();

        void online();

        void frame(byte[] jpeg, int number);

        void gone();
    }

    private final String mKind;
    private final Sink mSink;
    private volatile boolean mRunning;

    StandInDevice(String kind, Sink sink) {
        mKind = kind;
        mSink = sink;
    }

    static boolean isPresent(String kind) {
        return kind.equals(System.getProperty("standin.camera", "new"));
    }

    /** The network the phone is on, else the device's own name. */
    static String ssid(Context context, String given) {
        String ssid = given;
        if ((ssid == null || ssid.isEmpty()) && context != null) {
            try {
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                ssid = wifi.getConnectionInfo().getSSID().replace("\"", "");
            } catch (RuntimeException e) {
                ssid = null;
            }
        }
        return ssid == null || ssid.isEmpty() || ssid.equals(WifiManager.UNKNOWN_SSID) ? SSID : ssid;
    }

    boolean isRunning() {
        return mRunning;
    }

    void start() {
        mRunning = true;
        Thread thread = new Thread(() -> {
            pause(100);
            if (mRunning) {
                mSink.found();
            }
            pause(100);
            if (mRunning) {
                mSink.online();
            }
            for (int n = 0; mRunning; n++) {
                if (!isPresent(mKind)) {
                    mRunning = false;
                    mSink.gone();
                    return;
                }
                mSink.frame(frame(n), n);
                pause(FRAME_MS);
            }
        }, "standin-" + mKind);
        thread.setDaemon(true);
        thread.start();
    }

    void stop() {
        mRunning = false;
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static byte[] frame(int n) {
        String folder = System.getProperty("standin.frames");
        File[] files = folder == null ? null : new File(folder).listFiles(
                f -> f.getName().toLowerCase().endsWith(".jpg") || f.getName().toLowerCase().endsWith(".jpeg"));
        if (files != null && files.length > 0) {
            Arrays.sort(files);
            try {
                return Files.readAllBytes(files[n % files.length].toPath());
            } catch (Exception e) {
                return new byte[0];
            }
        }
        return plainFrame();
    }

    private static synchronized byte[] plainFrame() {
        if (plainFrame == null) {
            Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(200, 150, 130));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            plainFrame = out.toByteArray();
        }
        return plainFrame;
    }
}
