/*
 * Describes one network entry, where degree defaults to 3 and connect and needPwd default to
 * false.
 */
package com.ralritec.hzdy2.entity

data class WIFI(
    val wifiName: String,
    val degree: Int = 3,
    val connect: Boolean = false,
    val needPwd: Boolean = false
)
