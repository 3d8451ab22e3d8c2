/*
 * Reads the running app's version name and version code from its own package info. Both are
 * JvmStatic, so Java code can call them directly on AppUtils.
 */
package com.ralritec.hzdy2.util

import android.content.Context
import android.content.pm.PackageManager

import kotlin.jvm.JvmStatic

object AppUtils {
    @Throws(PackageManager.NameNotFoundException::class)
    @JvmStatic
    fun getAppVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(
            context.packageName, 0
        ).versionName
    }

    @JvmStatic
    fun getAppVersionCode(context: Context): Int {
        return context.packageManager.getPackageInfo(
            context.packageName, 0
        ).versionCode
    }
}
