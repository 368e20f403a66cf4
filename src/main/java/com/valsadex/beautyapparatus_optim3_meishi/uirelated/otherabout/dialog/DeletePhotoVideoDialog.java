/*
 * Delete confirmation whose message resource comes from the caller. Delete dismisses the dialog
 * and posts DELETE_DIALOG_OK. Every other close goes through cancel(), whose listener posts
 * DELETE_DIALOG_CLOSE, so each close sends one message.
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
 * Asks before deleting photos or videos. Delete posts 200 to the caller's handler; closing it any
 * other way (cancel, back, a touch outside) posts 201.
 */
public class DeletePhotoVideoDialog extends Dialog implements View.OnClickListener {

    public static final int DELETE_DIALOG_OK = 200;
    public static final int DELETE_DIALOG_CLOSE = 201;

    private Context mContext;
    private Handler mHandler;
    private int mMessageRes;

    public DeletePhotoVideoDialog(Context context, Handler handler, int messageRes) {
        super(context, R.style.wdDialog);
        mContext = context;
        mHandler = handler;
        mMessageRes = messageRes;
        // The cancel listener fires for the cancel button, back and an outside touch.
        setOnCancelListener(dialog -> mHandler.sendEmptyMessage(DELETE_DIALOG_CLOSE));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_photo_video);

        ((TextView) findViewById(R.id.delete_dialog_message)).setText(Strings.getString(mMessageRes, mContext));
        TextView okbt = (TextView) findViewById(R.id.delete_dialog_ok);
        okbt.setText(Strings.getString(R.string.Album_Delete, mContext));
        okbt.setOnClickListener(this);
        TextView cancelbt = (TextView) findViewById(R.id.delete_dialog_cancel);
        cancelbt.setText(Strings.getString(R.string.App_Button_Cancel, mContext));
        cancelbt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.delete_dialog_ok) {
            // dismiss, not cancel, so CLOSE is not posted as well.
            dismiss();
            mHandler.sendEmptyMessage(DELETE_DIALOG_OK);
        } else {
            // cancel() rather than dismiss, so the listener posts CLOSE.
            cancel();
        }
    }
}
