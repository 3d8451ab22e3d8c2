/*
 * Stand-in for CheckVersionLib v2's callbacks (com.allenliu.versionchecklib.v2.callback), which
 * no registry serves: the answer to the version request, and the listeners that
 * ui/main/CheckUpdateListener.kt hands to DownloadBuilder.
 */
package com.allenliu.versionchecklib.v2.callback

import android.content.Context
import android.net.Uri
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder
import com.allenliu.versionchecklib.v2.builder.UIData
import java.io.File

interface RequestVersionListener {
    /** The response body of the version request; a UIData shows the update dialog, null shows nothing. */
    fun onRequestVersionSuccess(downloadBuilder: DownloadBuilder?, result: String?): UIData?

    fun onRequestVersionFailure(message: String?)
}

/** Installs the downloaded APK in place of the default, which does nothing. */
fun interface CustomInstallListener {
    fun install(context: Context, uri: Uri)
}

interface APKDownloadListener {
    fun onDownloading(progress: Int)

    fun onDownloadSuccess(file: File)

    fun onDownloadFail()
}

/** Set for a forced update: called when the user cancels the update dialog. */
fun interface ForceUpdateListener {
    fun onShouldForceUpdate()
}
