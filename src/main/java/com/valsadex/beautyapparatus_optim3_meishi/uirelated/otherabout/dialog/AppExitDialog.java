/*
 * Exit confirmation with its texts resolved through Strings. Confirm finishes the activities
 * sharing the caller's affinity and then kills the process. Cancel only dismisses the dialog.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.Language.Strings;
import com.valsadex.persmax.R;

/**
 * Asks before leaving the app: confirm closes the screens of the task and ends the process,
 * cancel only closes the dialog.
 */
public class AppExitDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    public AppExitDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Kept both for string lookups and for finishing activities on confirm.
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_exit);

        ((TextView) findViewById(R.id.app_exit_title)).setText(Strings.getString(R.string.App_Exit_Prompt, mContext));
        TextView okbt = (TextView) findViewById(R.id.app_exit_ok);
        okbt.setText(Strings.getString(R.string.App_Exit_Title, mContext));
        okbt.setOnClickListener(this);
        TextView cancelbt = (TextView) findViewById(R.id.app_exit_cancel);
        cancelbt.setText(Strings.getString(R.string.App_Button_Cancel, mContext));
        cancelbt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons dismiss first.
        dismiss();
        if (view.getId() == R.id.app_exit_ok) {
            // finishAffinity is only possible when the context is an Activity; otherwise only the
            // process kill follows.
            if (mContext instanceof Activity) {
                ((Activity) mContext).finishAffinity();
            }
            // Ends the app's own process immediately.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
