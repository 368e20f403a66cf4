/*
 * Reads a folder on a new thread, keeps regular files (optionally only photos and videos) and
 * sorts them by modification time. It stores the list in the shared FileNodeArrayManager before
 * reporting to the delegate, all on that worker thread.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文件数据源：在子线程中读取文件夹，结果交给节点数组并回调
 */
public class FileListDataSourceHandler {
    /** 文件夹不存在或不可读 */
    public static final int ERROR_FOLDER_UNREADABLE = -1;

    private final IExplorerManagerDelegate mDelegate;
    private final FileNodeArrayManager mFileNodeArrayManager;

    FileListDataSourceHandler(IExplorerManagerDelegate delegate, FileNodeArrayManager fileNodeArrayManager) {
        mDelegate = delegate;
        mFileNodeArrayManager = fileNodeArrayManager;
    }

    /**
     * @param sortType       DataContants.CURRENT_SORT_TYPE：0 从新到旧，1 从旧到新
     * @param isAllFileType  false 只列出照片和视频
     */
    public void queryAcceptFileListForFolderPath(final String folderPath, final int sortType, final boolean isAllFileType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // listFiles returns null when the path is missing, not a directory, or unreadable;
                // an empty folder gives an empty array and a success with an empty list.
                File[] files = new File(folderPath).listFiles();
                if (files == null) {
                    LogWD.writeMsg(this, 2, "queryAcceptFileListForFolderPath() unreadable: " + folderPath);
                    mDelegate.acceptFileListDataError(ERROR_FOLDER_UNREADABLE);
                    return;
                }
                List<FileNode> fileList = new ArrayList<>();
                for (File file : files) {
                    // Subdirectories are skipped, not searched.
                    if (file.isFile()) {
                        FileNode node = new FileNode(file);
                        // Type 0 marks files that are neither photo nor video.
                        if (isAllFileType || node.getmFileTypeMarked() != 0) {
                            fileList.add(node);
                        }
                    }
                }
                // order flips the comparison: sortType 1 gives oldest first, any other value
                // newest first. E.g. times 100 and 200 compare to -1, which order -1 turns into 1,
                // so the 200 file comes first. Equal times fall back to name order, flipped the
                // same way.
                final int order = sortType == 1 ? 1 : -1;
                Collections.sort(fileList, (a, b) -> {
                    int byTime = Long.compare(a.getmFileCreateTime(), b.getmFileCreateTime());
                    return order * (byTime != 0 ? byTime : a.getmFileName().compareTo(b.getmFileName()));
                });
                // Stored before the callback, so the delegate can already read it from the
                // manager.
                mFileNodeArrayManager.setmFileList(fileList);
                mDelegate.acceptFileListDataSuccful(fileList);
            }
        }, "FileListDataSource").start();
    }
}
