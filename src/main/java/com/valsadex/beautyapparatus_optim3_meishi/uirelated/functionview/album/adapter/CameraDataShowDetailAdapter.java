/*
 * Feeds a sticky-header grid from two parallel sources: mFileList gives the items in order, and
 * the day map gives header titles with the number of items under each. getView shows a cached
 * thumbnail or queues one decode per key on a shared daemon thread. The result goes into a
 * memory-bounded cache, or into a no-thumbnail set on failure, and the page Handler is pinged
 * either way. The loader and both caches are static, so thumbnails survive across adapter
 * instances.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.album.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.valsadex.beautyapparatus_optim3_meishi.logicrelated.fileacceptandoperation.bean.FileNode;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.album.AlbumListActivity;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.view.stickygridheaders.StickyGridHeadersGridView;
import com.valsadex.persmax.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册网格：每天一个标题，其下是当天的照片和视频缩略图；编辑模式下显示选择标记。
 * 缩略图在子线程中生成，完成后向页面Handler发送 HANDLER_MESSAGE_DOWNLOAD_FINISH 刷新。
 */
public class CameraDataShowDetailAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {
    /**
     * One daemon thread for every adapter: decodes run one at a time and never keep the process
     * alive.
     */
    private static final ExecutorService THUMB_LOADER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "AlbumThumbLoader");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The budget is one eighth of the maximum heap in bytes, and each entry is weighed by its
     * pixel byte count, so large thumbnails evict more entries.
     */
    private static final LruCache<String, Bitmap> THUMB_CACHE = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    //取不到缩略图的文件（如无法解码的视频），不再重复读取
    private static final Set<String> NO_THUMB = Collections.synchronizedSet(new HashSet<String>());

    private final Context mContext;
    private final StickyGridHeadersGridView mGridView;
    private final Handler mHandler;
    /**
     * Keys whose decode is queued or running, so scrolling back and forth never queues the same
     * file twice.
     */
    private final Set<String> mLoading = Collections.synchronizedSet(new HashSet<String>());
    private List<FileNode> mFileList;
    /**
     * Header titles and per-day item counts share an index and follow the map's insertion order.
     */
    private final List<String> mDays = new ArrayList<>();
    private final List<Integer> mDayCounts = new ArrayList<>();
    private boolean mIsEditMode;

    public CameraDataShowDetailAdapter(Context context, List<FileNode> fileList, StickyGridHeadersGridView gridView,
                                       Handler handler, LinkedHashMap<String, LinkedList<FileNode>> timeTagArrays,
                                       boolean isEditMode) {
        mContext = context;
        mGridView = gridView;
        mHandler = handler;
        mFileList = fileList;
        mIsEditMode = isEditMode;
        setTimeTagArrays(timeTagArrays);
    }

    public void setSortFileList(List<FileNode> fileList) {
        // Neither this nor setTimeTagArrays notifies the grid, so the list and the day counts must
        // be updated together before a refresh for headers to line up with items.
        mFileList = fileList;
    }

    public void setTimeTagArrays(LinkedHashMap<String, LinkedList<FileNode>> timeTagArrays) {
        // Rebuilt from scratch: a map with day A holding 3 files and day B holding 2 gives titles
        // [A, B] and counts [3, 2].
        mDays.clear();
        mDayCounts.clear();
        for (Map.Entry<String, LinkedList<FileNode>> entry : timeTagArrays.entrySet()) {
            mDays.add(entry.getKey());
            mDayCounts.add(entry.getValue().size());
        }
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }

    public void setIsEditMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
        // The refresh is needed because getView reads the mode to show or hide the selection mark.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFileList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getNumHeaders() {
        return mDays.size();
    }

    @Override
    public int getCountForHeader(int header) {
        return mDayCounts.get(header);
    }

    @Override
    public View getHeaderView(int header, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.album_grid_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.album_header_day)).setText(mDays.get(header));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.album_grid_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FileNode node = mFileList.get(position);
        // The thumbnail height is set to the tile size, the same value used as the decode target.
        int size = getTileSize();
        holder.thumb.getLayoutParams().height = size;
        // Path plus creation time, so a file replaced at the same path gets a fresh entry.
        String key = node.getmFileDevPath() + "_" + node.getmFileCreateTime();
        Bitmap thumb = THUMB_CACHE.get(key);
        // Set even when null, so a recycled view does not keep the previous item's image.
        holder.thumb.setImageBitmap(thumb);
        // Keys known to fail are skipped; a miss after eviction queues a new decode.
        if (thumb == null && !NO_THUMB.contains(key)) {
            loadThumb(node, key, size);
        }
        // Type 2 is treated as video, both for the mark and for the choice of decoder.
        boolean isVideo = node.getmFileTypeMarked() == 2;
        holder.videoMark.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        //没有缩略图时显示文件名
        holder.name.setVisibility(thumb == null ? View.VISIBLE : View.GONE);
        holder.name.setText(node.getmFileName());
        holder.select.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
        holder.select.setSelected(node.ismFileIsSelected());
        return convertView;
    }

    private int getTileSize() {
        int size = mGridView.getColumnWidth();
        // Column width is 0 before the grid is laid out, so the size falls back to a third of the
        // screen width, e.g. 1080 px gives 360.
        return size > 0 ? size : mContext.getResources().getDisplayMetrics().widthPixels / 3;
    }

    private void loadThumb(final FileNode node, final String key, final int size) {
        // add returns false when the key is already loading, so a second request returns at once.
        if (!mLoading.add(key)) {
            return;
        }
        THUMB_LOADER.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = node.getmFileTypeMarked() == 2
                        ? decodeVideoFrame(node.getmFileDevPath(), size)
                        : decodePhoto(node.getmFileDevPath(), size);
            } catch (RuntimeException e) {
                // Runtime errors from the decoders, such as a path the retriever rejects, are
                // logged and treated as no thumbnail.
                LogWD.writeMsg(e);
            }
            if (bitmap != null) {
                THUMB_CACHE.put(key, bitmap);
            } else {
                // Failures are remembered for the life of the process; the tile then shows the
                // file name instead of retrying.
                NO_THUMB.add(key);
            }
            // Removed only after the cache or failure set is updated, so a getView in between
            // cannot queue another decode.
            mLoading.remove(key);
            // Sent for every finished decode, successful or not, so the page can redraw the grid.
            mHandler.sendEmptyMessage(AlbumListActivity.HANDLER_MESSAGE_DOWNLOAD_FINISH);
        });
    }

    private static Bitmap decodePhoto(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size is the shorter side divided by the tile size, floored and at least 1:
        // 4000x3000 with size 360 gives 3000/360 = 8. An unreadable file reports -1 bounds, which
        // gives 1, and the second decode returns null.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, size));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap decodeVideoFrame(String path, int size) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Takes the frame at time 0; a frame no wider than the tile is returned as it is.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null || frame.getWidth() <= size) {
                return frame;
            }
            // Scales to the tile width and keeps the aspect ratio: 1920x1080 at size 360 gives
            // 360x202.
            return Bitmap.createScaledBitmap(frame, size, Math.max(1, frame.getHeight() * size / frame.getWidth()), true);
        } finally {
            try {
                // Runs even when setDataSource throws; its own errors are logged so they do not
                // replace the result or the original exception.
                retriever.release();
            } catch (Exception e) {
                LogWD.writeMsg(e);
            }
        }
    }

    private static class ViewHolder {
        final ImageView thumb;
        final View videoMark;
        final ImageView select;
        final TextView name;

        ViewHolder(View view) {
            thumb = (ImageView) view.findViewById(R.id.album_item_thumb);
            videoMark = view.findViewById(R.id.album_item_video_mark);
            select = (ImageView) view.findViewById(R.id.album_item_select);
            name = (TextView) view.findViewById(R.id.album_item_name);
        }
    }
}
