/*
 * Value holder for a detection record with food name, concentration range, test result and state;
 * several fields are typed Any.
 */
package com.ralritec.hzdy2.entity

data class Good(
    val conflictTermId: Any,
    val createTime: String,
    val detectionItemId: Int,
    val doctorId: Any,
    val endConcentration: String,
    val foodName: String,
    val id: Int,
    val img: Any,
    val message: Any,
    val severity: Any,
    val startConcentration: String,
    val state: Int,
    val testResult: String,
    val typeId: Any
)
