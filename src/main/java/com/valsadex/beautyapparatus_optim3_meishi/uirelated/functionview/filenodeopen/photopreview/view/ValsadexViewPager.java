/*
 * Wraps both touch entry points so that the exception thrown there drops the event instead of
 * crashing.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.filenodeopen.photopreview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 照片分页。两指缩放照片时 ViewPager 可能因手指序号越界抛出 IllegalArgumentException，这里忽略该次事件。
 */
public class ValsadexViewPager extends ViewPager {

    public ValsadexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // A false result here means the pager does not take the gesture, so children keep
            // receiving it.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Returning false reports the event as unhandled by the pager.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
