package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.function;

/**
 * 获取对相关文件的识别
 */
public interface AudioSupportInterface {
    /**
     * 获取当前文件的类型
     *
     * @param position 下标
     * @param name     名称
     * @return 返回文件类型
     */
    int getSupportFormatMarked(int position, String name);
}
