/*
 * Acts on the list held by the shared FileNodeArrayManager: sets the selection of every node, or
 * deletes the selected files on a worker thread and replaces the list with what remains. Results
 * go to the delegate as operation codes -1 and 2.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作命令：全选/全不选、删除所选文件
 */
public class FileListWebDavCommandHandle {
    public static final int OPERATION_SELECT = -1;
    public static final int OPERATION_DELETE = 2;

    private final IExplorerManagerDelegate mDelegate;
    private final FileNodeArrayManager mFileNodeArrayManager;

    FileListWebDavCommandHandle(IExplorerManagerDelegate delegate, FileNodeArrayManager fileNodeArrayManager) {
        mDelegate = delegate;
        mFileNodeArrayManager = fileNodeArrayManager;
    }

    /**
     * Runs on the caller's thread and reports success unconditionally, even for an empty list.
     */
    public void trySelectOrUnselectAll(boolean isSelected) {
        for (FileNode node : mFileNodeArrayManager.getmFileList()) {
            node.setmFileIsSelected(isSelected);
        }
        mDelegate.operationSuccful(OPERATION_SELECT);
    }

    /**
     * 在子线程中删除所选文件；删除失败的文件留在列表中，错误码为其个数
     */
    public void tryDeleteFile() {
        // Captured before the thread starts, so the thread works on the list held at call time.
        final List<FileNode> fileList = mFileNodeArrayManager.getmFileList();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<FileNode> remain = new ArrayList<>();
                int failCount = 0;
                for (FileNode node : fileList) {
                    if (!node.ismFileIsSelected()) {
                        remain.add(node);
                        continue;
                    }
                    File file = new File(node.getmFileDevPath());
                    // A failed delete counts only if the file still exists; a file already gone
                    // counts as deleted and leaves the list.
                    if (!file.delete() && file.exists()) {
                        LogWD.writeMsg(this, 2, "tryDeleteFile() fail: " + node.getmFileDevPath());
                        remain.add(node);
                        failCount++;
                    }
                }
                // Unselected and undeletable nodes keep their order, and the failed ones stay
                // selected.
                mFileNodeArrayManager.setmFileList(remain);
                if (failCount == 0) {
                    mDelegate.operationSuccful(OPERATION_DELETE);
                } else {
                    // E.g. five selected with two failing gives operationError(2, 2) and a list of
                    // the unselected nodes plus those two.
                    mDelegate.operationError(OPERATION_DELETE, failCount);
                }
            }
        }, "FileDelete").start();
    }
}
