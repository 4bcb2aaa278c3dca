/*
 * Declares how a fingerprint attempt reports back: success with its crypto object, failure with an
 * id and message, or one of four blocking device conditions.
 */
package com.brivibex.meltano.mobile.login;

import android.hardware.fingerprint.FingerprintManager;

/**
 * Callbacks for Fingerprint Authentication
 */
public  interface FingerPrintAuthCallback {

    void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject);

    void onAuthFailed(int errMSGId, String errString);

    void onNokeyGuardFound();

    void onNoFingerPrintRegistered();

    void onBelowMarshmallow();

    void onNoFingerPrintHardwareFound();
}
