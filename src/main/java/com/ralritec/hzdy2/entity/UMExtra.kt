/*
 * Immutable pair of non-null strings, number and userId, with generated equals and copy.
 */
package com.ralritec.hzdy2.entity

data class UMExtra(
    val number: String,
    val userId: String
)
