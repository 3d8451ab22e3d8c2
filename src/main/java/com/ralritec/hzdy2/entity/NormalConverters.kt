/*
 * Converts Normal lists to Gson JSON text and back, mirroring DetermineConverters.
 */
package com.ralritec.hzdy2.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class NormalConverters {

    fun stringToObject(value: String): ArrayList<Normal> {
        // An anonymous TypeToken subclass keeps the Normal element type.
        val listType = object : TypeToken<ArrayList<Normal>>() {}.type
        return Gson().fromJson(value, listType)
    }

    fun objectToString(list: ArrayList<Normal>): String {
        return Gson().toJson(list)
    }
}
