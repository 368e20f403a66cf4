package com.jni.AOADeviceHandle;

/**
 * Stand-in for the USB plug handle of the camera's native SDK: how it tells a caller that a
 * plugged-in device was found (type 0), set up (type 1; rec -3 means its licence was refused) or
 * went away (type 3).
 */
public class AOADevicePlugHandle {
    public interface IFileSystemInitSucc {
        void fileSystemInitType(int type, int rec, int deviceType);
    }
}
