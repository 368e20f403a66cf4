package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsadex.persmax.R;

/**
 * Loading circle in the middle of the screen, with a line of text under it when one is given.
 */
public class CenterProgressDialog extends Dialog {

    private String mText;

    public CenterProgressDialog(Context context, String text) {
        super(context, R.style.wdDialog);
        mText = text;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_center_progress);

        TextView textView = (TextView) findViewById(R.id.center_progress_text);
        textView.setText(mText);
        textView.setVisibility(mText == null ? View.GONE : View.VISIBLE);
    }
}
