/*
 * Receives download callbacks from the version checker; only failure has an effect: a toast on the
 * update listener's main activity.
 */
package com.ralritec.hzdy2.ui.main

import com.allenliu.versionchecklib.v2.callback.APKDownloadListener
import java.io.File

/**
 * 下载进度与结果；失败时提示
 */
class CheckUpdateDownloadListener(private val listener: CheckUpdateListener) : APKDownloadListener {
    override fun onDownloading(progress: Int) {}

    override fun onDownloadSuccess(file: File) {}

    override fun onDownloadFail() {
        listener.mainActivity.showToast("下载失败")
    }
}
