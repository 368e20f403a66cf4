package com.jni;

import com.jni.AOADeviceHandle.AOADeviceCameraData;
import com.jni.WifiCameraInfo.WifiCameraPic;
import com.jni.WifiCameraInfo.WifiCameraStatusInfo;

/**
 * Stand-in for the callback of the camera's native SDKs: status (1 found, 2 online, 3 online
 * failed, 4 dropped), frames and device status reach the app through it.
 */
public interface CameraCallBack {
    void setStatus(int type, int status);

    void setData(int type, AOADeviceCameraData data);

    void setData(int type, WifiCameraPic pic);

    void setCameraInfo(int type, WifiCameraStatusInfo info);
}
