/*
 * Stores one child record as a Room row in account_child_table, keyed by id, and lets it pass
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order. Nullable numbers carry a 1 or 0 presence int before the
 * value.
 */
package com.ralritec.hzdy2.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "account_child_table")
data class AccountChild(
    @PrimaryKey
    val id: Int,
    val cardNo: String,
    val balance: String,
    val accountId: Int,
    val birthday: String?,
    val createTime: String?,
    val height: Double?,
    val isValid: Int?,
    val sex: String?,
    val toppedLevel: Int,
    val toppedTime: String?,
    val userName: String,
    val userNumber: String?,
    val userRelation: Int,
    val weight: Double?,
    val userCode: String?,
    val peopleId: String?,
    val headImage: String?,
    var selected: Boolean = false, // 是否选择
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them. The !! on cardNo, balance and userName
     * throws if null was written there. Example: a null height was written as a lone 0, so readInt
     * gives 0 and no double is read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(cardNo)
        parcel.writeString(balance)
        parcel.writeInt(accountId)
        parcel.writeString(birthday)
        parcel.writeString(createTime)
        // A 1 comes before a present value and a 0 alone stands for null, so the reader knows
        // whether a double follows.
        if (height != null) {
            parcel.writeInt(1)
            parcel.writeDouble(height)
        } else {
            parcel.writeInt(0)
        }
        if (isValid != null) {
            parcel.writeInt(1)
            parcel.writeInt(isValid)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(sex)
        parcel.writeInt(toppedLevel)
        parcel.writeString(toppedTime)
        parcel.writeString(userName)
        parcel.writeString(userNumber)
        parcel.writeInt(userRelation)
        if (weight != null) {
            parcel.writeInt(1)
            parcel.writeDouble(weight)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(userCode)
        parcel.writeString(peopleId)
        parcel.writeString(headImage)
        // The mutable selected flag travels as 1 or 0, so the selection state is kept across the
        // parcel round trip.
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR, as the Parcelable contract requires for rebuilding instances.
     */
    companion object CREATOR : Parcelable.Creator<AccountChild> {
        override fun createFromParcel(parcel: Parcel): AccountChild {
            return AccountChild(parcel)
        }

        override fun newArray(size: Int): Array<AccountChild?> {
            return arrayOfNulls(size)
        }
    }
}
