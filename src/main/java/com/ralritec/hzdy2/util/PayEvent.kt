package com.ralritec.hzdy2.util

/**
 * 支付结果：888 支付成功，999 未支付
 */
class PayEvent(val code: Int)
