/*
 * Callbacks from the file handlers; query and delete results arrive on worker threads, so
 * implementations must switch threads before touching views.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.bean.FileNode;

import java.util.List;

/**
 * 文件数据获取及操作的结果回调，可能在子线程中调用
 */
public interface IExplorerManagerDelegate {
    void acceptFileListDataSuccful(List<FileNode> fileNodeArray);

    /**
     * The data source passes -1 when the folder cannot be listed.
     */
    void acceptFileListDataError(int errCode);

    /**
     * @param operationType -1 选择状态改变，2 删除
     */
    void operationSuccful(int operationType);

    /**
     * For deletes, errorArg is the number of files that could not be removed.
     */
    void operationError(int operationType, int errorArg);
}
