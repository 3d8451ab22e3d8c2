/*
 * Converts Determine lists to Gson JSON text and back, with a new Gson each call.
 */
package com.ralritec.hzdy2.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DetermineConverters {

    fun stringToObject(value: String): ArrayList<Determine> {
        // Keeps the Determine element type for Gson.
        val listType = object : TypeToken<ArrayList<Determine>>() {}.type
        return Gson().fromJson(value, listType)
    }

    fun objectToString(list: ArrayList<Determine>): String {
        return Gson().toJson(list)
    }
}
