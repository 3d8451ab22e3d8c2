/*
 * Immutable record of one detection test; auxiliaryId and remarks are the only nullable fields,
 * and every other field must be present.
 */
package com.ralritec.hzdy2.entity

data class TestData(
    val auxiliaryId: String?,

    val concentration: String,

    val detectionItemId: Int,

    val detectionTime: String,

    val id: Int,

    val instrumentNumber: String,

    val isValid: Int,

    val message: String,

    val remarks: String?,

    val severity: String,

    val testNumber: String,

    val testResult: String,

    val userId: Int
)
