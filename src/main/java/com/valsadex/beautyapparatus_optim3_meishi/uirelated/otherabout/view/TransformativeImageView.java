/*
 * Keeps one Matrix that maps the drawable into the view, and rebuilds or adjusts it from touch
 * input. fit() resets the matrix to the whole, centred layout and records that scale as the base.
 * Pinch, double tap and drag then post changes onto the same matrix. Each change ends in
 * keepInView, which corrects the position from the mapped bounds before the matrix is applied.
 * getScale measures against the base, so the clamping works in units where 1 is the fitted size.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动移动的 ImageView。图片先居中完整显示（缩放 1 倍），最大放大 4 倍；
 * 双击在 1 倍与 2 倍之间切换，单击仍按普通点击回调。同尺寸的新图片（如相机的连续帧）保持当前缩放和位置。
 */
public class TransformativeImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * The single transform for the drawable; ImageView draws with it because the scale type is
     * MATRIX.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch rectangle that mapRect overwrites with the drawable's bounds in view coordinates.
     */
    private final RectF mRect = new RectF();
    /**
     * Matrix scale at the fitted size; fit recomputes it.
     */
    private float mBaseScale = 1f;
    /**
     * -1 means no drawable; setImageDrawable compares the new size with this one to decide whether
     * to refit.
     */
    private int mDrawableWidth = -1;
    private int mDrawableHeight = -1;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TransformativeImageView(Context context) {
        this(context, null);
    }

    public TransformativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch factor is relative to the previous event, so it is applied step by
                // step about the fingers' focus point.
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout passes with no second tap, so a double
                // tap never also clicks.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above 1.01, which allows for float drift, the factor 1/scale returns to the
                // fitted size (at 3x the factor is 1/3); otherwise the image doubles about the tap
                // point.
                zoom(getScale() > 1.01f ? 1f / getScale() : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to move the image with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                keepInView();
                return true;
            }
        });
    }

    /** 当前相对完整显示时的缩放倍数 */
    public float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Reads only the X scale; every scale step here uses equal X and Y factors.
        return values[Matrix.MSCALE_X] / mBaseScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Field initialisers run after the super constructor, so mMatrix is also still null at
        // that point.
        if (mScaleDetector == null) {
            return; // 父类构造时调用，尚未初始化
        }
        int w = drawable == null ? -1 : drawable.getIntrinsicWidth();
        int h = drawable == null ? -1 : drawable.getIntrinsicHeight();
        // A null drawable reads as -1 by -1, so switching between null and an image also refits.
        if (w != mDrawableWidth || h != mDrawableHeight) {
            mDrawableWidth = w;
            mDrawableHeight = h;
            fit();
        } else {
            // Same size: the zoom and pan are kept and the matrix is applied again.
            setImageMatrix(mMatrix);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any change in view size discards the zoom and pan.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With two or more fingers down, asks the parent not to intercept while pinching.
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        // Skipped during a pinch, so finger motion is not also read as a drag or a tap.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    /** 放大后图片还能向 direction 方向移动时，让外层 ViewPager 不接管拖动 */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!mapRect()) {
            return false;
        }
        // The 1-pixel slack keeps rounding at the fitted size from reporting the image as
        // scrollable.
        return direction > 0 ? mRect.right > getWidth() + 1 : mRect.left < -1;
    }

    private void fit() {
        mMatrix.reset();
        // Without a drawable size and a laid-out view, the matrix stays identity and the base
        // scale falls back to 1.
        if (mDrawableWidth > 0 && mDrawableHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            // A 1280x960 image in a 1080x1920 view gives min(0.84375, 2.0) = 0.84375, which makes
            // it 1080x810.
            mBaseScale = Math.min((float) getWidth() / mDrawableWidth, (float) getHeight() / mDrawableHeight);
            mMatrix.postScale(mBaseScale, mBaseScale);
            // Centres it: here (0, (1920 - 810) / 2) = (0, 555).
            mMatrix.postTranslate((getWidth() - mDrawableWidth * mBaseScale) / 2f,
                    (getHeight() - mDrawableHeight * mBaseScale) / 2f);
        } else {
            mBaseScale = 1f;
        }
        setImageMatrix(mMatrix);
    }

    private void zoom(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Keeps the resulting scale between 1 and MAX_SCALE: at 3x a factor of 2 becomes 4/3; at
        // 1x a factor of 0.5 becomes 1.
        factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
        mMatrix.postScale(factor, factor, focusX, focusY);
        keepInView();
    }

    private boolean mapRect() {
        // Without a positive drawable size there is nothing to map, and callers skip the edge
        // checks.
        if (mDrawableWidth <= 0 || mDrawableHeight <= 0) {
            return false;
        }
        mRect.set(0, 0, mDrawableWidth, mDrawableHeight);
        mMatrix.mapRect(mRect);
        return true;
    }

    /** 图片小于视图时居中，大于视图时不留空边 */
    private void keepInView() {
        if (mapRect()) {
            mMatrix.postTranslate(offset(mRect.left, mRect.right, getWidth()), offset(mRect.top, mRect.bottom, getHeight()));
        }
        setImageMatrix(mMatrix);
    }

    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            // Fits inside the view, so centre it: with size 1000 and span 100–700 the shift is
            // (1000 - 600) / 2 - 100 = 100.
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            // Larger than the view with a gap at the start: moves the start to 0.
            return -start;
        }
        // A gap at the end moves the end to size; otherwise there is no shift.
        return end < size ? size - end : 0;
    }
}
