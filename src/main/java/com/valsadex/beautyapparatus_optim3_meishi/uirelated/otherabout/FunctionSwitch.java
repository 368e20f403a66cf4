package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout;

/**
 * 当前设备的功能开关
 */
public class FunctionSwitch {
    /** 当前设备型号（固件信息中的产品名） */
    public static String CurrentDeviceModelName = "";
    /** 固件信息能否读到（许可证校验已执行） */
    public static boolean isCheckError = false;
    /** 设备角度，拍照时按 90 - Angle 旋转 */
    public static int Angle = 0;
}
