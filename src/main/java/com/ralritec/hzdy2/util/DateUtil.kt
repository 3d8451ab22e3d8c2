/*
 * Formats dates with a fixed pattern in the China locale, for query ranges and chart axis labels.
 */
package com.ralritec.hzdy2.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {
    private const val YMDHMS = "yyyy-MM-dd HH:mm:ss"

    /**
     * date 之前 past 天的时刻，yyyy-MM-dd HH:mm:ss
     */
    fun getPastDate(past: Int, date: Date): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Calendar handles month and year rollover; a negative past moves forward.
        calendar.add(Calendar.DAY_OF_YEAR, -past)
        return SimpleDateFormat(YMDHMS, Locale.CHINA).format(calendar.time)
    }

    /**
     * yyyy-MM-dd HH:mm:ss（或以 T 分隔）→ 图表横轴的 "MM-dd\nHH:mm"，无法解析时原样返回
     */
    fun format(time: String): String = try {
        // Replacing T accepts ISO-style values, and parse ignores any text after the seconds.
        val date = SimpleDateFormat(YMDHMS, Locale.CHINA).parse(time.replace('T', ' '))
        // The newline yields a two-line axis label.
        SimpleDateFormat("MM-dd\nHH:mm", Locale.CHINA).format(date!!)
    } catch (e: Exception) {
        time
    }
}
