/*
 * Holds a health tip's title, image and time as plain strings.
 */
package com.ralritec.hzdy2.entity

data class HomeHealthTip(
    val title: String,
    val img: String,
    val time: String
)
