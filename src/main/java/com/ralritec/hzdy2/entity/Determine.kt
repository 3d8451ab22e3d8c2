/*
 * Parcelable determine record carrying its detectionItemId; severity alone may be null.
 */
package com.ralritec.hzdy2.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Determine(
    val detectionItemId: Int,
    val id: Int,
    val isValid: Int,
    val message: String,
    val severity: String?,
    val testResult: String
) : Parcelable
