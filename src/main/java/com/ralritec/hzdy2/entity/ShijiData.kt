/*
 * Selectable item with a number defaulting to 200, two default mipmap icons and a text hint.
 */
package com.ralritec.hzdy2.entity

import com.ralritec.hzdy2.R

data class ShijiData(
    val name:String,var number:Int = 200, var icon1:Int = R.mipmap.icon_niaodanbai_1,
    var icon2:Int = R.mipmap.icon_niaodanbai_2, var hint:String = "${name}检测",val id:Int = 0,
    var selected: Boolean = false
)
