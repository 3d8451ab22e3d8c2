package com.ralritec.hzdy2.entity

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

//正常体质分析bean类
@Parcelize
data class Normal(//体质色
    val title: String,
    //编号
    val id: Int,
    //体质主体
    val body: String,
    //佛菩萨疑数
    val boddhismDoubt: String,
    val beCareful: String?,//需要注意的体质
    val isNormal: String?,//是否是正常体质
    val voice: String   //音频
) : Parcelable
