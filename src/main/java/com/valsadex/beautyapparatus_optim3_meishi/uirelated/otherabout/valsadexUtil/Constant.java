/*
 * Gathers the app's shared values as static fields with no methods: named strings, video and
 * dialog message codes, device and decode mode codes, file suffixes, other numeric settings and
 * two subtitle charset tables. Final primitive and String fields are compile-time constants copied
 * into the classes that read them, so changing one means rebuilding those classes; the non-final
 * fields are shared statics any code can reassign. Among the video and dialog message codes, 4, 6,
 * 7 and 16 each name two constants, so one switch cannot tell such a pair apart.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil;

/**
 * 常量类
 *
 */
public class Constant {
    /**
     * As a final boolean constant, code under if (DEBUG) is dropped by the compiler while it stays
     * false.
     */
    public static final boolean DEBUG = false;
    /**
     * This and CAMERASHOW_IS_SCREEN are mutable flags shared across the process; they stay false
     * until some code sets them.
     */
    public static boolean BITMAP_IS_SCALE = false;
    public static boolean CAMERASHOW_IS_SCREEN = false;
    public static final String CANNOT_GET_SSID = "CANNOT_GET_SSID";
    public static final String LWRATIO = "lwratio";
    public static final String LOGCAT_SWITCH = "LOGCAT_SWITCH";
    public static final String LWRATIO_VALUE = "lwratio_value";
    public static final String PLAYER_URL = "play_url";
    public static final String SMB_HEAD = "smb://";
    public static final String SMB_CHAR = "@";
    public static final String SMB_COLON = ":";

    /**
     * Its value differs from the all-caps spelling of its name, unlike the neighboring guide keys,
     * so refer to the constant instead of retyping the text.
     */
    public static final String FIRST_SHOW_GUIDE_ACNE_NEEDLE = "FIRST_SHOW_GUIDE_Acne_Needle";
    public static final String FIRST_SHOW_GUIDE_WIFI_BLACK_INSTRUMENT = "FIRST_SHOW_GUIDE_WIFI_BLACK_INSTRUMENT";
    public static final String FIRST_SHOW_GUIDE_CABLE_BLACK_INSTRUMENT = "FIRST_SHOW_GUIDE_CABLE_BLACK_INSTRUMENT";
    public static final String FIRST_SHOW_GUIDE_JYQ_TAG = "FIRST_SHOW_GUIDE_JYQ_TAG";

    public static final String FIRST_SHOW_GUIDE_XQB_TAG = "FIRST_SHOW_GUIDE_XQB_TAG";
    /**
     * Screen size fields start at 0 and read as 0 everywhere until code assigns them.
     */
    public static int SCREEN_WIDTH = 0;

    public static int SCREEN_HEIGHT = 0;

    /**
     * This String and the five after it are not final, so they are not compile-time constants and
     * can be reassigned at run time.
     */
    public static String SUBTITLE_ENCOEDED_KEY = "SUBTITLE_ENCOEDED_KEY";

    public static String CURRENT_PATH = "CURRENT_PATH";

    public static String DEVICE_OR_LOCAL = "DEVICE_OR_LOCAL";

    public static String DLNA_TYPE = "DLNA_TYPE";

    public static String PHOTO_VIEW_COMPARE = "PHOTO_VIEW_COMPARE";

    public static String TRANSFER_IS_UPLOAD = "TRANSFER_IS_UPLOAD";

    /**
     * wifi
     */
    public static String CONNECT_WIFI_KEY1 = "PERSMAX";
    public static String CONNECT_WIFI_KEY2 = "Suear";
    public static String CONNECT_WIFI_KEY3 = "Lunata";
    public static String CONNECT_WIFI_PASSWORD = "";
    /**
     * The device port is an int while the camera port below is a String, so numeric use of
     * WIFI_CAMERA_PORT needs parsing.
     */
    public static int WIFILAN_DEVICE_PORT = 80;
    public static String WIFI_CAMERA_PORT = "10004";
    /**
     * 表示使用wifi连接局域网
     */
    public static boolean IS_WIFI_CAMERA = true;
    /**
     * Mutable defaults of 640 by 480, a 4:3 frame; a write from any code changes them for all
     * readers.
     */
    public static int BITMAP_HEIGHT = 480;
    public static int BITMAP_WIDTH = 640;
    public static int SEARCH_DEVICE_LOOP_TIME = 5000;
    public static final int BAIDU_DURETION = 1000;
    public static final int SUCTION_TIPS_IS_START = 1;
    public static final int THRESHOLD_VALUE = 80;
    /**
     * 系统支持的视频格式
     */
    public static final String[] SYSTEM_SUPPORT_VIDEO_FORMATS = {"mp4", "3gp"};
    /**
     * 普通视频播放
     */
    public static final int THREAD_WORK_TYPE_SOFTWARE_PLAYER = 1;
    /**
     * 高清视频播放
     */
    public static final int THREAD_WORK_TYPE_HARDWARE_PLAYER = 2;
    /**
     * 播放
     */
    public static final int VIDEO_PLAY = 0;
    /**
     * 暂停
     */
    public static final int VIDEO_PAUSE = 1;
    /**
     * 快退
     */
    public static final int VIDEO_BACKWARD = 2;
    /**
     * 快进
     */
    public static final int VIDEO_FORWARD = 3;
    /**
     * 播放完后发送的通知
     */
    public static final int VIDEO_PLAY_COMPLETION = 4;
    /**
     * 判断是否是硬解码支持
     */
    public static final int VIDEO_HARDWARE_IOMX = 4;
    /**
     * 播放错误
     */
    public static final int VIDEO_PLAY_ERROR = 5;
    /**
     * 下一首播放
     */
    public static final int VIDEO_NEXT = 6;
    /**
     * 播放上一首视频
     */
    public static final int VIDEO_PREVIOUS = 7;
    /**
     * 显示加载中的加载框
     */
    public static final int VIDEO_SHOW_LOADING_PROGRESS = 8;
    /**
     * 加载框的布局隐藏或者显示
     */
    public static final int VIDEO_SHOW_LOADING_VIEW = 9;
    /**
     * 视频的隔行扫描
     */
    public static final int VIDEO_DEINTERLACE = 7;
    /**
     * 视频网络缓存大小
     */
    public static final String VIDEO_NETWORKCACHING = "5000";
    /**
     * 视频帧跳过
     */
    public static final int VIDEO_FRAMESKIP = 6;
    /**
     * 17 and 18 continue the video message codes after VIDEO_SETSUBTITLE_AUDIO at 16; no video
     * code uses 10.
     */
    public static final int VIDEO_SHOW_DEVICE_SETSUBTITLE_DIALOG = 17;
    public static final int VIDEO_SHOW_DEVICE_ADD_SUBTITLE = 18;

    public static final int VIDEO_RAMDOM = 13;
    /**
     * 视频重复播放
     */
    public static final int VIDEO_REPLAYVIDEO = 100;
    /**
     * 视频播放主界面大小切换
     */
    public static final int VIDEO_SIZE = 101;
    public static final int VIDEO_UPDATA_CHANGESCREENSIZE_BTN = 15;

    /**
     * Device type codes run 1 to 3, with IGNORE taking 0 outside that range.
     */
    public static final int FCZ_DEVICE_TYPE = 1;
    public static final int HTY_DEVICE_TYPE = 2;
    public static final int XBQ_DEVICE_TYPE = 3;
    public static final int IGNORE = 0;

    /**
     * 显示设置字幕编码类型的对话框
     */
    public static final int VIDEO_SETSUBTITLE_AUDIO = 16;

    public static final int SAVE_SUBTITLE_AND_REPLAY = 19;

    /**
     * 0x10 equals 16, the value of VIDEO_SETSUBTITLE_AUDIO; SEEK_DIALOG and DISMISS_DIALOG_AUTO
     * below are 32 and 48.
     */
    public static final int DISMISS_DIALOG = 0x10;

    /**
     * 延时隐藏buffer的圆圈
     */
    public static final int VIDEO_DELAY_HIDE_BUFFER_CIRCLE = 14;

    public static final int SEEK_DIALOG = 0x20;
    public static final int DISMISS_DIALOG_AUTO = 0x30;
    /**
     * 设置自动隐藏的时间
     */
    public static final int DISMISS_DELAY = 5000;
    /**
     * 文件名称规则
     */
    public static final String FILENAME_LIMIT = "\\ / : * ? \"< > |";
    /**
     * 视频图片保存的后缀
     */
    public static String SAVE_PHOTO_SUFFIX = ".JPG";
    /**
     * Unlike SAVE_PHOTO_SUFFIX (.JPG) these are lowercase, so a case-sensitive endsWith check in
     * one case will not match a name written in the other.
     */
    public static String SAVE_PDF_SUFFIX = ".pdf";
    public static String SAVE_VIDEO_SUFFIX = ".mp4";
    public static String SAVE_VIDEO_SUFFIX_AVI = ".avi";
    public static String SAVE_VIDEO_SUFFIX_MOV = ".mov";

    /**
     * 默认快退按钮的时间
     */
    public static final long BACKWARD_DEAFAULT_TIME = 10 * 1000;

    /**
     * 默认录像时间限制
     */
    public static final long RECORD_DEAFAULT_TIME = 5 * 1000;

    /**
     * 默认当前播放的位置
     */
    public static final int DEFAULT_RCURRENTTIME = 10 * 1000;
    /**
     * 显示当前播放时间
     */
    public static final int HANDLER_MSG_DISPLAY_CURRENT_PLAY_TIME = 11;
    public static final int HANDLER_MSG_SOFT_UPDATE_UI = 12;

    /**
     * Each product is computed in int then widened to long: 800 * 432 = 345,600 here, 921,600 for
     * 720P and 2,073,600 for 1080P, all well inside int range.
     */
    public static final long RESOLUTON_480P = 800 * 432;

    public static final long RESOLUTON_720P = 1280 * 720;

    public static final long RESOLUTON_1080P = 1920 * 1080;

    public static boolean IS_VERIFY_PASSWORD = false;
    public static final int MAX_NO_MOVE_TIME = 2;
    public static final int OVERLAY_CONTROL = 0;
    public static final int OVERLAY_TOPTOOLBAR = 1;


    public static final int DECODE_SELFADAPTATION = 0;
    /**
     * DECODE_SOFTWARE and DECODE_HARDWARE share the values 1 and 2 with
     * THREAD_WORK_TYPE_SOFTWARE_PLAYER and THREAD_WORK_TYPE_HARDWARE_PLAYER.
     */
    public static final int DECODE_SOFTWARE = 1;
    public static final int DECODE_HARDWARE = 2;
    public static final String DECODE_MODE = "decode_mode";
    /**
     * Starts at 0, the value of IGNORE rather than one of the three device type codes, and is a
     * mutable shared static.
     */
    public static int CURRENT_SELECT_DEVICE = 0;

    /**
     * Parallel to videoPlaySubtitleEncodedsTitle: both hold 41 entries and index i there labels
     * index i here, so adding, removing or reordering an entry needs the same change in the other
     * array.
     */
    public static String[] videoPlaySubtitleEncodeds = {"UTF-8", "UTF-16", "UTF-16BE", "UTF-16LE", "GB18030", "ISO-8859-15",
            "Windows-1252", "IBM850", "ISO-8859-2", "Windows-1250", "ISO-8859-3", "ISO-8859-10", "Windows-1251", "KOI8-R", "KOI8-U", "ISO-8859-6",
            "Windows-1256", "ISO-8859-7", "Windows-1253", "ISO-8859-8", "Windows-1255", "ISO-8859-9", "Windows-1254", "ISO-8859-11", "Windows-874",
            "ISO-8859-13", "Windows-1257", "ISO-8859-14", "ISO-8859-16", "ISO-2022-CN-EXT", "EUC-CN", "ISO-2022-JP-2", "EUC-JP", "Shift_JIS", "CP949", "ISO-2022-KR"
            , "Big5", "ISO-2022-TW", "Big5-HKSCS", "VISCII", "Windows-1258"};

    public static String[] videoPlaySubtitleEncodedsTitle = {"Universal (UTF-8)", "Universal (UTF-16)", "Universal (big endian UTF-16)",
            "Universal (little endian UTF-16)", "Universal Chinese (GB18030)", "Western European (Latin-9)", "Western European (Windows-1252)",
            "Western European (IBM 00850)", "Eastern European (Latin-2)", "Eastern European (Windows-1250)", "Esperanto (Latin-3)",
            "Nordic (Latin-6)", "Cyrillic (Windows-1251)", "Russian (KOI8-R)", "Ukrainian (KOI8-U)", "Arabic (ISO 8859-6)",
            "Arabic (Windows-1256)", "Greek (ISO 8859-7)", "Greek (Windows-1253)", "Hebrew (ISO 8859-8)", "Hebrew (Windows-1255)",
            "Turkish (ISO 8859-9)", "Turkish (Windows-1254)", "Thai (TIS 620-2533/ISO 8859-11)", "Thai (Windows-874)", "Baltic (Latin-7)",
            "Baltic (Windows-1257)", "Celtic (Latin-8)", "South-Eastern European (Latin-10)", "Simplified Chinese (ISO-2022-CN-EXT)",
            "Simplified Chinese Unix (EUC-CN)", "Japanese (7-bits JIS/ISO-2022-JP-2)", "Japanese Unix (EUC-JP)", "Japanese (Shift JIS)",
            "Korean (EUC-KR/CP949)", "Korean (ISO-2022-KR)", "Traditional Chinese (Big5)", "Traditional Chinese Unix (EUC-TW)",
            "Hong-Kong Supplementary (HKSCS)", "Vietnamese (VISCII)", "Vietnamese (Windows-1258)"};

}
