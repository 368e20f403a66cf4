/*
 * Singleton that listens for USB device and accessory plug events and hands them to the device
 * module. tryAttcheDeviceHandle stores the callback and attaches through UStorageDeviceModule;
 * until it has been called once, the receiver ignores every event. After that, an attach repeats
 * the attach on a new thread, and any detach reports fileSystemInitType(3, 0, 0) to the stored
 * callback. registerReceiver must come before any events and be paired with unRegisterReceiver on
 * the same Context.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.otg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;

import com.jni.AOADeviceHandle.AOADevicePlugHandle;
import com.jni.UStorageDeviceModule;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;

/**
 * USB 设备的插拔：插入时让设备模块接入设备（结果回调给 OTG 方案），拔出时以 type 3 回调。
 */
public class UstorageDeviceInstance {

    private static UstorageDeviceInstance instance;

    /**
     * Set by tryAttcheDeviceHandle and reused by later plug events; null means no attach has been
     * requested yet.
     */
    private AOADevicePlugHandle.IFileSystemInitSucc mFileSystemInitSucc;

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 8, "USB: " + action);
            // Read once into a local so the same callback is used for the whole event even if
            // tryAttcheDeviceHandle runs meanwhile.
            final AOADevicePlugHandle.IFileSystemInitSucc initSucc = mFileSystemInitSucc;
            if (initSucc == null) {
                return;
            }
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action) || UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action)) {
                // The attach runs off the main thread, where onReceive is delivered.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        tryAttcheDeviceHandle(context, initSucc);
                    }
                }).start();
            } else {
                // Both detach actions land here, since the filter holds only the four USB actions.
                initSucc.fileSystemInitType(3, 0, 0);
            }
        }
    };

    public static synchronized UstorageDeviceInstance getInstance() {
        if (instance == null) {
            instance = new UstorageDeviceInstance();
        }
        return instance;
    }

    public void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        context.registerReceiver(mUsbReceiver, filter);
    }

    public void unRegisterReceiver(Context context) {
        context.unregisterReceiver(mUsbReceiver);
    }

    /**
     * 接入已插入的设备，设备的发现、初始化和拔出都回调给 initSucc
     */
    public void tryAttcheDeviceHandle(Context context, AOADevicePlugHandle.IFileSystemInitSucc initSucc) {
        LogWD.writeMsg(this, 8, "tryAttcheDeviceHandle");
        mFileSystemInitSucc = initSucc;
        UStorageDeviceModule.getInstance().attachDevice(initSucc);
    }

    /** 释放设备模块 */
    public void dectoryDeviceModule() {
        LogWD.writeMsg(this, 8, "dectoryDeviceModule");
        UStorageDeviceModule.getInstance().destroyDevice();
    }
}
