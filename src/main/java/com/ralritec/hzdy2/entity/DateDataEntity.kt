package com.ralritec.hzdy2.entity

/**
 * 日期详情
 */
data class DateDataEntity(
    val record: List<ResultRecord>
)
