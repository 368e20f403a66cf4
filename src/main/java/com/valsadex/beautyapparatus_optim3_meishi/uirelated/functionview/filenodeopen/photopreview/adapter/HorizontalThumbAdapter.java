/*
 * Binds each photo to a strip item whose width is an equal share of the screen width. Each
 * thumbnail is decoded synchronously during binding, the current position is marked selected, and
 * taps go by adapter position to a single listener.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.photopreview.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.persmax.R;

import java.util.List;

/**
 * 照片预览底部的缩略图条，当前照片的缩略图带选中框。
 * 竖屏一行 9 个、横屏 17 个（宽度向上取整），当前项居中时第一个可见项正好在它前面 4（横屏 8）个，与预览界面的同步规则一致。
 */
public class HorizontalThumbAdapter extends RecyclerView.Adapter<HorizontalThumbAdapter.ThumbHolder> {

    public interface onThumbViewClickListener {
        void onThumbViewClick(int position);
    }

    private final Context mContext;
    private List<FileNode> mFileNodeArray;
    private int mCurrPosition;
    private onThumbViewClickListener mListener;

    public HorizontalThumbAdapter(Context context, List<FileNode> fileNodeArray, int currPosition) {
        this.mContext = context;
        this.mFileNodeArray = fileNodeArray;
        this.mCurrPosition = currPosition;
    }

    /**
     * Neither this nor setmCurrPosition notifies the RecyclerView; the caller has to request a
     * rebind for the change to show.
     */
    public void setFileNodeArray(List<FileNode> fileNodeArray) {
        this.mFileNodeArray = fileNodeArray;
    }

    public void setmCurrPosition(int currPosition) {
        this.mCurrPosition = currPosition;
    }

    public void setOnThumbViewClickListener(onThumbViewClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbHolder(LayoutInflater.from(mContext).inflate(R.layout.preview_thumb_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ThumbHolder holder, int position) {
        boolean isLand = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int count = isLand ? 17 : 9;
        // Ceiling division, so count items cover the whole width: 1080 px in portrait gives
        // (1080+8)/9 = 120, and 2340 px in landscape gives 2356/17 = 138.
        int width = (mContext.getResources().getDisplayMetrics().widthPixels + count - 1) / count;
        holder.itemView.getLayoutParams().width = width;
        // Set on every bind, so a recycled view bound to another position loses the selected
        // state.
        holder.itemView.setSelected(position == mCurrPosition);
        // Decoded on the calling thread with the item width as the size bound, so every bind reads
        // the file again.
        holder.mThumb.setImageBitmap(PhotoPreviewAdapter.decodeFile(mFileNodeArray.get(position).getmFileDevPath(), width));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reads the position at click time rather than at binding, so it stays correct
                    // after items move; it is -1 (NO_POSITION) if the item was removed.
                    mListener.onThumbViewClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFileNodeArray.size();
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        final ImageView mThumb;

        ThumbHolder(View itemView) {
            super(itemView);
            mThumb = (ImageView) itemView.findViewById(R.id.preview_thumb_img);
        }
    }
}
