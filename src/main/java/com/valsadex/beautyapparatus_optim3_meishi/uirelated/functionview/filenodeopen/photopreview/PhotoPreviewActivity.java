/*
 * Shows the photos listed in FileNodeOpenInstance as full-size pages in a ViewPager, kept in step
 * with a horizontal thumbnail strip, and lets the user delete or share the current photo. In
 * compare mode, a landscape panel shows bitmaps delivered by CameraManager and can save the latest
 * one as a new photo. Camera and delete callbacks are turned into Messages on mHandler, so toasts
 * and list reloads run on the handler's thread. mCurrPosition is the shared cursor: page selection
 * sets it, and delete, share and both reloads read it. fileArray is a local copy of the singleton
 * list, refilled after each delete or capture.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.photopreview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.CameraEventObserver;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.camera.CameraManager;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.FileNodeDeleteHandler;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.FileNodeOpenInstance;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.photopreview.adapter.HorizontalThumbAdapter;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.photopreview.adapter.PhotoPreviewAdapter;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.photopreview.view.CustomRecycleView;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.photopreview.view.ValsadexViewPager;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.photopreview.view.ScrollSpeedLinearLayoutManager;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.dialog.DeletePhotoVideoDialog;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.AppSrceenInfo;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.FileUtil;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.maininitframe.MainFrameHandleInstance;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.view.TransformativeImageView;
import com.valsadex.persmax.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PhotoPreviewActivity extends Activity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, PhotoPreviewAdapter.onPhotoViewClickListener,
        HorizontalThumbAdapter.onThumbViewClickListener,
        CameraEventObserver.OnTakePhotoOrRecoderListener, CameraEventObserver.OnAcceptBitmapListener,
        FileNodeDeleteHandler.IDeleteResultDelegate
{
    /**
     * Public what-codes for camera frames and capture results; they must not clash with the two
     * private codes below or with the dialog's code, since all of them share one switch.
     */
    public static final int CAMERA_DATA_ACCEPT      = 120;
    public static final int TAKE_PHOTO_BACK         = 121;

    private static final int HIDE_BOTTOM_KEYBAR = 0;
    private static final int DELETE_FILE_FINISH     = 1;

    private ValsadexViewPager mViewPage;
    private RelativeLayout mTopBar;
    private ImageView mTopBack;
    private TextView mTopFileName;
    private ImageView mCampareCancel;

    private TextView mPhotoName;

    private RelativeLayout mBottomBar;
    private RelativeLayout mBottomLayout;
    private ImageView mBottomDelete;
    private ImageView mBottomShare;

    private SpUtils spUtils;

    /********************************************************************************/
    private Bitmap mBitmap;
    private TransformativeImageView mCameraShowView;
    private RelativeLayout mCompareShowRl;
    private ImageView mCameraTake;
    /********************************************************************************/

    /*recycleView*/
    private CustomRecycleView mCustomRecycleView;
    private HorizontalThumbAdapter horizontalThumbAdapter;

    private PhotoPreviewAdapter photoPreviewAdapter;
    /**
     * Local copy of the singleton's photo list, and the one list that both adapters are given; it
     * is refilled in place, never replaced.
     */
    private LinkedList<FileNode> fileArray = new LinkedList<>();
    /**
     * Index into fileArray of the photo on screen; delete and share act on this entry, so it has
     * to track the pager.
     */
    private int mCurrPosition;

    private ScrollSpeedLinearLayoutManager linearLayoutManager;
    /**
     * First thumbnail visible when the last strip drag began, used by onScrollListener to tell a
     * real move from a drag that left the strip in place.
     */
    int lastFirstVisibleItemPosition = 0;
    private boolean mIsCompare = false;

    private FileNodeDeleteHandler mFileNodeDeleteHandler;

    /**
     * The handler is built while the activity is constructed, which happens on the main thread, so
     * it runs on the main looper and every case below may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch ( msg.what )
            {
                case HIDE_BOTTOM_KEYBAR:
                {
                    hideBottomUIMenu();
                    break;
                }
                case DELETE_FILE_FINISH:
                {
                    boolean isSuccessful = (Boolean) msg.obj;
                    UtilTools.showResultToast(PhotoPreviewActivity.this,  isSuccessful);
                    reflashData2Delete();

                    break;
                }
                // DELETE_DIALOG_OK starts the delete of the file at mCurrPosition; the confirmation
                // dialog is given this handler.
                case DeletePhotoVideoDialog.DELETE_DIALOG_OK:
                {
                    startDetleteFile();
                    break;
                }
                case CAMERA_DATA_ACCEPT:
                {
                    // Frames are only drawn while the compare panel's landscape layout is up.
                    // mBitmap keeps the latest one, because the capture button ignores clicks
                    // until a frame has arrived.
                    if( PhotoPreviewActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
                    {
                        Bitmap bitmap   = (Bitmap) msg.obj;
                        mBitmap = bitmap;
                        LogWD.writeMsg(this,2, "显示 bitmap：" + bitmap);
                        mCameraShowView.setImageBitmap(bitmap);
                    }

                    break;
                }
                case TAKE_PHOTO_BACK:
                {
                    // On success, reloads the list so that the newly saved photo shows up in the
                    // pager and the strip.
                    boolean isSuccessful = (Boolean) msg.obj;
                    UtilTools.showResultToast(PhotoPreviewActivity.this,  isSuccessful);
                    if( isSuccessful )
                    {
                        reflashData2takePhoto();
                    }
                }
                default:
                    break;
            }
        }
    };

    private boolean isHideBar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);

        SystemUtil.setStatusBarColor(this, R.color.appfileshow_bg, true); // 设置状态栏颜色
        registerBoadcastReceiverHandle();//注册广播

        initView();
        initData();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Schedules the key-bar hide shortly after the activity becomes visible; onClick schedules
        // it again after each click.
        mHandler.sendEmptyMessageDelayed(HIDE_BOTTOM_KEYBAR, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver is registered on every create, so
        // it is always present here.
        unregisterReceiver( mDeviceInsertRegisterReceiver);//注销广播
        CameraManager.getInstance().removeEventObserverListenser(2, this);
        CameraManager.getInstance().removeEventObserverListenser(3, this);
    }

    private void initView() {
        mViewPage = (ValsadexViewPager) findViewById(R.id.photo_preview_viewpage);
        mTopBar = (RelativeLayout) findViewById(R.id.photo_preview_topbar);
        mTopBack = (ImageView) findViewById(R.id.photo_preview_back);
        mTopFileName = (TextView) findViewById(R.id.photo_preview_filename);
        mCampareCancel = (ImageView) findViewById(R.id.photo_preview_cancel);

        mBottomBar = (RelativeLayout) findViewById(R.id.photo_preview_bottombar);
        mBottomLayout = (RelativeLayout) findViewById(R.id.photo_preview_bottom);
        mBottomDelete = (ImageView) findViewById(R.id.file_bottom_delete);
        mBottomShare = (ImageView) findViewById(R.id.file_bottom_share);
        /*recycleView*/
        mCustomRecycleView = (CustomRecycleView) findViewById(R.id.photo_preview_horizontal);

        //compare
        mCameraShowView = (TransformativeImageView) findViewById(R.id.photo_camera_show);
        mCompareShowRl = (RelativeLayout) findViewById(R.id.photo_camera_show_rl);
        mCameraTake = (ImageView) findViewById(R.id.photo_camera_take);

        mBottomLayout.setVisibility(View.VISIBLE);
        mBottomDelete.setEnabled(true);
        mBottomShare.setEnabled(true);
        mBottomDelete.setImageResource(R.drawable.ic_delete_icon_unable);
        mBottomShare.setImageResource(R.drawable.ic_share_icon_unable);
        mPhotoName = (TextView) findViewById(R.id.photo_image_name_tv);
    }

    private void initData()
    {
        spUtils = new SpUtils(PhotoPreviewActivity.this);
        // getExtras() must not be null, so the launching Intent has to carry at least one extra; a
        // missing compare flag reads as false.
        mIsCompare = getIntent().getExtras().getBoolean(Constant.PHOTO_VIEW_COMPARE);

        // The open index is used directly to index fileArray below, so it must lie inside the
        // singleton list whenever that list is non-empty.
        mCurrPosition = FileNodeOpenInstance.getInstance().getmOpenIndex();

        List<FileNode> list = FileNodeOpenInstance.getInstance().getmPicFileList();
        fileArray.addAll(list);
        photoPreviewAdapter = new PhotoPreviewAdapter(this, fileArray);
        mViewPage.setAdapter(photoPreviewAdapter);
        mViewPage.setCurrentItem( mCurrPosition );

        if(fileArray != null && fileArray.size() > 0)
        {
            mTopFileName.setText(fileArray.get(mCurrPosition).getmFileName());
            mPhotoName.setText(fileArray.get(mCurrPosition).getmFileNameNoSuffix());
        }

        //【HorizontalThumb】
        linearLayoutManager = new ScrollSpeedLinearLayoutManager(this);
        linearLayoutManager.setSpeedSlow();
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCustomRecycleView.setLayoutManager(linearLayoutManager);

        horizontalThumbAdapter = new HorizontalThumbAdapter(this,fileArray, this.mCurrPosition);
        mCustomRecycleView.setAdapter(horizontalThumbAdapter);

        // Scrolls the strip so that the selected thumbnail sits about four items in. For example,
        // index 10 scrolls to item 6, and index 2 clamps to 0.
        int location = mCurrPosition < 4 ? 0 : (mCurrPosition - 4);
        mCustomRecycleView.scrollToPosition(location);
        // Layout has not run yet at this point, so this can read RecyclerView.NO_POSITION (-1);
        // the first drag overwrites it in onScrollListener.
        lastFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

        // Compare mode forces landscape, shows the camera panel and hides the bottom action
        // layout, the same state that the compare button produces from portrait.
        if(mIsCompare)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mCompareShowRl.setVisibility(View.VISIBLE);
            mCampareCancel.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        mTopBack.setOnClickListener(this);
        mBottomDelete.setOnClickListener(this);
        mBottomShare.setOnClickListener(this);
        mCameraShowView.setOnClickListener(this);
        mCampareCancel.setOnClickListener(this);
        mCameraTake.setOnClickListener(this);
        findViewById(R.id.file_bottom_compare).setOnClickListener(this);
        CameraManager.getInstance().setOnAcceptBitmapListener(this);

        mViewPage.setOnPageChangeListener( this );
        photoPreviewAdapter.setOnPhotoViewClickListener( this );
        horizontalThumbAdapter.setOnThumbViewClickListener( this );
        //【HorizontalThumb】
        mCustomRecycleView.setOnScrollListener(onScrollListener);
    }

    @Override
    public void onClick(View v)
    {
        switch ( v.getId() )
        {
            case R.id.photo_preview_back:
            {
                // When the activity was opened in compare mode, back leaves it. Otherwise
                // landscape means the compare button opened the panel, so back returns to portrait
                // and restores the bottom layout instead of finishing.
                if( mIsCompare )
                {
                    finish();
                }
                else
                {
                    if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
                    {
                        finish();
                    }
                    else
                    {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        mCompareShowRl.setVisibility(View.GONE);
                        mCampareCancel.setVisibility(View.GONE);
                        mBottomLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case R.id.photo_preview_cancel:
            case R.id.file_bottom_compare:
            {
                // The cancel and compare buttons share this toggle; the current orientation
                // decides which way it goes.
                if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    mCompareShowRl.setVisibility(View.VISIBLE);
                    mCampareCancel.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.GONE);
                }
                else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mCompareShowRl.setVisibility(View.GONE);
                    mCampareCancel.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.file_bottom_delete:
            {
                // With an empty list, size() - 1 is -1, so this range check blocks delete and
                // share when there are no photos.
                if(mCurrPosition <= fileArray.size() - 1 && mCurrPosition >= 0)
                    deleteFile();
                break;
            }
            case R.id.file_bottom_share:
            {
                if(mCurrPosition <= fileArray.size() - 1 && mCurrPosition >= 0)
                    shareFile( fileArray.get(mCurrPosition) );
                break;
            }
            case R.id.photo_camera_show:
            {
                hideBottomBar();
                break;
            }
            case R.id.photo_camera_take:
            {
                if( mBitmap != null)
                {
                    takePhoto();
                }
                break;
            }
            default:
                break;
        }

        // Runs after every click, including unknown ids, so the key bar is hidden again 200 ms
        // later.
        mHandler.sendEmptyMessageDelayed(HIDE_BOTTOM_KEYBAR, 200);
    }

    private void setBottomBarWidth(boolean isFullWidth)
    {
        ViewGroup.LayoutParams layoutParams = mBottomBar.getLayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        // Full width takes the display width; otherwise half of it is truncated to int. For
        // example, 1080 gives 540.
        if(isFullWidth)
            layoutParams.width = display.getWidth();
        else
            layoutParams.width = (int)(display.getWidth() * 0.5);
        mBottomBar.setLayoutParams(layoutParams);
    }


    private void deleteFile() {
        // Only opens the confirmation; the delete itself starts when the dialog sends
        // DELETE_DIALOG_OK to mHandler.
        new DeletePhotoVideoDialog(PhotoPreviewActivity.this, mHandler, R.string.File_Manager_Ensure_Delete_File).show();
        hideBottomUIMenu();
    }

    private void startDetleteFile()
    {
        // Deletes the entry at mCurrPosition when the confirmation arrives, so it relies on the
        // pager not having moved since the dialog was opened.
        FileNode fileNode = fileArray.get(mCurrPosition);
        // Built lazily on the first delete and reused for later ones.
        if (null == mFileNodeDeleteHandler)
            mFileNodeDeleteHandler = new FileNodeDeleteHandler(this);

        mFileNodeDeleteHandler.startDeleteFile(fileNode, fileNode.isLocal());
    }

    @Override
    public void deleteFinish(boolean isSuccessful, FileNode fileNode, int errcode)
    {
        LogWD.writeMsg(this,1024, "删除 isSuccessful: " + isSuccessful + "  errcode: " + errcode);
        FileNodeOpenInstance fileNodeOpenInstance = FileNodeOpenInstance.getInstance();
        // The node is dropped from the singleton list whether or not the delete succeeded, so a
        // failed delete still takes it out of this preview; only a success is broadcast.
        fileNodeOpenInstance.getmPicFileList().remove(fileNode);

        if( isSuccessful )
        {
            //发送照片已删除的广播
            MainFrameHandleInstance.getInstance().sendPhotoDeleteBoradcastNotify(fileNode);
        }

        // Once the last photo is gone, the activity closes instead of refreshing, so
        // reflashData2Delete runs with at least one photo left.
        if( FileNodeOpenInstance.getInstance().getmPicFileList().size() <= 0 )
        {
            finish();
        }
        else
        {
            // Handing the result to mHandler moves the toast and the reload onto the handler's
            // thread.
            Message msg = Message.obtain();
            msg.what = DELETE_FILE_FINISH;
            msg.obj = isSuccessful;
            mHandler.sendMessage(msg);
        }
    }

    private void shareFile( FileNode fileNode )
    {
        List<FileNode> multipleSelectedFileNodeList = new ArrayList<>();
        multipleSelectedFileNodeList.add( fileNode );
        FileUtil.shareMultipleFile( multipleSelectedFileNodeList ,this);
        hideBottomUIMenu();
    }

    protected void hideBottomUIMenu() {
    }

    private void reflashData2Delete()
    {
        // Copies the singleton list into fileArray and sets the adapter on the pager again, which
        // rebuilds its pages.
        List<FileNode> list = FileNodeOpenInstance.getInstance().getmPicFileList();
        fileArray.clear();
        fileArray.addAll(list);
        photoPreviewAdapter.setFileNodeArray(fileArray);
        mViewPage.setAdapter(photoPreviewAdapter);
        horizontalThumbAdapter.setFileNodeArray(fileArray);
        horizontalThumbAdapter.notifyDataSetChanged();
        // Clamps the cursor when the last item was removed. For example, with 5 photos, deleting
        // index 4 leaves size 4, so mCurrPosition becomes 3.
        if( mCurrPosition > fileArray.size() -1 )
        {
            mCurrPosition = fileArray.size() -1;
        }
        mViewPage.setCurrentItem( mCurrPosition );
        // Both names are set here: the pager reports no page change when the position stays, as
        // after deleting index 0.
        if(fileArray.size() > 0) {
            mTopFileName.setText(fileArray.get(mCurrPosition).getmFileName());
            mPhotoName.setText(fileArray.get(mCurrPosition).getmFileNameNoSuffix());
        } else
            mTopFileName.setText("");
    }

    private void reflashData2takePhoto()
    {
        // Same reload as reflashData2Delete, run after a capture; only the top file name is
        // updated here.
        List<FileNode> list = FileNodeOpenInstance.getInstance().getmPicFileList();
        fileArray.clear();
        fileArray.addAll(list);
        photoPreviewAdapter.setFileNodeArray(fileArray);
        mViewPage.setAdapter(photoPreviewAdapter);
        horizontalThumbAdapter.setFileNodeArray(fileArray);
        horizontalThumbAdapter.notifyDataSetChanged();
        if( mCurrPosition > fileArray.size() -1 )
        {
            mCurrPosition = fileArray.size() -1;
        }
        mViewPage.setCurrentItem( mCurrPosition );
        if(fileArray.size() > 0)
            mTopFileName.setText(fileArray.get(mCurrPosition).getmFileName());
        else
            mTopFileName.setText("");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position)
    {
        // The cursor that delete and share use follows the pager here. The strip's highlight is
        // updated and its selected thumbnail is scrolled to the center.
        mCurrPosition = position;
        horizontalThumbAdapter.setmCurrPosition(mCurrPosition);
        horizontalThumbAdapter.notifyDataSetChanged();

        //将当前页对应的缩略图居中
        mCustomRecycleView.smoothToCenter(mCurrPosition);
        FileNode fileNode = fileArray.get(position);
        mTopFileName.setText(fileNode.getmFileName());
        mPhotoName.setText(fileNode.getmFileNameNoSuffix());
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPhotoViewClick(int position)
    {
        hideBottomBar();
    }

    @Override
    public void onThumbViewClick(int position)
    {
        //切换到点击的缩略图对应的页面
        if(mViewPage != null)
        {
            // setCurrentItem triggers onPageSelected whenever the page changes, and that call
            // updates the cursor, the highlight and the names.
            mViewPage.setCurrentItem(position);
        }
    }

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            //根据缩略图第一个可见项同步大图页面（竖屏偏移4，横屏偏移8）
            // Only a drag that has moved the strip moves the pager: a strip that stays where the
            // drag began, as at either end, leaves the chosen photo in place.
            int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
            if( newState == RecyclerView.SCROLL_STATE_DRAGGING )
            {
                lastFirstVisibleItemPosition = firstVisible;
                return;
            }
            if( firstVisible == lastFirstVisibleItemPosition )
            {
                return;
            }
            lastFirstVisibleItemPosition = firstVisible;
            // Maps the strip back to a page using the same four-item offset as initData. For
            // example, if the strip settles with item 6 first, portrait shows page 10 and
            // landscape shows page 14.
            int firstPosition = firstVisible + 4;
            if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
            {
                mViewPage.setCurrentItem( firstPosition );
            }
            else
            {
                mViewPage.setCurrentItem( firstPosition + 4 );
            }

        }
    };

    private void setPhoneOrLand()
    {
        if(AppSrceenInfo.getInstance().isPhoneVersion())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private DeviceInsertRegisterReceiver mDeviceInsertRegisterReceiver = null;
    /**
     * Registered in onCreate and unregistered in onDestroy; it listens for the two custom actions
     * below.
     */
    public void registerBoadcastReceiverHandle()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEVICE_OFFLINE_NOTIFY");   //接收设备断开
        filter.addAction("PHOTO_PREVIEW_DELETE_NOTIFY"); //预览时删除照片

        mDeviceInsertRegisterReceiver = new DeviceInsertRegisterReceiver();
        registerReceiver( mDeviceInsertRegisterReceiver, filter);
    }

    private class DeviceInsertRegisterReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each action is only logged here; neither case changes any state.
            LogWD.writeMsg(this,8, "HomePageRegisterReceiver onReceive() action = " + action);
            switch (action)
            {
                case "DEVICE_OFFLINE_NOTIFY":    //设备断开连接
                {
                    break;
                }
                case "PHOTO_PREVIEW_DELETE_NOTIFY":
                {
                    break;
                }
                default:
                    break;
            }
        }
    }

    /*******************************************************************************************************************/

    private void takePhoto() {
        LogWD.writeMsg(this,16,"take photo");
        // Passes the latest compare frame along with this activity as the result listener; the
        // outcome comes back through onTakePhotoOrRecoderListener.
        CameraManager.getInstance().takePhoto(mBitmap, this);
    }

    @Override
    public void onTakePhotoOrRecoderListener(boolean isSucess, String path, int type) {
        // Posts the capture result as TAKE_PHOTO_BACK so that the toast and the list reload run
        // through mHandler.
        Message msg = Message.obtain();
        msg.what = TAKE_PHOTO_BACK;
        msg.obj = isSucess;
        mHandler.sendMessage(msg);

    }

    @Override
    public void onAcceptBitmap(Bitmap bmp) {
        // Each frame goes through mHandler as CAMERA_DATA_ACCEPT, where it is drawn only in
        // landscape and kept for capture.
        mHandler.sendMessage(mHandler.obtainMessage(CAMERA_DATA_ACCEPT, bmp));
    }

    private void hideBottomBar()
    {
    }
}
