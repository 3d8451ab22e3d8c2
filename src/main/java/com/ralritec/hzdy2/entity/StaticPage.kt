/*
 * Stores seven text fields as one Room row keyed by privacyAgreement, and passes them between
 * Android components as a Parcelable. writeToParcel and createFromParcel must handle the fields in
 * the same order, since a parcel is read back positionally.
 */
package com.ralritec.hzdy2.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "static_page_table")
data class StaticPage(
    @PrimaryKey
    val privacyAgreement: String,

    val activityExplain: String,

    val userAgreement: String,

    val questionnaire: String,

    val aboutUs: String,

    val instructions: String,

    val disclaimers: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Writes the fields in constructor order; createFromParcel reads them back in exactly this
     * sequence, so reordering either side swaps values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(privacyAgreement)
        parcel.writeString(activityExplain)
        parcel.writeString(userAgreement)
        parcel.writeString(questionnaire)
        parcel.writeString(aboutUs)
        parcel.writeString(instructions)
        parcel.writeString(disclaimers)
    }

    companion object CREATOR : Parcelable.Creator<StaticPage> {
        /**
         * Each readString result is asserted non-null, so a parcel carrying a null string throws
         * here.
         */
        override fun createFromParcel(parcel: Parcel): StaticPage {
            return StaticPage(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<StaticPage?> {
            return arrayOfNulls(size)
        }
    }
}
