/*
 * Holds a download URL, an integer version, a version name and an Int mandatoryUpdate field.
 */
package com.ralritec.hzdy2.entity

data class AppVersionInfo(
    val appDownloadUrl: String,
    val appVersion: Int,
    val appVersionName: String,
    val mandatoryUpdate: Int
)
