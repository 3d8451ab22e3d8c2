/*
 * Immutable user registration profile with birthday, sex, name and code as strings.
 */
package com.ralritec.hzdy2.entity

/**
 * toppedLevel defaults to 0, and height and weight stay null unless given.
 */
data class RegisteUserInfo(val birthday:String, val sex:String, val userName:String, val userCode:String, val toppedLevel: Int = 0,
                           val height: Double? = null,val weight: Double? = null)
