/*
 * Stand-in for CheckVersionLib v2 (com.allenliu.versionchecklib.v2), which no registry serves.
 * Only the request-version chain:
 *
 *   AllenVersionChecker.getInstance()
 *       .requestVersion()                              // RequestVersionBuilder
 *       .setRequestUrl(url)
 *       .setRequestMethod(HttpRequestMethod.POSTJSON)
 *       .request(listener)                             // RequestVersionListener -> DownloadBuilder
 *       .executeMission(context)
 *
 * executeMission requests the URL with OkHttp and hands the body to the listener on the main
 * thread; a UIData it returns is shown in a plain AlertDialog (see DownloadBuilder).
 */
package com.allenliu.versionchecklib.v2

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder

class AllenVersionChecker private constructor() {

    fun requestVersion() = RequestVersionBuilder()

    companion object {
        private val instance = AllenVersionChecker()

        @JvmStatic
        fun getInstance() = instance
    }
}
