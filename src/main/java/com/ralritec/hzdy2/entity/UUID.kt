/*
 * Wraps one loginUUID string; unqualified UUID in this package means this class unless
 * java.util.UUID is imported explicitly.
 */
package com.ralritec.hzdy2.entity

data class UUID(
    val loginUUID: String
)
