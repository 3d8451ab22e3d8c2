package com.ralritec.hzdy2.entity

/**
 * Status and pay type appear twice, as text and as ids; orderStatusId and the text fields may be
 * null, the refund strings and testNo not.
 */
data class OrderInfo(
    val orderId: Int,
    val orderNo: String?, //orderNo": "订单号显示",
    val payType: String?,//"payType": "支付方式",
    val price: String?,//price": "交易金额",
    val instrumentPosition: String?,//"instrumentPosition": "位置",
    val orderStatus: String?,//"orderStatus": "交易状态",
    val orderCreateTime: String?,//"orderCreateTime": "创建时间",
    val payTime: String?,//"payTime": "支付时间时间"
    val testNo: String, //测试单号
    val orderStatusId:Int?,//交易状态
    val payTypeId: Int, //支付方式
    val orderStatusType: Int, //是否有退款
    val refundTime: String, //退款时间
    val refundPath: String, //退款路径
    val reason: String, //退款原因
    val refundType: Int //退款类型
)
