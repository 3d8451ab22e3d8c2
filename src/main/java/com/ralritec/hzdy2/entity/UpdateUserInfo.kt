/*
 * Carries a user's editable profile fields by value; toppedLevel defaults to 0, while height and
 * weight may be null.
 */
package com.ralritec.hzdy2.entity

data class UpdateUserInfo(
    val id: Int,
    val birthday: String,
    val sex: String,
    val userName: String,
    val toppedLevel: Int = 0,
    val height: Double? = null,
    val weight: Double? = null,
    val userCode: String
)
