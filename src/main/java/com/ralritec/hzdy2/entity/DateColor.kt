/*
 * Groups eight string fields, seven of them named as colours, into one value object.
 */
package com.ralritec.hzdy2.entity

data class DateColor(
    val morningColor: String,
    val noonColor: String,
    val afternoonColor: String,
    val nightColor: String,
    val bDawnColor: String,
    val dawnColor: String,
    val earlyMorning: String,
    val midNightColor: String
)
