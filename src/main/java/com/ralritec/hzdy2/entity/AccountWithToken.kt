/*
 * Groups an Account, a token string, and lists of AccountChild and CardInfo in one value.
 */
package com.ralritec.hzdy2.entity

data class AccountWithToken(val account: Account, val token: String,
                            val userInfo: ArrayList<AccountChild> ,
                            val cardInfo: ArrayList<CardInfo>
)
