package com.ralritec.hzdy2.entity

/**
 * 日期实体类
 */
data class DateColors(
    val title: String,
    val color: String,
    val text: String,
    var selected: Int = 0,
    val paramValue: String
)
