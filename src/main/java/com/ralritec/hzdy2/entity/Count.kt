/*
 * Pairs an integer number with an integer result id as one value.
 */
package com.ralritec.hzdy2.entity

data class Count(
    val number: Int,
    val resultId: Int
)
