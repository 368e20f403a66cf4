/*
 * Data for one settings row. Only the title resource and click type are set, through the
 * constructor; hasOnOff and showProcessbar stay false and wsInfo stays null, because nothing in
 * the class assigns them.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.bean;

/**
 * 设置列表的一行：标题、点击类型（1 语言，其余见 WsMainCv），以及缓存类行的附加信息
 */
public class WSBean {

    private int titleId;
    private int clickType;
    private boolean hasOnOff;
    private boolean showProcessbar;
    private String wsInfo;

    public WSBean(int titleId, int clickType) {
        this.titleId = titleId;
        this.clickType = clickType;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getClickType() {
        return clickType;
    }

    public boolean isHasOnOff() {
        return hasOnOff;
    }

    public boolean isShowProcessbar() {
        return showProcessbar;
    }

    public String getWSInfo() {
        return wsInfo;
    }
}
