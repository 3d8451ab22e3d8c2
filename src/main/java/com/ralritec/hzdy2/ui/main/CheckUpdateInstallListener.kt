/*
 * Hands the downloaded package to the system installer through an ACTION_VIEW intent typed as an
 * APK.
 */
package com.ralritec.hzdy2.ui.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.allenliu.versionchecklib.v2.callback.CustomInstallListener

/**
 * 下载完成后打开系统安装界面
 */
object CheckUpdateInstallListener : CustomInstallListener {
    override fun install(context: Context, uri: Uri) {
        // NEW_TASK allows starting from a context that is not an activity; the read grant lets the
        // installer open a content uri.
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
