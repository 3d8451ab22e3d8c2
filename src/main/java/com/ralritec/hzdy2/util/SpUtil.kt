/*
 * Reads preferences through SpUtilKotlin's companion; getString defaults to null and getInt
 * defaults to 0.
 */
package com.ralritec.hzdy2.util

/**
 * Java 风格的取值，与 SpUtilKotlin 读同一份存储
 */
object SpUtil {
    fun getString(key: String): String? = SpUtilKotlin.getValue<String?>(key, null)

    fun getInt(key: String): Int = SpUtilKotlin.getValue(key, 0)
}
