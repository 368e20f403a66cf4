/*
 * A thin subclass that exposes only the XML inflation constructor, so that layouts can name the
 * grid in this package.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.view.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带悬停日期标题的网格，控件本身来自 com.tonicartos:stickygridheaders
 */
public class StickyGridHeadersGridView extends com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView {
    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
