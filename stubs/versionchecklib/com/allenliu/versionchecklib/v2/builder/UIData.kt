/*
 * Stand-in for CheckVersionLib v2's UIData (com.allenliu.versionchecklib.v2.builder), which no
 * registry serves: what the update dialog shows and where the update downloads from.
 */
package com.allenliu.versionchecklib.v2.builder

class UIData private constructor() {
    var title: String = ""
        private set
    var content: String = ""
        private set
    var downloadUrl: String = ""
        private set

    fun setTitle(title: String) = apply { this.title = title }

    fun setContent(content: String) = apply { this.content = content }

    fun setDownloadUrl(downloadUrl: String) = apply { this.downloadUrl = downloadUrl }

    companion object {
        @JvmStatic
        fun create() = UIData()
    }
}
