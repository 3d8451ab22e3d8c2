/*
 * Value holding a suspicious count and Count list per detection item.
 */
package com.ralritec.hzdy2.entity

data class Statistics(

    val count: List<Count>,

    val detectionItem: String,

    val detectionItemId: Int,

    val suspicious: Int
)
