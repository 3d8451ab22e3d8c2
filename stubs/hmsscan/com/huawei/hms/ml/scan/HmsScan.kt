/*
 * Stand-in for HMS Scan Kit's HmsScan (com.huawei.hms.ml.scan), the camera scanner that is not
 * rebuilt here: the scan result that ScanUtil hands back under ScanUtil.RESULT, holding the QR
 * code's text.
 */
package com.huawei.hms.ml.scan

import android.os.Parcel
import android.os.Parcelable

class HmsScan(private val originalValue: String) : Parcelable {

    fun getOriginalValue(): String = originalValue

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(originalValue)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<HmsScan> {
        override fun createFromParcel(source: Parcel) = HmsScan(source.readString() ?: "")

        override fun newArray(size: Int) = arrayOfNulls<HmsScan>(size)
    }
}
