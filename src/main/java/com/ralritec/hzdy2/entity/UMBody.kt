/*
 * Eight non-null string fields; snake_case names are kept as written, so any mapping by property
 * name sees them unchanged.
 */
package com.ralritec.hzdy2.entity

data class UMBody(
    val activity: String,
    val after_open: String,
    val play_lights: String,
    val play_sound: String,
    val play_vibrate: String,
    val text: String,
    val ticker: String,
    val title: String
)
