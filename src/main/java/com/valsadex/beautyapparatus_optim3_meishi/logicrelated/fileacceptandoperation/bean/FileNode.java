/*
 * Fixed snapshot of one local file taken at construction, plus a mutable selection flag used by
 * select-all and delete.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.bean;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.function.AdapterType;

import java.io.File;
import java.io.Serializable;

/**
 * 相册中的一个文件（照片或视频）。随Intent传递，所以是Serializable。
 */
public class FileNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mFileName;
    private final String mFileDevPath;
    //文件修改时间（毫秒），用于排序和按天分组
    private final long mFileCreateTime;
    //文件类型：1 照片，2 视频，0 其它
    private final int mFileTypeMarked;
    /**
     * Always true for nodes built from a File.
     */
    private final boolean isLocal;
    private boolean mFileIsSelected = false;

    public FileNode(File file) {
        mFileName = file.getName();
        mFileDevPath = file.getAbsolutePath();
        // lastModified returns 0 if the file cannot be read, which sorts it as the oldest.
        mFileCreateTime = file.lastModified();
        mFileTypeMarked = AdapterType.getFileTypeMarked(mFileName);
        isLocal = true;
    }

    public String getmFileName() {
        return mFileName;
    }

    public String getmFileNameNoSuffix() {
        // dot > 0 keeps names that start with a dot whole, e.g. ".nomedia" stays as is, while
        // "a.tar.gz" gives "a.tar".
        int dot = mFileName.lastIndexOf('.');
        return dot > 0 ? mFileName.substring(0, dot) : mFileName;
    }

    public String getmFileDevPath() {
        return mFileDevPath;
    }

    public long getmFileCreateTime() {
        return mFileCreateTime;
    }

    public int getmFileTypeMarked() {
        return mFileTypeMarked;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean ismFileIsSelected() {
        return mFileIsSelected;
    }

    public void setmFileIsSelected(boolean mFileIsSelected) {
        this.mFileIsSelected = mFileIsSelected;
    }
}
