/*
 * Stand-in for the payment SDKs (Alipay, WeChat Pay), the billing service that is not rebuilt
 * here: it takes the signed order and answers, on the main thread, that the order is unpaid.
 * Only a test may set paid to true.
 */
package billing

import android.app.Activity
import android.os.Handler
import android.os.Looper

object PayClient {
    const val CHANNEL_ALIPAY = 1
    const val CHANNEL_WECHAT = 2

    @Volatile
    @JvmStatic
    var paid = false

    /** The last order handed over, as (channel, signed order). */
    var lastOrder: Pair<Int, String>? = null
        private set

    @JvmStatic
    fun pay(activity: Activity, channel: Int, signedOrder: String, callback: (paid: Boolean) -> Unit) {
        lastOrder = channel to signedOrder
        val result = paid
        Handler(Looper.getMainLooper()).post { callback(result) }
    }
}
