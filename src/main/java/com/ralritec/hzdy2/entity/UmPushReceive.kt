/*
 * Nests a UMBody and a UMExtra with display_type and msg_id strings; every field is non-null.
 */
package com.ralritec.hzdy2.entity

data class UmPushReceive(
    val body: UMBody,
    val display_type: String,
    val extra: UMExtra,
    val msg_id: String
)
