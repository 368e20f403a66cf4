/*
 * Shows the camera photos and videos saved in a local folder as a three-column grid grouped under
 * time headers, with an edit mode for selecting, deleting and sharing them. initData, and later
 * the delete-notify broadcast, ask FileDataAcceptAndOperation's data source handler to query the
 * folder, and the activity, passed in as the delegate, receives the outcome through the accept and
 * operation callbacks. Those callbacks store the node list and time-tag map in fields and then
 * post a message, so every view update runs inside mHandler's switch. Selection lives on each
 * FileNode: the node array manager reports the selected nodes and the WebDav command handle
 * performs select-all and delete. The broadcast receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.conversionutil.DataContants;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.FileDataAcceptAndOperation;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.FileListWebDavCommandHandle;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.IExplorerManagerDelegate;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.album.adapter.CameraDataShowDetailAdapter;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.FileNodeOpenInstance;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.dialog.DeletePhotoVideoDialog;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.FileUtil;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.maininitframe.MainFrameHandleInstance;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.view.stickygridheaders.StickyGridHeadersGridView;
import com.valsadex.persmax.R;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the click listener for the bars and grid and as the delegate for file loading and file
 * operations, routing all results through mHandler.
 */
public class AlbumListActivity extends AppCompatActivity implements
        View.OnClickListener, IExplorerManagerDelegate,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Message codes read in mHandler's switch; mHandler is also handed to the adapter and the
     * delete dialog, so DeletePhotoVideoDialog's codes share this same switch.
     */
    public static final int HANDLER_MESSAGE_FILE_OPERATION_SUCCFUL = 100;
    public static final int HANDLER_MESSAGE_FILE_OPERATION_FAIL = 101;
    /**
     * Despite its name, this code only re-posts INIT_CAMERA_REFLASH_BOTTOM_STATUS, which
     * recomputes the delete and share button states.
     */
    public static final int HANDLER_MESSAGE_FILESHOW_REFLASH_FILE_SIZE = 102;
    public static final int HANDLER_MESSAGE_DOWNLOAD_FINISH = 103;
    /**
     * Pushes the current mFileList and mTimeTagArrays into the adapter and toggles the empty-data
     * view.
     */
    public static final int HANDLER_REFLASH_FILELIST = 104;
    //相机数据显示相关控件
    protected StickyGridHeadersGridView mTimeGridview;
    /**
     * Created only when a load returns at least one node, so it stays null after an empty or
     * failed first load.
     */
    protected CameraDataShowDetailAdapter mCameraDataShowDetailAdapter;
    protected LinearLayout mNoDataSaved;
    protected TextView mNoDataSavedText;
    //相机数据存放的数组
    private List<FileNode> mFileList;
    /**
     * Read from the node array manager only after selectHeadIdDay has run; the adapter uses it
     * alongside mFileList.
     */
    private LinkedHashMap<String, LinkedList<FileNode>> mTimeTagArrays;
    //相机文件数据操作对象
    protected FileDataAcceptAndOperation mFileDataAcceptAndOperation;
    //顶部操作栏相关控件
    protected RelativeLayout mTopBar;
    private ImageView mBack;
    private TextView mBackTv;
    private LinearLayout shareAndDeleteLl;//编辑状态下显示删除和分享
    private LinearLayout homepageLl;//非编辑状态显示返回首页
    private TextView seleteAllTv;//勾选所有,非编辑状态隐藏
    private LinearLayout mBottomDelete;
    private LinearLayout mBottomShare;
    private RelativeLayout mBottomLayout;
    private TextView mTopTitle;
    private ImageView mTopEdit;
    //消息处理的Handler
    private final int GET_SHOW_DATA_FINISH = 0;
    private final int GET_SHOW_DATA_FINISH_NONE = 1;
    public static final int INIT_CAMERA_REFLASH_BOTTOM_STATUS = 4;


    /**
     * Mirrored onto the adapter by joinEditMode and exitEditMode; the item click handlers read the
     * adapter's flag, not this field.
     */
    private boolean isEditMode = false;
    /**
     * 相机状态改变的广播
     */
    private class DeviceInsertRegisterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 8, "HomePageRegisterReceiver onReceive() action = " + action);
            switch (action) {
                case "PHOTO_PREVIEW_DELETE_NOTIFY":
                    //数据刷新
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
                    String fileFolderPath = AppPathInfo.getSaveCameraDataPath2AndroidO();
                    // Same query as initData, so a successful reload goes through
                    // GET_SHOW_DATA_FINISH and builds a fresh adapter.
                    mFileDataAcceptAndOperation.getmFileListDataSourceHandler().queryAcceptFileListForFolderPath(
                            fileFolderPath, DataContants.CURRENT_SORT_TYPE, false);
                    break;
                case "DEVICE_OFFLINE_NOTIFY":
                    finish();
                    break;
            }
        }
    }

    private DeviceInsertRegisterReceiver mDeviceInsertRegisterReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        //设置状态栏背景色
        SystemUtil.setStatusBarColor(AlbumListActivity.this);
        // Must be set up before any code path calls showCenterProgressDialog, which the handler
        // and receiver do.
        MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
        // Order matters: initData writes into the views found by initView and starts the first
        // query, so initView has to run first.
        initView();
        initData();
        initListener();
        registerBoadcastReceiverHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBoadcastReceiverHandle in onCreate.
        unregisterReceiver(mDeviceInsertRegisterReceiver);
    }

    /**
     * 监听返回键，编辑模式下退出编辑模式，否则关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is always consumed; existFileManager either leaves edit mode or
                // finishes, so the default back handling never runs.
                existFileManager();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        mTopBar = (RelativeLayout) findViewById(R.id.file_manager_top_bar);
        // The top and bottom bars are raised above the grid so it cannot draw over them.
        mTopBar.bringToFront();
        mBack = (ImageView) findViewById(R.id.app_topbar_left_image);
        mBackTv = (TextView) findViewById(R.id.homepage_ll_tv);
        mTopTitle = (TextView) findViewById(R.id.app_topbar_center_text);
        mTopEdit = (ImageView) findViewById(R.id.app_topbar_right_image);
        mBottomLayout = (RelativeLayout) findViewById(R.id.file_manager_bottom);
        mBottomLayout.bringToFront();

        mBottomDelete = (LinearLayout) findViewById(R.id.file_bottom_delete);
        mBottomShare = (LinearLayout) findViewById(R.id.file_bottom_share);
        mNoDataSaved = (LinearLayout) findViewById(R.id.file_manager_no_data_saved);
        mNoDataSavedText = (TextView) findViewById(R.id.file_manager_no_data_saved_text);
        mTimeGridview = (StickyGridHeadersGridView) findViewById(R.id.file_manager_pic_timeline);
        mTimeGridview.setNumColumns(3);

        shareAndDeleteLl = (LinearLayout) findViewById(R.id.delete_share_ll);
        homepageLl = (LinearLayout) findViewById(R.id.homepage_ll);
        seleteAllTv = (TextView) findViewById(R.id.file_all_select);
    }

    /**
     * 初始化界面上需要显示的数据的数据和语言
     */
    private void initData() {
        mTopTitle.setText(Strings.getString(R.string.App_Lable_Album, this));
        // This initial label is the state that selecOrUnselectAll compares against to decide
        // between select-all and unselect-all.
        seleteAllTv.setText(Strings.getString(R.string.App_Fileshow_Choose, this));
        mBackTv.setText(Strings.getString(R.string.App_Button_Return, this));
        mTopTitle.setTextColor(getResources().getColor(R.color.apptextblack));
        mTopTitle.setVisibility(View.VISIBLE);
        mTopEdit.setVisibility(View.VISIBLE);
        mBack.setImageResource(R.drawable.ic_fileshow_gohomepage);
        mTopEdit.setImageResource(R.drawable.ic_fileshow_select_all);
        mNoDataSavedText.setText(Strings.getString(R.string.File_Label_FileList_Empty, this));
        // Passing the activity makes it the delegate whose callbacks below handle load and
        // operation results.
        mFileDataAcceptAndOperation = new FileDataAcceptAndOperation(this, 3, 5);
        String saveCameraDataPath = AppPathInfo.getSaveCameraDataPath2AndroidO();
        // 发送加载相机数据请求
        mFileDataAcceptAndOperation.getmFileListDataSourceHandler().queryAcceptFileListForFolderPath(
                saveCameraDataPath, DataContants.CURRENT_SORT_TYPE, false);
    }

    /**
     * 初始化注册监听器
     */
    private void initListener() {
        mBack.setOnClickListener(this);
        mBackTv.setOnClickListener(this);
        mTopEdit.setOnClickListener(this);
        mBottomDelete.setOnClickListener(this);
        mBottomShare.setOnClickListener(this);
        mTimeGridview.setOnItemClickListener(this);
        mTimeGridview.setOnItemLongClickListener(this);
        seleteAllTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_topbar_left_image:
            case R.id.homepage_ll_tv:
                // The back arrow and its text finish even in edit mode, unlike the hardware back
                // key.
                finish();
                break;
            case R.id.app_topbar_left_text://全选/全不选
            case R.id.file_all_select:
                selecOrUnselectAll();
                break;
            case R.id.app_topbar_right_image://编辑模式
            case R.id.app_topbar_right_text://编辑模式
                // The top-right image toggles edit mode; leaving it also clears every selection.
                if (isEditMode) {
                    exitEditMode();
                } else {
                    joinEditMode();
                }
                break;
            case R.id.file_bottom_delete://编辑模式下删除照片或视频
                deleteSelectFile();
                break;
            case R.id.file_bottom_share:
                shareSelectFile();
                break;
        }
    }

    /**
     * 删除图库中所选的照片或视频
     */
    public void deleteSelectFile() {
        // Does nothing when no node is selected. The dialog reports through mHandler, and the
        // bottom bar hidden here is shown again on either DELETE_DIALOG_CLOSE or DELETE_DIALOG_OK.
        if (mFileDataAcceptAndOperation.getmFileNodeArrayManager().getAllSelectedFileNode().size() > 0) {
            new DeletePhotoVideoDialog(this, mHandler, R.string.File_Manager_Ensure_Delete_File).show();
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 分享图库中所选的照片或视频
     */
    public void shareSelectFile() {
        boolean isHasVideo = false;
        List<FileNode> fileNodeList = mFileDataAcceptAndOperation.getmFileNodeArrayManager().getAllSelectedFileNode();
        // Rules: one node is shared as a video (type mark 2) or a picture (type mark 1), and any
        // other mark does nothing; 2 to 9 nodes are shared together only if none is a video; 0 or
        // more than 9 show the size toast. Example: 3 photos go to shareMultipleFile, 2 photos
        // plus 1 video show the type toast, and 10 photos show the size toast.
        if (fileNodeList.size() == 1) {
            FileNode fileNode = fileNodeList.get(0);
            if (fileNode.getmFileTypeMarked() == 2) {
                FileUtil.shareVideoFile(fileNodeList, this);
            } else if (fileNode.getmFileTypeMarked() == 1) {
                FileUtil.shareFile2LocalPath(fileNode.getmFileDevPath(), this);
            }
        } else if (fileNodeList.size() > 1 && fileNodeList.size() <= 9) {
            // 视频只支持单个分享 所以开始判断是否包含视频文件
            for (FileNode fileNode : fileNodeList) {
                if (fileNode.getmFileTypeMarked() == 2) {
                    isHasVideo = true;
                    break;
                }
            }
            if (isHasVideo) {
                UtilTools.showToast(this, Strings.getString(R.string.App_Action_Share_Type_Message, this));
            } else {
                FileUtil.shareMultipleFile(fileNodeList, this);
            }
        } else {
            UtilTools.showToast(this, Strings.getString(R.string.App_Action_Share_Size_Message, this));
        }
    }

    /**
     * 全选及反选功能
     */
    private void selecOrUnselectAll() {
        boolean isSelected;
        // The label text doubles as the toggle state: if it reads Choose, this press selects all
        // and flips the label to UnChoose, and the next press reverses both.
        if (seleteAllTv.getText().toString().equals(Strings.getString(R.string.App_Fileshow_Choose, this))) {
            isSelected = true;
            seleteAllTv.setText(Strings.getString(R.string.App_Fileshow_UnChoose, this));
        } else {
            isSelected = false;
            seleteAllTv.setText(Strings.getString(R.string.App_Fileshow_Choose, this));
        }
        // The command handle applies the selection to the nodes; the label has already been
        // flipped before this call.
        mFileDataAcceptAndOperation.getmFileListWebDavCommandHandle().trySelectOrUnselectAll(isSelected);
    }

    /**
     * 刷新底部删除和分享两个按钮的点击状态及颜色
     */
    private void reflashBottomBtnStatus() {
        // Mirrors the share rules: nothing selected disables both buttons; exactly one enables
        // both; more than one with mixed pictures and videos, or more than 9 of one kind, enables
        // only delete; 2 to 9 without both kinds enables both.
        List<FileNode> selectedFileNodeList = mFileDataAcceptAndOperation.getmFileNodeArrayManager().getAllSelectedFileNode();
        // 是否选择的是同一类型（都是图片或都是视频）的文件的标志位
        boolean isSelectedSameTypeFiles = true;
        boolean isHasVideo = false;
        boolean isHasPicture = false;

        // Example: for photo, video, photo, both flags are true after the second node, so the loop
        // marks the selection mixed and stops there.
        for (FileNode node : selectedFileNodeList) {
            if (node.getmFileTypeMarked() == 2) {
                isHasVideo = true;
            } else if (node.getmFileTypeMarked() == 1) {
                isHasPicture = true;
            }
            if (isHasVideo && isHasPicture) {
                isSelectedSameTypeFiles = false;
                break;
            }
        }

        if (selectedFileNodeList.size() == 0) {
            mBottomDelete.setSelected(false);
            mBottomShare.setSelected(false);
            mBottomDelete.setEnabled(false);
            mBottomShare.setEnabled(false);
        } else if (selectedFileNodeList.size() <= 1) {
            mBottomDelete.setSelected(true);
            mBottomShare.setSelected(true);
            mBottomDelete.setEnabled(true);
            mBottomShare.setEnabled(true);
        } else if (selectedFileNodeList.size() > 1 && !isSelectedSameTypeFiles) {
            mBottomDelete.setSelected(true);
            mBottomShare.setSelected(false);
            mBottomDelete.setEnabled(true);
            mBottomShare.setEnabled(false);
        } else {
            // Selections without a mix of pictures and videos still lose share above 9, matching
            // the size limit in shareSelectFile.
            if (selectedFileNodeList.size() > 9) {
                mBottomDelete.setSelected(true);
                mBottomShare.setSelected(false);
                mBottomDelete.setEnabled(true);
                mBottomShare.setEnabled(false);
            } else {
                mBottomDelete.setSelected(true);
                mBottomShare.setSelected(true);
                mBottomDelete.setEnabled(true);
                mBottomShare.setEnabled(true);
            }
        }
    }

    /**
     * 编辑模式下，按返回键直接退出编辑模式，非编辑模式下退出图库
     */
    private void existFileManager() {
        // Called for the hardware back key: the first press in edit mode only leaves edit mode.
        if (isEditMode) {
            exitEditMode();
        } else {
            finish();
        }
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        mTopTitle.setText(Strings.getString(R.string.App_Lable_Album, this));
        isEditMode = false;
        seleteAllTv.setVisibility(View.GONE);
        // Resets the toggle label so the next select-all press selects rather than unselects.
        seleteAllTv.setText(Strings.getString(R.string.App_Fileshow_Choose, this));
        mTopEdit.setVisibility(View.VISIBLE);
        homepageLl.setVisibility(View.VISIBLE);
        shareAndDeleteLl.setVisibility(View.GONE);

        // The adapter may not exist yet if no data has loaded.
        if (mCameraDataShowDetailAdapter != null) {
            mCameraDataShowDetailAdapter.setIsEditMode(false);
        }
        //取消所有选择的item
        mFileDataAcceptAndOperation.getmFileListWebDavCommandHandle().trySelectOrUnselectAll(false);
    }

    /**
     * 进入编辑模式
     */
    private void joinEditMode() {
        // Only swaps the bars and flags the adapter; the title and the top-right edit image are
        // left unchanged.
        isEditMode = true;
        seleteAllTv.setVisibility(View.VISIBLE);
        homepageLl.setVisibility(View.GONE);
        shareAndDeleteLl.setVisibility(View.VISIBLE);
        if (mCameraDataShowDetailAdapter != null) {
            mCameraDataShowDetailAdapter.setIsEditMode(true);
        }
    }

    /**
     * item长按事件
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("liusheng", "onLongClick");
        // A long press only enters edit mode; it returns false, leaving the long press unconsumed
        // by this listener.
        if (!mCameraDataShowDetailAdapter.isEditMode()) {
            joinEditMode();
        }
        return false;
    }

    /**
     * item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the stored list are ignored.
        if (position < mFileList.size()) {
            itemClickHandler(mFileList.get(position), position);
        }
    }

    /**
     * 处理item点击事件
     *
     * @param fileNode： 所点击对象
     * @param position： 所点击位置
     */
    private void itemClickHandler(FileNode fileNode, int position) {
        // In edit mode a click flips the node's selection, redraws the grid and posts the refresh
        // that ends in reflashBottomBtnStatus; otherwise only local nodes are opened, with the
        // whole list and the clicked position passed along.
        if (mCameraDataShowDetailAdapter.isEditMode()) {
            fileNode.setmFileIsSelected(!fileNode.ismFileIsSelected());
            mCameraDataShowDetailAdapter.notifyDataSetChanged();
            mHandler.sendEmptyMessage(HANDLER_MESSAGE_FILESHOW_REFLASH_FILE_SIZE);
        } else {
            if (fileNode.isLocal()) {
                // 调用数据打开类
                FileNodeOpenInstance.getInstance().openFile(
                        this, position, fileNode,
                        5, mFileList);
            }
        }
    }

    /**
     * 文件操作回调方法：获取文件夹、文件数据成功
     */
    @Override
    public void acceptFileListDataSuccful(List<FileNode> fileNodeArray) {
        LogWD.writeMsg(this, 2, "acceptFileListDataSuccful() end fileNodes.size(): " + fileNodeArray.size());
        // An empty result is handled like an error, showing the empty-data view instead of
        // building an adapter.
        if (fileNodeArray.size() > 0) {
            mFileList = fileNodeArray;
            // Must run before getTimeTagArrays so the map read on the next line reflects this
            // list.
            mFileDataAcceptAndOperation.getmFileNodeArrayManager().selectHeadIdDay();

            mTimeTagArrays = mFileDataAcceptAndOperation.getmFileNodeArrayManager().getTimeTagArrays();
            mHandler.sendEmptyMessage(GET_SHOW_DATA_FINISH);
        } else {
            mHandler.sendEmptyMessage(GET_SHOW_DATA_FINISH_NONE);
        }
    }

    /**
     * 文件操作回调方法：获取文件夹、文件数据失败
     */
    @Override
    public void acceptFileListDataError(int errCode) {
        // Any load error simply shows the empty-data view; the code is only logged.
        LogWD.writeMsg(this, 2, "acceptFileListDataSuccful() errcode: " + errCode);
        mHandler.sendEmptyMessage(GET_SHOW_DATA_FINISH_NONE);
    }

    /**
     * 文件操作回调方法：文件删除、下载等操作成功
     */
    @Override
    public void operationSuccful(int operationType) {
        // After a delete, the list and tag map are re-read from the manager in the same order as
        // after a load, before the handler pushes them to the adapter.
        if (operationType == FileListWebDavCommandHandle.OPERATION_DELETE) {
            mFileList = mFileDataAcceptAndOperation.getmFileNodeArrayManager().getmFileList();
            mFileDataAcceptAndOperation.getmFileNodeArrayManager().selectHeadIdDay();
            mTimeTagArrays = mFileDataAcceptAndOperation.getmFileNodeArrayManager().getTimeTagArrays();
        }
        Message msg = Message.obtain();
        msg.what = HANDLER_MESSAGE_FILE_OPERATION_SUCCFUL;
        // The operation type is boxed into msg.obj and unboxed with an Integer cast in the
        // handlers below.
        msg.obj = operationType;
        mHandler.sendMessage(msg);
    }

    /**
     * 文件操作回调方法：文件删除、下载等操作失败
     */
    @Override
    public void operationError(int operationType, int errorArg) {
        // The error argument travels in arg1, but operationActionErrorHandler reads only the
        // operation type.
        Message msg = Message.obtain();
        msg.what = HANDLER_MESSAGE_FILE_OPERATION_FAIL;
        msg.obj = operationType;
        msg.arg1 = errorArg;
        mHandler.sendMessage(msg);
    }

    /**
     * 文件删除、下载等操作成功时，更新界面、加载数据
     */
    private void operationActionSuccfulHandler(Message msg) {
        // On delete, this shows a success toast, rebinds the adapter to the refreshed data, then
        // queues a bottom-bar refresh and HANDLER_REFLASH_FILELIST, which rebinds again and
        // updates the empty view. On select, only the bottom-bar refresh is queued.
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
        int operationType = (Integer) msg.obj;
        if (operationType == FileListWebDavCommandHandle.OPERATION_DELETE) {
            UtilTools.showResultToast(this, true);
            mCameraDataShowDetailAdapter.setSortFileList(mFileList);
            mCameraDataShowDetailAdapter.setTimeTagArrays(mTimeTagArrays);
            mHandler.sendEmptyMessage(HANDLER_MESSAGE_FILESHOW_REFLASH_FILE_SIZE);
            // 发送相机图集刷新命令
            mHandler.sendEmptyMessage(HANDLER_REFLASH_FILELIST);
        } else if (operationType == FileListWebDavCommandHandle.OPERATION_SELECT) {
            mHandler.sendEmptyMessage(HANDLER_MESSAGE_FILESHOW_REFLASH_FILE_SIZE);
        }
        if (mCameraDataShowDetailAdapter != null) {
            mCameraDataShowDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 文件删除、下载等操作失败时，更新界面
     */
    private void operationActionErrorHandler(Message msg) {
        // Only failed deletes produce a toast; failures of other operation types just close the
        // progress dialog.
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
        int operationType = (Integer) msg.obj;
        if (operationType == FileListWebDavCommandHandle.OPERATION_DELETE) {
            UtilTools.showResultToast(this, false);
        }
    }

    /*
     * 处理各种Message消息的HandLer
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // 获取数据成功
                case GET_SHOW_DATA_FINISH:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    mNoDataSaved.setVisibility(View.GONE);
                    mTimeGridview.setVisibility(View.VISIBLE);
                    // Each successful load builds a new adapter over the stored list and tag map,
                    // replacing any earlier one.
                    mCameraDataShowDetailAdapter = new CameraDataShowDetailAdapter(
                            AlbumListActivity.this, mFileList, mTimeGridview, mHandler, mTimeTagArrays, false);
                    mTimeGridview.setAdapter(mCameraDataShowDetailAdapter);
                    break;
                // 未获取到数据
                case GET_SHOW_DATA_FINISH_NONE:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    mNoDataSaved.setVisibility(View.VISIBLE);
                    mTimeGridview.setVisibility(View.GONE);
                    break;
                case INIT_CAMERA_REFLASH_BOTTOM_STATUS:
                    reflashBottomBtnStatus();
                    break;
                // 面板批量操作成功
                case HANDLER_MESSAGE_FILE_OPERATION_SUCCFUL:
                    operationActionSuccfulHandler(msg);
                    break;
                // 面板批量操作失败
                case HANDLER_MESSAGE_FILE_OPERATION_FAIL:
                    operationActionErrorHandler(msg);
                    break;
                // 选择状态改变，刷新底部按钮状态
                case HANDLER_MESSAGE_FILESHOW_REFLASH_FILE_SIZE:
                    // A two-step hop: the bottom-state recalculation runs only after the messages
                    // already in the queue.
                    mHandler.sendEmptyMessage(INIT_CAMERA_REFLASH_BOTTOM_STATUS);
                    break;
                // 刷新文件列表
                case HANDLER_REFLASH_FILELIST:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    if (mCameraDataShowDetailAdapter != null) {
                        mCameraDataShowDetailAdapter.setSortFileList(mFileList);
                        mCameraDataShowDetailAdapter.setTimeTagArrays(mTimeTagArrays);
                        mHandler.sendEmptyMessage(HANDLER_MESSAGE_FILESHOW_REFLASH_FILE_SIZE);
                        mCameraDataShowDetailAdapter.notifyDataSetChanged();
                    }
                    // Only the empty-data view is toggled here; the grid's visibility is left as
                    // it was.
                    if (mFileList != null && mFileList.size() != 0) {
                        mNoDataSaved.setVisibility(View.GONE);
                    } else {
                        mNoDataSaved.setVisibility(View.VISIBLE);
                    }
                    break;
                // 下载完成
                case HANDLER_MESSAGE_DOWNLOAD_FINISH:
                    if (mCameraDataShowDetailAdapter != null) {
                        mCameraDataShowDetailAdapter.notifyDataSetChanged();
                    }
                    break;
                // 删除对话框关闭
                case DeletePhotoVideoDialog.DELETE_DIALOG_CLOSE:
                    // Restores the bottom bar hidden by deleteSelectFile when the dialog was
                    // opened.
                    mBottomLayout.setVisibility(View.VISIBLE);
                    break;
                // 确认删除所选照片或视频
                case DeletePhotoVideoDialog.DELETE_DIALOG_OK:
                    mBottomLayout.setVisibility(View.VISIBLE);
                    // The selection is checked again before deleting; the result returns through
                    // operationSuccful or operationError.
                    if (mFileDataAcceptAndOperation.getmFileNodeArrayManager().getAllSelectedFileNode().size() > 0) {
                        mFileDataAcceptAndOperation.getmFileListWebDavCommandHandle().tryDeleteFile();
                    }
                    break;
            }
        }
    };

    /**
     * 注册文件删除和设备离线的相关广播
     */
    public void registerBoadcastReceiverHandle() {
        // These two action strings must match the broadcasts sent elsewhere in the app; the
        // receiver's switch handles exactly these two.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PHOTO_PREVIEW_DELETE_NOTIFY");
        intentFilter.addAction("DEVICE_OFFLINE_NOTIFY");
        mDeviceInsertRegisterReceiver = new DeviceInsertRegisterReceiver();
        registerReceiver(mDeviceInsertRegisterReceiver, intentFilter);
    }
}
