/*
 * Holds a name and age, plus mutable sex and a selected flag that starts false.
 */
package com.ralritec.hzdy2.entity

data class User(
    val name: String,
    val age: Int,
    var sex: String = "男",
    var selected: Boolean = false
)
