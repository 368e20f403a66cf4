/*
 * Scrolls a horizontal RecyclerView so a given item ends up centred, clamped to the scroll range.
 * If the item is laid out, a 300 ms ValueAnimator feeds per-frame deltas into scrollBy. If it is
 * not laid out, the list jumps there with an offset. A new call cancels any centring animation
 * still running.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.photopreview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向缩略图条，可把某一项平滑滚动到正中。
 * 居中动画用 scrollBy 逐帧完成，不改变滚动状态，所以只有用户拖动缩略图条时才会触发 OnScrollListener 的状态回调。
 */
public class CustomRecycleView extends RecyclerView {

    /**
     * Only one centring animation is held, so a new call can stop the previous one before starting
     * its own.
     */
    private ValueAnimator mCenterAnimator;

    public CustomRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 使 position 项居中；靠近两端无法居中时只滚到头
     */
    public void smoothToCenter(int position) {
        if (mCenterAnimator != null) {
            // Cancelling leaves whatever part of the earlier scroll was already applied.
            mCenterAnimator.cancel();
        }
        View child = getLayoutManager().findViewByPosition(position);
        if (child == null) {
            // The item is off screen, so the first visible child's width stands in for its width;
            // with no children the offset is half the view width.
            int itemWidth = getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, (getWidth() - itemWidth) / 2);
            return;
        }
        // Distance from the item's centre to the view's centre, e.g. width 1000 and item 700..900
        // gives 800 - 500 = 300.
        int dx = (child.getLeft() + child.getRight()) / 2 - getWidth() / 2;
        int offset = computeHorizontalScrollOffset();
        int maxOffset = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        // Clamps so the scroll stays between 0 and the maximum offset, e.g. offset 450 and max 500
        // turns dx 300 into 50.
        dx = Math.max(-offset, Math.min(dx, maxOffset - offset));
        if (dx == 0) {
            return;
        }
        mCenterAnimator = ValueAnimator.ofInt(0, dx).setDuration(300);
        mCenterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int mScrolled = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // The animated value is cumulative, so only the change since the last frame is
                // scrolled.
                scrollBy(value - mScrolled, 0);
                mScrolled = value;
            }
        });
        mCenterAnimator.start();
    }
}
