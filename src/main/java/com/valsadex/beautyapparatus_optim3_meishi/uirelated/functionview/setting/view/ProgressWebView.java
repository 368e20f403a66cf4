/*
 * Web view with a thin horizontal progress bar added as a child. Its chrome client shows the bar
 * while a page loads and hides it once progress reaches 100.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 带加载进度条的 WebView：页面加载时顶部显示进度，加载完成后隐藏
 */
public class ProgressWebView extends WebView {

    private ProgressBar mProgressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The height is 3 dp in pixels, e.g. density 3.0 gives 9; x and y of 0 pin the bar at the
        // top left.
        mProgressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density), 0, 0));
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar);
        // Another setWebChromeClient call would replace this client and stop the bar updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Any value below 100 shows the bar; 100 hides it.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
