package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.fingerprint;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;

/**
 * Entry point of the fingerprint check: tells whether a fingerprint can be used and starts one
 * identification, whose prompt dialog and results go through BiometricPromptApi23.
 */
public class BiometricPromptManager
{
    private Activity mActivity;
    private IBiometricPromptImpl mImpl;

    public interface OnBiometricIdentifyCallback
    {
        void onUsePassword();

        void onSucceeded();

        void onFailed();

        void onError(int code, String reason);

        void onCancel();

        void onShow();
    }

    public static BiometricPromptManager from(Activity activity)
    {
        return new BiometricPromptManager(activity);
    }

    private BiometricPromptManager(Activity activity)
    {
        mActivity = activity;
        mImpl = new BiometricPromptApi23(activity);
    }

    /**
     * true when the phone has a fingerprint sensor and at least one fingerprint is enrolled
     */
    public boolean isBiometricPromptEnable()
    {
        FingerprintManager manager = mActivity.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public void authenticate(@NonNull OnBiometricIdentifyCallback callback)
    {
        mImpl.authenticate(new CancellationSignal(), callback);
    }
}
