package com.ralritec.hzdy2.utis

import android.app.Activity
import billing.PayClient
import com.ralritec.hzdy2.util.PayEvent
import org.greenrobot.eventbus.EventBus

/**
 * 支付工具：把服务端签好的订单交给支付 SDK（stubs/pay 的 PayClient），结果通过 EventBus 发出
 * PayEvent：888 支付成功，999 未支付。
 */
class PayUtils(private val activity: Activity) {

    /**
     * @param payType 支付类型：支付宝 1，微信 2
     * @param orderInfo 服务端返回的签名订单信息
     */
    fun pay(payType: Int, orderInfo: String) {
        val channel = if (payType == 2) PayClient.CHANNEL_WECHAT else PayClient.CHANNEL_ALIPAY
        PayClient.pay(activity, channel, orderInfo) { paid ->
            EventBus.getDefault().post(PayEvent(if (paid) PAY_SUCCESS else PAY_UNPAID))
        }
    }

    companion object {
        const val PAY_SUCCESS = 888
        const val PAY_UNPAID = 999
    }
}
