/*
 * Shows each photo of a list as a zoomable page, created on demand and removed when the pager
 * discards it. Every page decodes its file with the screen's longer side as the size bound, and
 * taps report the page index. Replacing the list rebuilds all pages.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.photopreview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.view.TransformativeImageView;

import java.util.List;

/**
 * 照片预览的分页，每页一张可缩放移动的照片
 */
public class PhotoPreviewAdapter extends PagerAdapter {

    public interface onPhotoViewClickListener {
        void onPhotoViewClick(int position);
    }

    private final Context mContext;
    private List<FileNode> mFileNodeArray;
    private onPhotoViewClickListener mListener;

    public PhotoPreviewAdapter(Context context, List<FileNode> fileNodeArray) {
        this.mContext = context;
        this.mFileNodeArray = fileNodeArray;
    }

    public void setFileNodeArray(List<FileNode> fileNodeArray) {
        this.mFileNodeArray = fileNodeArray;
        notifyDataSetChanged();
    }

    public void setOnPhotoViewClickListener(onPhotoViewClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mFileNodeArray.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so after notifyDataSetChanged the pager destroys and
        // recreates all of them, and a removed photo cannot linger.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        TransformativeImageView imageView = new TransformativeImageView(mContext);
        // Using the longer screen side as the bound keeps the decode usable in both orientations.
        int maxSide = Math.max(mContext.getResources().getDisplayMetrics().widthPixels,
                mContext.getResources().getDisplayMetrics().heightPixels);
        imageView.setImageBitmap(decodeFile(mFileNodeArray.get(position).getmFileDevPath(), maxSide));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is captured at creation; pages are rebuilt on each data change,
                    // which keeps it current.
                    mListener.onPhotoViewClick(position);
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object returned by instantiateItem is the view itself, as isViewFromObject expects.
        container.removeView((View) object);
    }

    /**
     * 按不超过 maxSide 的尺寸解码照片，避免大图占满内存
     */
    public static Bitmap decodeFile(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while the halved longest side still reaches maxSide: 4000x3000
        // with maxSide 1920 stops at 2 (2000x1500), and with 120 it stops at 32 (125x93). The
        // floor of 1 keeps the loop finite when maxSide is 0, and an unreadable file reports -1
        // bounds, skips the loop and decodes to null.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= Math.max(maxSide, 1)) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
