package com.ralritec.hzdy2.entity

import java.util.ArrayList

//避光检测
data class Record(
    val abnormal: ArrayList<String>, val normal:  ArrayList<String>,
    val suspicious: ArrayList<String>
)
