/*
 * A Room entity for account_table that can also be passed between Android components as a
 * Parcelable.
 */
package com.ralritec.hzdy2.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

/**
 * id is the key that REPLACE inserts match on, and password is the only non-null text field.
 */
@Parcelize
@Entity(tableName = "account_table")
data class Account(
    @PrimaryKey
    val id: Int,

    val account: String?,

    val address: String?,

    val createTime: String?,

    val email: String?,

    val fingerprint: Int?,

    val fingerprintPlay: Int?,

    val isValid: Int?,

    val password: String,

    val phoneNumber: String?
) : Parcelable
