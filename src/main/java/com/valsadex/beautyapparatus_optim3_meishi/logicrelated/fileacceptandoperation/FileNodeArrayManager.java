/*
 * Shared store for the sorted file list and its per-day grouping. Writers swap in whole new
 * collections through volatile fields rather than editing them, so readers on other threads see
 * either the old or the new one.
 */
package com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.bean.FileNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 文件节点数组：排好序的文件列表，以及按天分组的列表
 */
public class FileNodeArrayManager {
    private volatile List<FileNode> mFileList = new ArrayList<>();
    private volatile LinkedHashMap<String, LinkedList<FileNode>> mTimeTagArrays = new LinkedHashMap<>();

    public List<FileNode> getmFileList() {
        return mFileList;
    }

    /**
     * Package-private: only the data source and the command handler replace the list.
     */
    void setmFileList(List<FileNode> fileList) {
        mFileList = fileList;
    }

    public LinkedHashMap<String, LinkedList<FileNode>> getTimeTagArrays() {
        return mTimeTagArrays;
    }

    /**
     * Returns a new list, empty when nothing is selected.
     */
    public List<FileNode> getAllSelectedFileNode() {
        List<FileNode> selected = new ArrayList<>();
        for (FileNode node : mFileList) {
            if (node.ismFileIsSelected()) {
                selected.add(node);
            }
        }
        return selected;
    }

    /**
     * 按文件日期分组：每天一组，组的顺序及组内顺序与文件列表一致。
     * 每次生成新的Map，界面仍持有的旧Map不受影响。
     */
    public void selectHeadIdDay() {
        // setmFileList does not rebuild the grouping, so it reflects the list as of the last call
        // here. Day keys use the default time zone and locale, and a new SimpleDateFormat is made
        // per call since that class is not thread-safe.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        LinkedHashMap<String, LinkedList<FileNode>> timeTagArrays = new LinkedHashMap<>();
        for (FileNode node : mFileList) {
            String day = dayFormat.format(new Date(node.getmFileCreateTime()));
            // E.g. three files from one day, in list order, become one key mapped to all three in
            // that order; insertion order keeps the days in the list's sort direction.
            LinkedList<FileNode> dayList = timeTagArrays.get(day);
            if (dayList == null) {
                dayList = new LinkedList<>();
                timeTagArrays.put(day, dayList);
            }
            dayList.add(node);
        }
        mTimeTagArrays = timeTagArrays;
    }
}
