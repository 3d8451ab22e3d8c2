/*
 * Immutable value holding four lists plus remarks and tips strings; every field is non-null.
 */
package com.ralritec.hzdy2.entity

data class TestResult(
    val auxiliaeryInfos: List<AuxiliaryInfo>,
    val goods: List<Good>,
    val remarks: String,
    val statistics: List<Statistic>,
    val testResults: List<TestData>,
    val tips: String
)
