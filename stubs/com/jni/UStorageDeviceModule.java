// Stand-in for the camera's native USB/Wi-Fi SDK: no device or SDK can be had here.
package com.jni;

import android.content.Context;

import com.jni.AOADeviceHandle.AOADeviceCameraConfig;
import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.AOADeviceHandle.AOADevicePlugHandle;
import com.jni.AOADeviceHandle.AOADeviceWiFiInfo;
import com.jni.tool.vedioChangeInfo;
import com.norelsys.ns108xalib.NS108XAccDevice;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Stand-in for the camera's native USB/Wi-Fi SDK (UStorageDeviceModule), over the stand-in device
 * (StandInDevice). The "wifi" device is reached through wificallbackstart (ip "0.0.0.0"
 * disconnects it, status 4) and reports to the callback handed over with setCameraCallBack; the
 * "otg" device is plugged in with attachDevice and reports to its IFileSystemInitSucc, its frames
 * read with cameraGet. Licences are refused: checkLic10 always fails, and the USB device answers
 * its set-up (type 1) with rec -3. A recording writes the frames served meanwhile into a
 * Motion-JPEG AVI.
 */
public class UStorageDeviceModule {
    public static int sdk_switch = 0;
    private static UStorageDeviceModule instance;

    public NS108XAccDevice nsDevice;
    public final StorageCommandHandle gStorageCommandHandle = new StorageCommandHandle();

    private CameraCallBack mCallBack;
    private StandInDevice mWifiDevice;
    private String mWifiSsid;
    private StandInDevice mUsbDevice;
    private final Object mFrameLock = new Object();
    private byte[] mUsbFrame;
    private int mUsbFrameNumber = -1;
    private MjpegAvi mRecording;

    public static synchronized UStorageDeviceModule getInstance() {
        if (instance == null) {
            instance = new UStorageDeviceModule();
        }
        return instance;
    }

    public void setCameraCallBack(CameraCallBack callBack) {
        mCallBack = callBack;
    }

    public synchronized void wificallbackstart(Context context, String ssid, String ip, String port, int logSwitch) {
        final CameraCallBack callBack = mCallBack;
        if ("0.0.0.0".equals(ip)) {
            if (mWifiDevice != null && mWifiDevice.isRunning()) {
                mWifiDevice.stop();
                callBack.setStatus(1, 4);
            }
            return;
        }
        if (callBack == null || !StandInDevice.isPresent("wifi") || (mWifiDevice != null && mWifiDevice.isRunning())) {
            return;
        }
        mWifiSsid = StandInDevice.ssid(context, ssid);
        mWifiDevice = new StandInDevice("wifi", new StandInDevice.Sink() {
            public void found() {
                callBack.setStatus(1, 1);
            }

            public void online() {
                callBack.setStatus(1, 2);
            }

            public void frame(byte[] jpeg, int number) {
                record(jpeg);
                AOADeviceCameraData data = new AOADeviceCameraData();
                data.data = jpeg;
                data.electricity = 80;
                data.battery = 80;
                callBack.setData(1, data);
            }

            public void gone() {
                callBack.setStatus(1, 4);
            }
        });
        mWifiDevice.start();
    }

    public synchronized void attachDevice(final AOADevicePlugHandle.IFileSystemInitSucc callBack) {
        if (!StandInDevice.isPresent("otg") || (mUsbDevice != null && mUsbDevice.isRunning())) {
            return;
        }
        mUsbDevice = new StandInDevice("otg", new StandInDevice.Sink() {
            public void found() {
                callBack.fileSystemInitType(0, 0, 1);
            }

            public void online() {
                callBack.fileSystemInitType(1, -3, 1);
            }

            public void frame(byte[] jpeg, int number) {
                record(jpeg);
                synchronized (mFrameLock) {
                    mUsbFrame = jpeg;
                    mUsbFrameNumber = number;
                    mFrameLock.notifyAll();
                }
            }

            public void gone() {
                callBack.fileSystemInitType(3, 0, 1);
            }
        });
        mUsbDevice.start();
    }

    public synchronized void destroyDevice() {
        if (mUsbDevice != null) {
            mUsbDevice.stop();
            mUsbDevice = null;
        }
    }

    private boolean isOn(StandInDevice device) {
        return device != null && device.isRunning();
    }

    private synchronized void record(byte[] jpeg) {
        if (mRecording != null) {
            try {
                mRecording.add(jpeg);
            } catch (IOException e) {
                mRecording = null;
            }
        }
    }

    public class StorageCommandHandle {

        public int cameraWifiGetWiFiInfo(AOADeviceWiFiInfo info) {
            if (!isOn(mWifiDevice)) {
                return -1;
            }
            info.set(mWifiSsid, "", 6);
            return 0;
        }

        public int cameraWifiGetFirmInfo(AOADeviceFirmInfo info) {
            if (!isOn(mWifiDevice)) {
                return -1;
            }
            info.set(100, "V1.0.0", "H1.0", StandInDevice.LICENSE, "SN-STANDIN-WIFI", "StandIn", "StandIn-WiFi");
            return 0;
        }

        public int aoaGetFirmInfo(AOADeviceFirmInfo info) {
            if (!isOn(mUsbDevice)) {
                return -1;
            }
            info.set(100, "V1.0.0", "H1.0", StandInDevice.LICENSE, "SN-STANDIN-USB", "StandIn", "StandIn-USB");
            return 0;
        }

        /** The stand-in knows no licence: it refuses every one. */
        public int checkLic10(byte[] license, int length, String modelName) {
            return -1;
        }

        /** Waits up to a second for the next frame: its length, 0 when none came, -1 without a device. */
        public int cameraGet(AOADeviceCameraData data) {
            synchronized (mFrameLock) {
                int last = mUsbFrameNumber;
                long end = System.currentTimeMillis() + 1000;
                while (isOn(mUsbDevice) && mUsbFrameNumber == last && System.currentTimeMillis() < end) {
                    try {
                        mFrameLock.wait(100);
                    } catch (InterruptedException e) {
                        return 0;
                    }
                }
                if (!isOn(mUsbDevice)) {
                    return -1;
                }
                if (mUsbFrameNumber == last) {
                    return 0;
                }
                data.data = mUsbFrame;
                data.electricity = 80;
                data.battery = 80;
                return mUsbFrame.length;
            }
        }

        public int startAviVideoRecord(String path, int width, int height, int type) {
            synchronized (UStorageDeviceModule.this) {
                stopAviVideoRecord();
                try {
                    mRecording = new MjpegAvi(path, width, height, 5);
                    return 0;
                } catch (IOException e) {
                    return -1;
                }
            }
        }

        public int stopAviVideoRecord() {
            synchronized (UStorageDeviceModule.this) {
                if (mRecording == null) {
                    return -1;
                }
                try {
                    mRecording.close();
                    return 0;
                } catch (IOException e) {
                    return -1;
                } finally {
                    mRecording = null;
                }
            }
        }

        public int vsGetWifiVedioChangeInfo(vedioChangeInfo info) {
            return -1;
        }

        public int vsGetVedioChangeInfo(vedioChangeInfo info) {
            return -1;
        }

        public int cameraWifiResolutionGet(ArrayList resolutions) {
            return -1;
        }

        public int cameraWifiConfGet(AOADeviceCameraConfig config) {
            return -1;
        }

        public int cameraWifiConfSet(AOADeviceCameraConfig config) {
            return -1;
        }
    }
}
