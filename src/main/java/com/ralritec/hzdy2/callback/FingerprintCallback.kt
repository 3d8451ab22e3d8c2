/*
 * A fingerprint authentication callback in which all four overrides throw IllegalStateException,
 * so each outcome surfaces as an exception; the error and help messages carry the id or text
 * received.
 */
package com.ralritec.hzdy2.callback

import androidx.core.hardware.fingerprint.FingerprintManagerCompat

class FingerprintCallback : FingerprintManagerCompat.AuthenticationCallback() {

    override fun onAuthenticationError(
        errMsgId: Int,
        errString: CharSequence?
    ) {
        throw IllegalStateException("errMsgId=$errMsgId")
    }

    override fun onAuthenticationHelp(
        helpMsgId: Int,
        helpString: CharSequence?
    ) {
        // The !! on helpString makes a null hint throw NullPointerException instead.
        throw IllegalStateException("helpString=${helpString!!}")
    }

    override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
        throw IllegalStateException("ooooooooooooooooooook")
    }

    override fun onAuthenticationFailed() {
        throw IllegalStateException("onAuthenticationFailed")
    }
}
