/*
 * Immutable pair of counts, free tests and order errors, compared by value.
 */
package com.ralritec.hzdy2.entity

data class FreeCount(
    val freeTestCount: Int,
    val orderErrorCount: Int
)
