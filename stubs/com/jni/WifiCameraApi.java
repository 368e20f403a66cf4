package com.jni;

import android.content.Context;

import com.jni.WifiCameraInfo.WifiCameraFirmInfo;
import com.jni.WifiCameraInfo.WifiCameraLicInfo;
import com.jni.WifiCameraInfo.WifiCameraPic;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;

/**
 * Stand-in for the camera's native Wi-Fi SDK (WifiCameraApi), over the stand-in device
 * (StandInDevice) "new": caStart finds it when it is present, reports found (1) and online (2) to
 * the callback handed over with setCameraCallBack, then its frames (with a gyroscope angle) and,
 * once a second, its status; when it goes away, status 4.
 */
public class WifiCameraApi {
    private static WifiCameraApi instance;

    public final WifiCamera gWifiCamera = new WifiCamera();

    private Context mContext;
    private CameraCallBack mCallBack;
    private StandInDevice mDevice;

    public static synchronized WifiCameraApi getInstance() {
        if (instance == null) {
            instance = new WifiCameraApi();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void setCameraCallBack(CameraCallBack callBack) {
        mCallBack = callBack;
    }

    public class WifiCamera {

        public synchronized void caStart() {
            final CameraCallBack callBack = mCallBack;
            if (callBack == null || !StandInDevice.isPresent("new") || (mDevice != null && mDevice.isRunning())) {
                return;
            }
            mDevice = new StandInDevice("new", new StandInDevice.Sink() {
                public void found() {
                    callBack.setStatus(3, 1);
                }

                public void online() {
                    callBack.setStatus(3, 2);
                }

                public void frame(byte[] jpeg, int number) {
                    WifiCameraPic pic = new WifiCameraPic();
                    pic.data = jpeg;
                    pic.hasg = 1;
                    pic.angle = 90;
                    callBack.setData(3, pic);
                    if (number % 5 == 0) {
                        callBack.setCameraInfo(3, new WifiCameraStatusInfo());
                    }
                }

                public void gone() {
                    callBack.setStatus(3, 4);
                }
            });
            mDevice.start();
        }

        public int cameraFirmInfoGet(WifiCameraFirmInfo info) {
            if (mDevice == null || !mDevice.isRunning()) {
                return -1;
            }
            info.set(StandInDevice.ssid(mContext, null), "V10", "StandIn", "StandIn-New");
            return 0;
        }

        public int cameraLicInfoGet(WifiCameraLicInfo info) {
            if (mDevice == null || !mDevice.isRunning()) {
                return -1;
            }
            info.set(StandInDevice.LICENSE, "SN-STANDIN-NEW");
            return 0;
        }

        public int cameraStatusInfoGet(WifiCameraStatusInfo info) {
            return mDevice == null || !mDevice.isRunning() ? -1 : 0;
        }
    }
}
