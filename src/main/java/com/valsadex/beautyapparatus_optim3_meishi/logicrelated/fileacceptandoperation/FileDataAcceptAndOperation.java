/*
 * Builds one file node manager and hands it, with the same delegate, to a data source and a
 * command handler, so the list loaded by one is the list the other selects and deletes. Callers
 * reach the three parts through the getters.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;

/**
 * 文件数据获取及操作的入口：数据源、节点数组管理、命令操作三部分共用一个结果回调
 */
public class FileDataAcceptAndOperation {
    private final FileNodeArrayManager mFileNodeArrayManager;
    private final FileListDataSourceHandler mFileListDataSourceHandler;
    private final FileListWebDavCommandHandle mFileListWebDavCommandHandle;

    /**
     * @param sourceType 数据来源（3 本地存储）
     * @param pageType   所在页面（5 相册）
     */
    public FileDataAcceptAndOperation(IExplorerManagerDelegate delegate, int sourceType, int pageType) {
        // sourceType and pageType are only logged.
        LogWD.writeMsg(this, 2, "FileDataAcceptAndOperation() sourceType = " + sourceType + " pageType = " + pageType);
        // Created first because both handlers take it in their constructors.
        mFileNodeArrayManager = new FileNodeArrayManager();
        mFileListDataSourceHandler = new FileListDataSourceHandler(delegate, mFileNodeArrayManager);
        mFileListWebDavCommandHandle = new FileListWebDavCommandHandle(delegate, mFileNodeArrayManager);
    }

    public FileNodeArrayManager getmFileNodeArrayManager() {
        return mFileNodeArrayManager;
    }

    public FileListDataSourceHandler getmFileListDataSourceHandler() {
        return mFileListDataSourceHandler;
    }

    public FileListWebDavCommandHandle getmFileListWebDavCommandHandle() {
        return mFileListWebDavCommandHandle;
    }
}
