package com.ralritec.hzdy2.entity

/**
 * 我看过的人数与看我的人数
 */
data class LookInfo(
    val clickCount: Int,
    val concernCount: Int
)
