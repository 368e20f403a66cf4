/*
 * Shows a full-width, centred, title-less dialog fragment for a biometric prompt, with a state
 * label and a "use password" button that is hidden on MIUI. The host sets the callback before
 * showing: the button reports onUsePassword and then dismisses, and every dismissal reports
 * onDialogDismiss. Callers pass the STATE_ constants to setState, and only the success state
 * changes the dialog, by dismissing it shortly afterwards. Window setup is split in two:
 * onCreateDialog removes the title and sets the background, and onActivityCreated later sets size,
 * gravity and animation. Showing and the delayed dismissal both allow state loss, so neither fails
 * after the host activity has saved its state.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.fingerprint;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.valsadexUtil.SystemUtil;
import com.valsadex.beautyapparatus_optim3_meishi.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.persmax.R;

public class BiometricPromptDialog extends DialogFragment
{
    /**
     * Set in onAttach by casting the context, so attaching to a context that is not an Activity
     * throws ClassCastException.
     */
    private Activity mActivity;

    /**
     * normal state
     */
    public static final int STATE_NORMAL = 1;

    /**
     * failed state
     */
    public static final int STATE_FAILED = 2;

    /**
     * error state
     */
    public static final int STATE_ERROR = 3;

    /**
     * success state
     */
    public static final int STATE_SUCCEED = 4;

    /**
     * The four views stay null until onCreateView binds them, so setState(STATE_SUCCEED), which
     * posts on mStateTv, needs the view to exist first.
     */
    private TextView mTitleTv;
    private TextView mPromptTv;
    private TextView mStateTv;
    private TextView mUsePasswordBtn;

    /**
     * May stay null; every place that uses it checks for null first, so the dialog also works with
     * no callback.
     */
    private OnBiometricPromptDialogActionCallback mDialogActionCallback;

    /**
     * Creates the fragment with no arguments bundle; everything is configured through the setter
     * and setState.
     */
    public static BiometricPromptDialog newInstance()
    {
        return new BiometricPromptDialog();
    }

    /**
     * 设置BiometrickPromptDialog相关操作回调
     *
     * @param callback
     */
    public void setOnBiometricPromptDialogActionCallback(OnBiometricPromptDialogActionCallback callback)
    {
        // Call before show so that the button and dismiss events reach the host; a later call
        // replaces the earlier callback.
        this.mDialogActionCallback = callback;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        // super attaches the inflated view to the dialog, so the layout set afterwards applies to
        // the window that holds the content.
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        setupWindow(window);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_biometric_prompt_dialog, container);

        mStateTv = (TextView) view.findViewById(R.id.state_tv);
        mUsePasswordBtn = (TextView) view.findViewById(R.id.use_password_btn);
        mTitleTv = (TextView)view.findViewById(R.id.fw_title);
        mPromptTv = (TextView)view.findViewById(R.id.fw_prompt);
        // Must run after the views are bound, because it changes mUsePasswordBtn.
        this.initData();

        mUsePasswordBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mDialogActionCallback != null)
                {
                    mDialogActionCallback.onUsePassword();
                }
                // Dismissing after the callback also triggers onDismiss, so the host receives
                // onUsePassword and then onDialogDismiss.
                dismiss();
            }
        });
        return view;
    }

    private void initData() {
        //针对小米手机
        if(SystemUtil.isMIUI())
        {
            // GONE removes the button from the layout, so on MIUI this dialog offers no password
            // fallback.
            mUsePasswordBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is set, which is why this is done here
        // rather than in onActivityCreated.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null)
        {
            dialog.getWindow().setBackgroundDrawableResource(R.color.bg_biometric_prompt_dialog);
        }
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // Runs for every dismissal, including the button path and the delayed dismissal on
        // success.
        if (mDialogActionCallback != null) mDialogActionCallback.onDialogDismiss();
    }

    /**
     * setup window parameter
     *
     * @param window
     */
    private void setupWindow(@NonNull Window window)
    {
        if (window != null)
        {
            // The width fills the screen, and the height follows the inflated layout.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            attributes.windowAnimations = R.style.BottomDialogAnimation;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        // Replaces the default show so that the commit allows state loss; the fragment is added
        // without a back-stack entry.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * set biometric prompt state
     *
     * @param state state
     */
    public void setState(int state)
    {
        // STATE_NORMAL and any unknown value match no case and leave the dialog unchanged.
        switch (state)
        {
            case STATE_SUCCEED:
                LogWD.writeMsg(this,8,"STATE_SUCCEED");
                // Posting on the view runs dismiss on the UI thread 100 ms later, allowing state
                // loss as show does, since the activity may have saved its state by then.
                mStateTv.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dismissAllowingStateLoss();
                    }
                }, 100);
                break;
            case STATE_FAILED:
                // A failure only logs, so the dialog stays open for another attempt.
                LogWD.writeMsg(this,8,"STATE_FAILED");
                break;
            case STATE_ERROR:
                LogWD.writeMsg(this,8,"STATE_ERROR");

                if (SystemUtil.isMIUI())
                {

                }
                break;
        }
    }

    public interface OnBiometricPromptDialogActionCallback
    {

        /**
         * on use password
         */
        void onUsePassword();

        /**
         * on dialog dismiss
         */
        void onDialogDismiss();

        /**
         * on cancel
         */
        void onCancel();
    }

}
