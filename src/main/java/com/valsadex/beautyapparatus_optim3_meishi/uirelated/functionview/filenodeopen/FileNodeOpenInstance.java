/*
 * Process-wide holder that passes the opened file from the album to the viewer screens. openFile
 * records either the video node or a photo-only list with the opened photo's index. It then asks
 * MainFrameHandleInstance to show the matching screen, and the getters return that state until the
 * next call.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen;

import android.content.Context;
import android.os.Bundle;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.maininitframe.MainFrameHandleInstance;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开相册中的文件：照片进入预览（相册中的全部照片），视频进入播放器
 */
public class FileNodeOpenInstance {

    private static FileNodeOpenInstance instance;

    /** 预览的照片列表，预览界面删除时从中移除 */
    private List<FileNode> mPicFileList = new ArrayList<>();
    /** 打开的照片在 mPicFileList 中的位置 */
    private int mOpenIndex = 0;
    /** 最后打开的视频 */
    private FileNode mOpenVideoNode;

    public static synchronized FileNodeOpenInstance getInstance() {
        if (instance == null) {
            instance = new FileNodeOpenInstance();
        }
        return instance;
    }

    /**
     * @param position 文件在 fileList 中的位置
     * @param openType 打开来源（相册为 5）
     */
    public void openFile(Context context, int position, FileNode fileNode, int openType, List<FileNode> fileList) {
        LogWD.writeMsg(this, 8, "openFile() position = " + position + " openType = " + openType);
        // Type 2 opens the player and type 1 the photo preview; any other type does nothing.
        if (fileNode.getmFileTypeMarked() == 2) {
            mOpenVideoNode = fileNode;
            MainFrameHandleInstance.getInstance().showVideoPlayerNewActivity(context);
        } else if (fileNode.getmFileTypeMarked() == 1) {
            // A new list each time, so a list handed out earlier is not changed by this call.
            mPicFileList = new ArrayList<>();
            for (FileNode node : fileList) {
                if (node.getmFileTypeMarked() == 1) {
                    // Matched by identity, so fileNode must be the very object in fileList; if it
                    // is absent, mOpenIndex keeps its previous value. For example, opening C from
                    // [photo A, video B, photo C] gives the list [A, C] and index 1.
                    if (node == fileNode) {
                        mOpenIndex = mPicFileList.size();
                    }
                    mPicFileList.add(node);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean(Constant.PHOTO_VIEW_COMPARE, false);
            MainFrameHandleInstance.getInstance().showPhotoPreviewActivity(context, bundle);
        }
    }

    public List<FileNode> getmPicFileList() {
        return mPicFileList;
    }

    public int getmOpenIndex() {
        return mOpenIndex;
    }

    public FileNode getmOpenVideoNode() {
        return mOpenVideoNode;
    }
}
