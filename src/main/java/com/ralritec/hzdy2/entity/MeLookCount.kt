/*
 * Pairs seeCount and beSeeCount totals with a head image URL and an AccountChild.
 */
package com.ralritec.hzdy2.entity

data class MeLookCount(
    val beSeeCount: Int,
    val headImageUrl: String,
    val seeCount: Int,
    val userInfo: AccountChild
)
