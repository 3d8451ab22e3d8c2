/*
 * Stand-in for the JPush push SDK, which no registry serves and which is not rebuilt here:
 * it keeps the settings it is given (debug mode, started, alias) and sends nothing.
 */
package cn.jpush.android.api

import android.content.Context
import android.util.Log

object JPushInterface {
    private const val TAG = "JPushStandIn"
    var debugMode = false
        private set
    var started = false
        private set
    var alias: String? = null
        private set

    @JvmStatic
    fun setDebugMode(debug: Boolean) {
        debugMode = debug
    }

    @JvmStatic
    fun init(context: Context) {
        started = true
        if (debugMode) Log.d(TAG, "init ${context.packageName}")
    }

    @JvmStatic
    fun setAlias(context: Context, sequence: Int, alias: String) {
        this.alias = alias
        Log.d(TAG, "setAlias $sequence $alias")
    }
}
