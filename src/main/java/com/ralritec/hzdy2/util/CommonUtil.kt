/*
 * Converts dp and sp to pixels through the display density, and computes age in whole years from a
 * yyyy-MM-dd birth date.
 */
package com.ralritec.hzdy2.util

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object CommonUtil {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    @JvmStatic
    fun sp2px(context: Context, sp: Int): Float = sp * context.resources.displayMetrics.scaledDensity

    /**
     * 由生日（yyyy-MM-dd）算周岁，无法解析时为 0
     */
    @JvmStatic
    fun getAgeByBirth(birthday: String?): Int {
        // Null or empty input parses as an empty string, which throws like any unparsable text, so
        // the result is age 0.
        val birth = try {
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday ?: "")
        } catch (e: Exception) {
            null
        } ?: return 0
        val now = Calendar.getInstance()
        val born = Calendar.getInstance().apply { time = birth }
        var age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR)
        // The year difference drops by one while today's day of year is still before the birth day
        // of year; a future birth date is clamped to 0.
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) age--
        return if (age < 0) 0 else age
    }
}
