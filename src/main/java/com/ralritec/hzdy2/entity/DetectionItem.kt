package com.ralritec.hzdy2.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 检测实体类
 */
@Parcelize
data class DetectionItem(
    val clinicalSignificance: String,
    val detectionName: String,
    val determine: ArrayList<Determine>,
    val normal: ArrayList<Normal>,
    val unit: String,
    val id: Int,
    val message: String,
    val monitorItem: String,
    val normalValue: String,
    val relevanceStructure: String
) : Parcelable
