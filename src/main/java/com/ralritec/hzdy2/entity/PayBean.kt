/*
 * Immutable holder of six non-null payment strings, compared by value as a data class.
 */
package com.ralritec.hzdy2.entity

data class PayBean(
    val appid: String,
    val noncestr: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String
)
