/*
 * Opens a url in whichever app handles ACTION_VIEW for it.
 */
package com.ralritec.hzdy2.util

import android.content.Context
import android.content.Intent
import android.net.Uri

object Utils {
    /**
     * 用浏览器打开挂号/商城页面
     */
    fun gotoGuaHaoPlatform(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // NEW_TASK lets a context that is not an activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
