/*
 * When the version checker signals a forced update, finishes the main activity held by the update
 * listener.
 */
package com.ralritec.hzdy2.ui.main

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener

/**
 * 强制更新被取消时关闭应用
 */
class CheckUpdateForceListener(private val listener: CheckUpdateListener) : ForceUpdateListener {
    override fun onShouldForceUpdate() {
        listener.mainActivity.finish()
    }
}
