/*
 * Stand-in for the JVerification one-click sign-in SDK (cn.jiguang.verifysdk.api), the operator
 * service that is not rebuilt here. It keeps the settings it is given, and loginAuth always
 * answers, on the main thread, that one-click sign-in is unavailable (CODE_UNAVAILABLE, neither
 * 6000 = signed in nor 6002 = cancelled), so the caller takes its own fallback.
 */
package cn.jiguang.verifysdk.api

import android.content.Context
import android.os.Handler
import android.os.Looper

object JVerificationInterface {
    const val CODE_UNAVAILABLE = 6001

    var debugMode = false
        private set
    var initialized = false
        private set
    var portraitConfig: JVerifyUIConfig? = null
        private set
    var landscapeConfig: JVerifyUIConfig? = null
        private set

    @JvmStatic
    fun setDebugMode(debug: Boolean) {
        debugMode = debug
    }

    @JvmStatic
    fun init(context: Context) {
        initialized = true
    }

    @JvmStatic
    fun setCustomUIWithConfig(portrait: JVerifyUIConfig, landscape: JVerifyUIConfig) {
        portraitConfig = portrait
        landscapeConfig = landscape
    }

    @JvmStatic
    fun loginAuth(context: Context, autoFinish: Boolean, listener: VerifyListener) {
        Handler(Looper.getMainLooper()).post {
            listener.onResult(CODE_UNAVAILABLE, "one-click sign-in is unavailable", "")
        }
    }
}
