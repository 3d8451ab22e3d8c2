/*
 * Handles the version-check reply in the versionchecklib update flow. It parses the server JSON
 * and compares the reported version code with the installed one. When the server version is newer,
 * it prepares a download folder and registers the install and download listeners on the builder,
 * plus a force-update listener for mandatory updates. It then returns the dialog data. Returning
 * null means no dialog is shown, and failed requests or unsuccessful replies show a toast on the
 * activity instead.
 */
package com.ralritec.hzdy2.ui.main

import android.os.Environment
import android.util.Log

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener
import com.google.gson.Gson
import com.ralritec.hzdy2.entity.AppVersionInfo
import com.ralritec.hzdy2.http.HttpResponseEntity
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.util.AppUtils

import java.io.File

//检查更新监听器
class CheckUpdateListener(internal val mainActivity: MainActivity) : RequestVersionListener {

    override fun onRequestVersionSuccess(
        downloadBuilder: DownloadBuilder?,
        result: String?
    ): UIData? {
        val httpResponseEntity = Gson().fromJson(result, HttpResponseEntity::class.java)
        if (httpResponseEntity.isSuccess() && httpResponseEntity.data != null) {
            // Gson reads data through the raw HttpResponseEntity class, so data holds generic
            // maps; it is serialized again and parsed into a typed AppVersionInfo.
            val appVersionInfo = Gson().fromJson(
                Gson().toJson(httpResponseEntity.data),
                AppVersionInfo::class.java
            )
            // Only a strictly greater version code starts an update; an equal or lower one falls
            // through to return null with no toast.
            if (appVersionInfo.appVersion > AppUtils.getAppVersionCode(mainActivity)) {
                // The APK goes into an "apk" entry inside the app-specific external Downloads
                // directory; any existing entry is deleted before the directory is created again.
                val file = File(
                    mainActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    "apk"
                )
                if (file.exists()) {
                    file.delete()
                }
                file.mkdir()

                //设置下载路径
                downloadBuilder?.setDownloadAPKPath(file.absolutePath)
                //自定义下载安装
                downloadBuilder?.setCustomDownloadInstallListener(CheckUpdateInstallListener)
                Log.e("Talon", file.absolutePath)
                downloadBuilder?.setApkDownloadListener(CheckUpdateDownloadListener(this))

                // A mandatoryUpdate of 1 selects the forced flow and its listener; any other value
                // gives the optional dialog.
                val uiData: UIData = if (appVersionInfo.mandatoryUpdate == 1) {
                    //强制更新
                    downloadBuilder?.setForceUpdateListener(CheckUpdateForceListener(this))
                    UIData.create().setTitle("")
                        .setContent("检查到新版本，请更新!")
                        .setDownloadUrl(appVersionInfo.appDownloadUrl)
                } else {
                    //非强制更新
                    UIData.create().setTitle("温馨提示")
                        .setContent("检查到新版本，是否更新?")
                        .setDownloadUrl(appVersionInfo.appDownloadUrl)
                }
                return uiData
            }
        } else {
            // Reached when the status is unsuccessful or data is null, with a default text used if
            // the server sent no message.
            mainActivity.showToast(httpResponseEntity.message ?: "检查失败")
        }
        return null
    }

    override fun onRequestVersionFailure(message: String?) {
        mainActivity.showToast(message ?: "检查失败")
    }
}
