/*
 * Holds one Room table row of auxiliary info text, creation time, integer id key and validity
 * flag, and carries it between Android components as a Parcel written and read in one fixed field
 * order.
 */
package com.ralritec.hzdy2.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "auxiliaryInfo_table")
data class AuxiliaryInfo(
    val auxiliaryInfo: String,
    val createTime: String,
    @PrimaryKey
    val id: Int,
    val isValid: Int
) : Parcelable {
    // UI selection state; not part of equals/hashCode and not parcelled
    @Ignore
    var selected: Boolean = false

    /**
     * Reads in the same order writeToParcel writes; selected is not parcelled, so it restarts as
     * false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(auxiliaryInfo)
        parcel.writeString(createTime)
        parcel.writeInt(id)
        parcel.writeInt(isValid)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this creator by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<AuxiliaryInfo> {
        override fun createFromParcel(parcel: Parcel): AuxiliaryInfo {
            return AuxiliaryInfo(parcel)
        }

        override fun newArray(size: Int): Array<AuxiliaryInfo?> {
            return arrayOfNulls(size)
        }
    }
}
