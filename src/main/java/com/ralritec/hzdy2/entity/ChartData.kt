/*
 * Bundles goods, statistics, test records, tips, voice text and date colours into one value
 * object.
 */
package com.ralritec.hzdy2.entity

import java.util.ArrayList

data class ChartData(
    val goods: ArrayList<Any>,
    val statistics: Statistics,
    val testRecords: ArrayList<TestData>,
    val tips: String,
    val voice: String,
    val dateColor: DateColor,
    val dateColors: ArrayList<DateColors>
)
