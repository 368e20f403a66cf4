/*
 * Two-button question dialog with its title taken from a resource. Ok posts GENERAL_DIALOG_OK,
 * then both buttons dismiss the dialog. Cancel, back and an outside touch post nothing. Button
 * labels come from setButtonText; otherwise the layout's own text stays.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.persmax.R;

/**
 * Question dialog with two buttons. The ok button posts 200 to the caller's handler; both close it.
 */
public class GeneralDialog extends Dialog implements View.OnClickListener {

    public static final int GENERAL_DIALOG_OK = 200;

    private Context mContext;
    private Handler mHandler;
    private int mTitleRes;

    private TextView mTitle;
    private TextView mOkbt;
    private TextView mCancelbt;

    public GeneralDialog(Context context, Handler handler, int titleRes) {
        super(context, R.style.wdDialog);
        mContext = context;
        mHandler = handler;
        mTitleRes = titleRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_general);

        mTitle = (TextView) findViewById(R.id.general_dialog_title);
        mTitle.setText(Strings.getString(mTitleRes, mContext));
        mOkbt = (TextView) findViewById(R.id.general_dialog_ok);
        mOkbt.setOnClickListener(this);
        mCancelbt = (TextView) findViewById(R.id.general_dialog_cancel);
        mCancelbt.setOnClickListener(this);
    }

    /**
     * The views exist once show() has run, so this is called after show().
     */
    public void setButtonText(int okRes, int cancelRes) {
        mOkbt.setText(Strings.getString(okRes, mContext));
        mCancelbt.setText(Strings.getString(cancelRes, mContext));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.general_dialog_ok) {
            // The message is posted before dismissing, so the handler receives it after the dialog
            // closes.
            mHandler.sendEmptyMessage(GENERAL_DIALOG_OK);
        }
        // Cancel sends no message, so a caller sees a refusal only as the lack of OK.
        dismiss();
    }
}
