/*
 * Groups a card's id, optional number and balance text, and user name.
 */
package com.ralritec.hzdy2.entity

data class CardInfo(
    val cardId: Int,
    val cardNo: String?,
    val balance: String?,
    val userName: String
)
