/*
 * Extension functions that format AccountChild fields as display strings: short name, sex with
 * age, weight and height.
 */
package com.ralritec.hzdy2.entity

import com.ralritec.hzdy2.util.CommonUtil

fun AccountChild.endName(): String {
    return if (this.userName.length > 2) {
        this.userName.substring(this.userName.length - 2)
    } else {
        this.userName
    }
}

fun AccountChild.sexAndAge(): String {
    return "${this.sex} ${CommonUtil.getAgeByBirth(this.birthday)}岁"
}

fun AccountChild.weight(): String {
    // Null or zero weight gives an empty string; otherwise it has one decimal, e.g. 32.46 becomes
    // "32.5".
    return if (this.weight == null || this.weight == 0.0) "" else String.format("%.1f", this.weight)
}

fun AccountChild.height(): String {
    return if (this.height == null || this.height == 0.0) "" else String.format("%.1f", this.height)
}
