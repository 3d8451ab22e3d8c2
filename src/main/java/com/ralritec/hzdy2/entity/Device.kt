/*
 * Device name plus a connection flag, which defaults to false.
 */
package com.ralritec.hzdy2.entity

data class Device(
    val deviceName: String,
    val connect: Boolean = false
)
