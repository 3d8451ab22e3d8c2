/*
 * Stand-in for HMS Scan Kit's ScanUtil (com.huawei.hms.hmsscankit), the camera scanner that is
 * not rebuilt here. startScan answers as the scanner's screen would: it posts to the main thread
 * a call of the activity's onActivityResult(requestCode, RESULT_OK, Intent with an HmsScan under
 * RESULT) whose text is the QR code that the run supplies:
 *   - ScanUtil.setNextResult(text): used by the next scan only, or else
 *   - the JVM system property hms.scan.text, read at scan time.
 * Without either, the scan is cancelled (RESULT_CANCELED, no Intent).
 */
package com.huawei.hms.hmsscankit

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions

object ScanUtil {
    const val RESULT = "SCAN_RESULT"
    const val SCAN_TEXT_PROPERTY = "hms.scan.text"

    @Volatile
    private var nextResult: String? = null

    /** The text the next scan reads; null clears it. */
    @JvmStatic
    fun setNextResult(text: String?) {
        nextResult = text
    }

    @JvmStatic
    fun startScan(activity: Activity?, requestCode: Int, options: HmsScanAnalyzerOptions) {
        activity ?: return
        val text = nextResult ?: System.getProperty(SCAN_TEXT_PROPERTY)
        nextResult = null
        val data = text?.let { Intent().putExtra(RESULT, HmsScan(it)) }
        val resultCode = if (text != null) Activity.RESULT_OK else Activity.RESULT_CANCELED
        Handler(Looper.getMainLooper()).post {
            if (activity.isFinishing || activity.isDestroyed) return@post
            val onActivityResult = Activity::class.java.getDeclaredMethod(
                "onActivityResult", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Intent::class.java
            )
            onActivityResult.isAccessible = true
            onActivityResult.invoke(activity, requestCode, resultCode, data)
        }
    }
}
