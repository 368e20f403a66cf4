/*
 * Holds the shared, mutable sort order for file lists.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.conversionutil;

public class DataContants {
    /**
     * 文件列表排序方式：0 按修改时间从新到旧，1 从旧到新
     */
    public static int CURRENT_SORT_TYPE = 0;
}
