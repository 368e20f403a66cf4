/*
 * Classifies a file name by suffix, checking photo suffixes before video ones, e.g. "CLIP.MOV"
 * gives 2; the match is case-sensitive, so "a.jpg" gives 0, and position is not used.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.function;

/**
 * 按文件名后缀识别相册文件：1 照片，2 视频，0 其它。名称已由AdapterType转为大写。
 */
public class Power7AudioSupportFormat implements AudioSupportInterface {
    private static final String[] PHOTO_SUFFIX = {".JPG", ".JPEG", ".PNG"};
    private static final String[] VIDEO_SUFFIX = {".MP4", ".AVI", ".MOV", ".3GP", ".MKV"};

    @Override
    public int getSupportFormatMarked(int position, String name) {
        for (String suffix : PHOTO_SUFFIX) {
            if (name.endsWith(suffix)) {
                return 1;
            }
        }
        for (String suffix : VIDEO_SUFFIX) {
            if (name.endsWith(suffix)) {
                return 2;
            }
        }
        return 0;
    }
}
