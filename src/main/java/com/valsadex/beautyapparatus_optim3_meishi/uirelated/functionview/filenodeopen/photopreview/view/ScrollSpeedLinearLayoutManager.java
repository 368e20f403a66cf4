/*
 * Layout manager whose smooth scrolls use a speed that callers can slow to a quarter of the
 * default.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.photopreview.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可调平滑滚动速度的 LinearLayoutManager
 */
public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {

    /** 滚动一英寸所用的毫秒数，越大越慢（系统默认 25） */
    private float mMillisecondsPerInch = 25f;

    public ScrollSpeedLinearLayoutManager(Context context) {
        super(context);
    }

    public void setSpeedSlow() {
        // Four times the default time per inch, so scrolls run four times slower; this only
        // affects scrolls started afterwards.
        mMillisecondsPerInch = 100f;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel, e.g. 100 / 480 dpi ≈ 0.21 ms per pixel once slowed,
                // against about 0.05 at 25.
                return mMillisecondsPerInch / displayMetrics.densityDpi;
            }
        };
        // A fresh scroller is built on each call, and the state argument is not used.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
