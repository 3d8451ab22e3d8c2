/*
 * Pairs a device name with an integer id in one value object.
 */
package com.ralritec.hzdy2.entity

data class BleDevice(val name: String, val id: Int)
