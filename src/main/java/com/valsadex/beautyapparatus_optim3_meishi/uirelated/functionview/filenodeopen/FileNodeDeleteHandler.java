/*
 * Deletes a file on a new thread and posts the outcome to the main looper, so the delegate always
 * runs on the main thread.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen;

import android.os.Handler;
import android.os.Looper;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.bean.FileNode;

import java.io.File;

/**
 * 在工作线程中删除一个文件，结果在主线程回调 deleteFinish
 */
public class FileNodeDeleteHandler {

    public interface IDeleteResultDelegate {
        void deleteFinish(boolean isSuccessful, FileNode fileNode, int errcode);
    }

    private final IDeleteResultDelegate mDelegate;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public FileNodeDeleteHandler(IDeleteResultDelegate delegate) {
        this.mDelegate = delegate;
    }

    /**
     * 只能删除本地文件；errcode 0 成功，-1 非本地文件，-2 删除失败
     */
    public void startDeleteFile(final FileNode fileNode, final boolean isLocal) {
        new Thread() {
            @Override
            public void run() {
                // Non-local nodes are never touched and yield -1. A local file gives 0 if
                // File.delete succeeds and -2 otherwise, for example when the path no longer
                // exists.
                final int errcode = !isLocal ? -1 : (new File(fileNode.getmFileDevPath()).delete() ? 0 : -2);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDelegate.deleteFinish(errcode == 0, fileNode, errcode);
                    }
                });
            }
        }.start();
    }
}
