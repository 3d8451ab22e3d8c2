/*
 * Holds a name, phone and address text, with defaultSelect false unless given.
 */
package com.ralritec.hzdy2.entity

data class Address(
    val userName: String,
    val userPhone: String,
    val address: String,
    val defaultSelect: Boolean = false
)
