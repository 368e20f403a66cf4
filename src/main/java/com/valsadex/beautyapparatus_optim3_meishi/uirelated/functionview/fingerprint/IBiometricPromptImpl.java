/*
 * Defines the biometric backend contract: authenticate starts identification, reports to the
 * callback, and can be stopped through the CancellationSignal.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.fingerprint;

import android.os.CancellationSignal;

interface IBiometricPromptImpl
{

    /**
     * biometric identify
     * @param cancel
     * @param callback
     */
    void authenticate(CancellationSignal cancel, BiometricPromptManager.OnBiometricIdentifyCallback callback);
}
