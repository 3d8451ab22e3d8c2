package com.ralritec.hzdy2.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

/**
 * 检测实体类
 */
@Parcelize
@Entity(tableName = "detectionItem_table")
data class DetectionItem(
    val clinicalSignificance: String,
    val detectionName: String,
    val determine: ArrayList<Determine>,
    val normal: ArrayList<Normal>,
    val unit: String,
    @PrimaryKey
    val id: Int,
    val message: String,
    val monitorItem: String,
    val normalValue: String,
    val relevanceStructure: String
) : Parcelable
