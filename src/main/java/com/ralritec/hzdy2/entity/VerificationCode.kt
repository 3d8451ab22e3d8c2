/*
 * Wraps one updateUUID string, with equality and copy generated by the data class.
 */
package com.ralritec.hzdy2.entity

data class VerificationCode(
    val updateUUID: String
)
