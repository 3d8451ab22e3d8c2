/*
 * Reads and writes values in one private preferences file. The property delegate and the companion
 * share one type dispatch: the runtime type of the default (on reads) or of the value (on writes)
 * picks the typed getter or putter, and any other type falls back to strings via toString. Writes
 * go through apply.
 */
package com.ralritec.hzdy2.util

import android.content.Context
import android.content.SharedPreferences
import com.ralritec.hzdy2.app.HZDYApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * SharedPreferences 属性委托，每次读取都从存储中取值
 */
class SpUtilKotlin<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    /**
     * Each read goes back to the stored value, so changes from elsewhere show up.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = Companion.getValue(name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) =
        Companion.setValue(name, value as Any)

    companion object {
        private const val FILE_NAME = "hzdy_sp"

        private val prefs: SharedPreferences
            get() = HZDYApplication.instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

        // Example: default 0 picks getInt; a null default matches no branch and calls getString
        // with null, so an absent key returns null.
        @Suppress("UNCHECKED_CAST")
        fun <T> getValue(name: String, default: T): T = with(prefs) {
            when (default) {
                is Long -> getLong(name, default)
                is Int -> getInt(name, default)
                is Boolean -> getBoolean(name, default)
                is Float -> getFloat(name, default)
                else -> getString(name, default?.toString())
            } as T
        }

        fun setValue(name: String, value: Any) = with(prefs.edit()) {
            when (value) {
                is Long -> putLong(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> putString(name, value.toString())
            }.apply()
        }

        // Removes only this key; other keys stay.
        fun clearPreference(key: String) = prefs.edit().remove(key).apply()
    }
}
