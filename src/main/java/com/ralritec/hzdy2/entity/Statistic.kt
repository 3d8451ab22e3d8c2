/*
 * Value holding normal and suspicious counts for one detection item.
 */
package com.ralritec.hzdy2.entity

data class Statistic(

    val detectionItem: String,

    val id: Int,

    val normal: Int,

    val suspicious: Int
)
