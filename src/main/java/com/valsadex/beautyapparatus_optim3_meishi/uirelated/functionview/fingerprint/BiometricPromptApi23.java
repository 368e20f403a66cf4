/*
 * Runs one fingerprint identification while a BiometricPromptDialog is shown. The caller's
 * CancellationSignal is shared by the dialog and the scan: the dialog's use-password and dismiss
 * actions cancel it. Scan results set the dialog's state and are forwarded to the caller's
 * callback. The dialog is shown first, then the scan starts, then onShow is reported.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.fingerprint;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Fingerprint identification through FingerprintManager (API 23 to 28), shown in a
 * BiometricPromptDialog. Closing the dialog cancels the identification.
 */
class BiometricPromptApi23 implements IBiometricPromptImpl
{
    private Activity mActivity;
    private FingerprintManager mFingerprintManager;

    BiometricPromptApi23(Activity activity)
    {
        mActivity = activity;
        mFingerprintManager = activity.getSystemService(FingerprintManager.class);
    }

    @Override
    public void authenticate(final CancellationSignal cancel, final BiometricPromptManager.OnBiometricIdentifyCallback callback)
    {
        final BiometricPromptDialog dialog = BiometricPromptDialog.newInstance();
        dialog.setOnBiometricPromptDialogActionCallback(new BiometricPromptDialog.OnBiometricPromptDialogActionCallback()
        {
            @Override
            public void onUsePassword()
            {
                // Cancelling before forwarding stops the scan before the caller switches to
                // password entry.
                cancel.cancel();
                callback.onUsePassword();
            }

            @Override
            public void onDialogDismiss()
            {
                // Use-password may already have cancelled the signal, so it is only cancelled if
                // still live.
                if (!cancel.isCanceled())
                {
                    cancel.cancel();
                }
            }

            @Override
            public void onCancel()
            {
                // This only forwards the cancel; it does not touch the signal itself.
                callback.onCancel();
            }
        });
        dialog.show(mActivity.getFragmentManager(), "BiometricPromptApi23");

        // No CryptoObject is passed, so the result is not tied to a key; flags are 0.
        mFingerprintManager.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback()
        {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString)
            {
                // After an error the framework ends this session, so no further results arrive.
                dialog.setState(BiometricPromptDialog.STATE_ERROR);
                callback.onError(errorCode, String.valueOf(errString));
            }

            @Override
            public void onAuthenticationFailed()
            {
                // A finger was read but not recognised; scanning continues, so this can repeat
                // before success or error.
                dialog.setState(BiometricPromptDialog.STATE_FAILED);
                callback.onFailed();
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
            {
                dialog.setState(BiometricPromptDialog.STATE_SUCCEED);
                callback.onSucceeded();
            }
        }, null);
        // Reported once the dialog is up and the scan has been requested.
        callback.onShow();
    }
}
