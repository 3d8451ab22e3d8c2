/*
 * Date helpers that compute the start (00:00:00.000) and end (23:59:59.999) of days,
 * Monday-to-Sunday weeks, months and the year, either from the current clock or from a given date,
 * plus differences, null-tolerant min/max, quarter months and day offsets. The parameterless
 * properties and get-functions read the current time on every access. Most week, month and year
 * helpers first pick a calendar day and then pass it through getDayStartTime or getDayEndTime to
 * fix the time of day. Each call builds its own Calendar in the default time zone, so no state is
 * shared between calls.
 */
package com.ralritec.hzdy2.util

import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Stateless: every member creates its own Calendar or formatter per call, so results depend only
 * on the argument, the clock and the default time zone.
 */
object DatesUtil {

	//将 yyyy-MM-dd'T'HH:mm:ss.SSSZ 格式的日期字符串转换为 yyyy-MM-dd HH:mm:ss，转换失败时原样返回
	fun worldDateToString(date: String?): String? {
		// The parameter is shadowed by a var so the unchanged input can be returned when parsing
		// fails.
		var date = date
		val sf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
		val currentDatetime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
		// A null or unparseable input makes parse throw; the stack trace is printed and the
		// original string is returned.
		try {
			date = currentDatetime.format(sf.parse(date))
		} catch (e: Exception) {
			e.printStackTrace()
		}

		return date
	}

	/**
	 * 获得当天开始时间
	 *
	 * @return 当天开始时间
	 */
	val dayBegin: Date
		get() {
			// A new GregorianCalendar starts at the current instant; clearing the four time fields
			// leaves today at 00:00:00.000.
			val cal = GregorianCalendar()
			cal.set(Calendar.HOUR_OF_DAY, 0)
			cal.set(Calendar.MINUTE, 0)
			cal.set(Calendar.SECOND, 0)
			cal.set(Calendar.MILLISECOND, 0)
			return cal.time
		}

	/**
	 * 获得指定日期的开始时间
	 *
	 * @param d 指定日期
	 * @return 传入日期的开始时间
	 */
	fun dayBegin(d: Date): Date {
		val cal = GregorianCalendar()
		cal.time = d
		cal[Calendar.HOUR_OF_DAY] = 0
		cal[Calendar.MINUTE] = 0
		cal[Calendar.SECOND] = 0
		cal[Calendar.MILLISECOND] = 0
		return cal.time
	}

	/**
	 * 获得当天的结束时间
	 *
	 * @return 当天的结束时间
	 */
	val dayEnd: Date
		get() {
			// Same approach as dayBegin, but the time fields are pushed to the last millisecond of
			// today.
			val cal = GregorianCalendar()
			cal[Calendar.HOUR_OF_DAY] = 23
			cal[Calendar.MINUTE] = 59
			cal[Calendar.SECOND] = 59
			cal[Calendar.MILLISECOND] = 999
			return cal.time
		}

	/**
	 * 获得指定日期的结束时间
	 *
	 * @param d 指定日期
	 * @return 指定日期的结束时间
	 */
	fun dayEnd(d: Date): Date {
		val cal = GregorianCalendar()
		cal.time = d
		cal[Calendar.HOUR_OF_DAY] = 23
		cal[Calendar.MINUTE] = 59
		cal[Calendar.SECOND] = 59
		cal[Calendar.MILLISECOND] = 999
		return cal.time
	}

	/**
	 * @获得昨日开始时间
	 *
	 * @return date
	 */
	val beginDayOfYesterday: Date
		get() {
			val cal = GregorianCalendar()
			// The start of today is used as the base so the result keeps 00:00:00.000; add then
			// crosses month and year boundaries, e.g. the 1st becomes the last day of the previous
			// month.
			cal.time = dayBegin
			cal.add(Calendar.DAY_OF_MONTH, -1)
			return cal.time
		}

	/**
	 * 获得指定日期的前一天开始时间
	 *
	 * @param d 指定日期
	 * @return 传入日期的前一天开始时间
	 */
	fun beginDayOfYesterday(d: Date): Date {
		val cal = GregorianCalendar()
		cal.time = dayBegin(d)
		cal.add(Calendar.DAY_OF_MONTH, -1)
		return cal.time
	}

	/**
	 * 获得指定日期的 多天前 开始时间
	 *
	 * @param d 指定日期
	 * @return 传入日期的 amount 天前的开始时间
	 */
	fun beginDayOfAmountDay(d: Date, amount: Int): Date {
		val cal = GregorianCalendar()
		cal.time = dayBegin(d)
		// A negative amount moves forward in time, e.g. amount -2 gives the start of the day after
		// tomorrow.
		cal.add(Calendar.DAY_OF_MONTH, -amount)
		return cal.time
	}

	/**
	 * 获得昨日结束时间
	 *
	 * @return date 所求天数的前一天
	 */
	fun getEndDayOfYesterDay(): Date {
		val cal = GregorianCalendar()
		// Starts from today's 23:59:59.999 so only the date moves back.
		cal.time = dayEnd
		cal.add(Calendar.DAY_OF_MONTH, -1)
		return cal.time
	}

	/**
	 * 获得指定日期的前一天结束时间
	 *
	 * @param d 指定日期
	 * @return 传入日期的前一天结束时间
	 */
	fun endDayOfYesterDay(d: Date): Date {
		val cal = GregorianCalendar()
		cal.time = dayEnd(d)
		cal.add(Calendar.DAY_OF_MONTH, -1)
		return cal.time
	}

	/**
	 * @获得明日开始时间
	 *
	 * @return date
	 */
	fun getBeginDayOfTomorrow(): Date {
		val cal = GregorianCalendar()
		// The +1 day is applied to today's start, so a month end rolls into the next month's 1st.
		cal.time = dayBegin
		cal.add(Calendar.DAY_OF_MONTH, 1)
		return cal.time
	}

	/**
	 * 获得指定日期的后一天开始时间
	 *
	 * @param d 指定日期
	 * @return 传入日期的后一天开始时间
	 */
	fun beginDayOfTomorrow(d: Date): Date {
		val cal = GregorianCalendar()
		cal.time = dayBegin(d)
		cal.add(Calendar.DAY_OF_MONTH, 1)
		return cal.time
	}

	/**
	 * 获得明日结束时间
	 *
	 * @return date 所求天数的后一天
	 */
	fun getEndDayOfTomorrow(): Date {
		val cal = GregorianCalendar()
		cal.time = dayEnd
		cal.add(Calendar.DAY_OF_MONTH, 1)
		return cal.time
	}

	/**
	 * 获得指定日期的后一天结束时间
	 *
	 * @param d 指定日期
	 * @return 传入日期的后一天结束时间
	 */
	fun endDayOfTomorrow(d: Date): Date {
		val cal = GregorianCalendar()
		cal.time = dayEnd(d)
		cal.add(Calendar.DAY_OF_MONTH, 1)
		return cal.time
	}

	/*
     * 取得当前日期所在周的第一天
     */
	val beginDayOfWeek: Date
		get() {
			val date = Date()
			val cal = Calendar.getInstance()
			cal.time = date
			// DAY_OF_WEEK runs Sunday=1 to Saturday=7; Sunday is remapped to 8 so it counts as the
			// last day of a Monday-based week.
			var dayWeek = cal.get(Calendar.DAY_OF_WEEK)
			if (dayWeek == 1) {
				dayWeek = 8
			}
			// 2 - dayWeek is the offset back to Monday, e.g. Wednesday (4) gives -2 and Sunday (8)
			// gives -6.
			cal.add(Calendar.DATE, 2 - dayWeek)
			return getDayStartTime(cal.time)
		}

	/*
     * 取得当前日期所在周的最后一天
     */
	val endDayOfWeek: Date
		get() {
			val cal = Calendar.getInstance()
			cal.time = beginDayOfWeek
			// Monday plus six days is that week's Sunday, which is then set to 23:59:59.999.
			cal.add(Calendar.DAY_OF_WEEK, 6)
			return getDayEndTime(cal.time)
		}

	/*
     * 取得上一周的第一天
     */
	val beginDayOfLastWeek: Date
		get() {
			val date = Date()
			val cal = Calendar.getInstance()
			cal.time = date
			var dayWeek = cal.get(Calendar.DAY_OF_WEEK)
			if (dayWeek == 1) {
				dayWeek = 8
			}
			// The extra -7 lands on the Monday one week earlier, e.g. Wednesday gives 2 - 4 - 7 =
			// -9 days.
			cal.add(Calendar.DATE, 2 - dayWeek - 7)
			return getDayStartTime(cal.time)

		}

	/*
     * 取得指定日期上一周的第一天
     */
	fun beginDayOfLastWeek(d: Date): Date {

		val cal = Calendar.getInstance()
		cal.time = d
		var dayWeek = cal.get(Calendar.DAY_OF_WEEK)
		if (dayWeek == 1) {
			dayWeek = 8
		}
		// Same Monday-based offset as beginDayOfWeek, taken from d and shifted back seven more
		// days.
		cal.add(Calendar.DATE, 2 - dayWeek - 7)
		return getDayStartTime(cal.time)

	}

	/*
     * 取得指定日期下一周的第一天
     */
	fun beginDayOfNextWeek(d: Date): Date {

		val cal = Calendar.getInstance()
		cal.time = d
		var dayWeek = cal.get(Calendar.DAY_OF_WEEK)
		if (dayWeek == 1) {
			dayWeek = 8
		}
		// Moves to this week's Monday and then seven days forward, e.g. Sunday gives 2 - 8 + 7 =
		// +1.
		cal.add(Calendar.DATE, 2 - dayWeek + 7)
		return getDayStartTime(cal.time)

	}

	/*
     * 取得上一周的最后一天
     */
	val endDayOfLastWeek: Date
		get() {

			val cal = Calendar.getInstance()
			cal.time = beginDayOfLastWeek
			cal.add(Calendar.DAY_OF_WEEK, 6)
			return getDayEndTime(cal.time)

		}

	/*
     * 获取上一周最后一天
     */
	fun endDayOfLastWeek(d: Date): Date {

		val cal = Calendar.getInstance()
		// Built on beginDayOfLastWeek(d), so the result is the Sunday before d's week, at
		// 23:59:59.999.
		cal.time = beginDayOfLastWeek(d)
		cal.add(Calendar.DAY_OF_WEEK, 6)
		return getDayEndTime(cal.time)

	}

	/*
     * 获取下一周最后一天
     */
	fun endDayOfNextWeek(d: Date): Date {

		val cal = Calendar.getInstance()
		cal.time = beginDayOfNextWeek(d)
		cal.add(Calendar.DAY_OF_WEEK, 6)
		return getDayEndTime(cal.time)

	}

	/*
     * 取得当前日期所在月的第一天
     */
	val beginDayOfMonth: Date
		get() {
			val cal = Calendar.getInstance()
			// getNowMonth is 1-based and Calendar months are 0-based, hence the -1; set leaves the
			// current time of day, which getDayStartTime then resets.
			cal.set(getNowYear(), getNowMonth() - 1, 1)

			return getDayStartTime(cal.time)
		}

	/*
     * 取得指定日期所在月的第一天
     */
	fun beginDayOfMonth(d: Date): Date {
		val cal = Calendar.getInstance()
		cal.set(nowYear(d), nowMonth(d) - 1, 1)
		return getDayStartTime(cal.time)
	}

	/*
     * 取得当前日期所在月的最后一天
     */
	val endDayOfMonth: Date
		get() {

			val cal = Calendar.getInstance()
			cal.set(getNowYear(), getNowMonth() - 1, 1)
			// With the day fixed at 1, getActualMaximum returns that month's length, e.g. 28 or 29
			// for February.
			val lastDate = cal.getActualMaximum(Calendar.DATE)
			cal.set(getNowYear(), getNowMonth() - 1, lastDate)

			return getDayEndTime(cal.time)
		}

	/*
     * 取得指定日期所在月的最后一天
     */
	fun endDayOfMonth(d: Date): Date {

		val cal = Calendar.getInstance()
		cal.set(nowYear(d), nowMonth(d) - 1, 1)
		val lastDate = cal.getActualMaximum(Calendar.DATE)
		cal.set(nowYear(d), nowMonth(d) - 1, lastDate)

		return getDayEndTime(cal.time)
	}

	/*
     * 取得上个月的第一天
     */
	val beginDayOfLastMonth: Date
		get() {
			val cal = Calendar.getInstance()
			// In January the month index becomes -1, which the default lenient Calendar resolves
			// to December of the previous year.
			cal.set(getNowYear(), getNowMonth() - 2, 1)

			return getDayStartTime(cal.time)
		}

	/*
     * 取得指定日期上个月的第一天
     */
	fun beginDayOfLastMonth(d: Date): Date {

		val cal = Calendar.getInstance()
		cal.set(nowYear(d), nowMonth(d) - 2, 1)

		return getDayStartTime(cal.time)
	}

	/*
     * 取得次月的开始日期
     */
	fun beginDayOfNextMonth(d: Date): Date {

		val cal = Calendar.getInstance()
		// The 1-based month of d serves directly as the next 0-based month; December (12) rolls to
		// January of the following year.
		cal.set(nowYear(d), nowMonth(d), 1)
		return getDayStartTime(cal.time)
	}

	/*
     * 取得上个月的最后一天
     */
	val endDayOfLastMonth: Date
		get() {

			val cal = Calendar.getInstance()
			// The day is set to 1 first so getActualMaximum measures the previous month, not the
			// current one.
			cal.set(getNowYear(), getNowMonth() - 2, 1)

			val lastDate = cal.getActualMaximum(Calendar.DATE)
			cal.set(getNowYear(), getNowMonth() - 2, lastDate)

			return getDayEndTime(cal.time)
		}

	/*
     * 取得指定日期上个月的最后一天
     */
	fun endDayOfLastMonth(d: Date): Date {

		val cal = Calendar.getInstance()
		cal.set(nowYear(d), nowMonth(d) - 2, 1)

		val lastDate = cal.getActualMaximum(Calendar.DATE)
		cal.set(nowYear(d), nowMonth(d) - 2, lastDate)

		return getDayEndTime(cal.time)
	}

	/*
     * 取得指定日期下个月的最后一天
     */
	fun endDayOfNextMonth(d: Date): Date {

		val cal = Calendar.getInstance()
		cal.set(nowYear(d), nowMonth(d), 1)

		// Length of the month after d, e.g. for January this reads February's 28 or 29.
		val lastDate = cal.getActualMaximum(Calendar.DATE)
		cal.set(nowYear(d), nowMonth(d), lastDate)

		return getDayEndTime(cal.time)
	}

	/*
     * 取得当前年的第一天
     */
	val beginDayOfYear: Date
		get() {
			val cal = Calendar.getInstance()
			// Only year, month and day are set; the time of day is then fixed by getDayStartTime.
			cal.set(Calendar.YEAR, getNowYear())
			cal.set(Calendar.MONTH, Calendar.JANUARY)
			cal.set(Calendar.DATE, 1)

			return getDayStartTime(cal.time)
		}

	/*
     * 取得当前年的最后一天
     */
	val endDayOfYear: Date
		get() {
			val cal = Calendar.getInstance()
			cal.set(Calendar.YEAR, getNowYear())
			cal.set(Calendar.MONTH, Calendar.DECEMBER)
			cal.set(Calendar.DATE, 31)

			return getDayEndTime(cal.time)
		}

	/*
     * 取得指定日期（为空时取当前日期）的开始时间
     */
	fun getDayStartTime(d: Date?): Timestamp {
		val calendar = Calendar.getInstance()
		// When d is null the calendar keeps the current instant, so the start of today is
		// returned.
		d?.let { calendar.time = it }
		// The six-argument set keeps the same year, month and day and sets hour, minute and second
		// to 0, 0, 0; milliseconds are cleared on the next line.
		calendar[calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0] =
			0
		calendar[Calendar.MILLISECOND] = 0

		return Timestamp(calendar.timeInMillis)
	}

	/*
     * 取得指定日期（为空时取当前日期）的结束时间
     */
	fun getDayEndTime(d: Date?): Timestamp {
		val calendar = Calendar.getInstance()
		d?.let { calendar.time = it }
		// Keeps the date and sets the time to 23:59:59, with milliseconds set to 999 below.
		calendar[calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59] =
			59
		calendar[Calendar.MILLISECOND] = 999

		return Timestamp(calendar.timeInMillis)
	}

	fun getNowYear(): Int {
		val date = Date()
		val gc = Calendar.getInstance()
		gc.time = date
		return gc.get(Calendar.YEAR)
	}

	fun nowYear(d: Date): Int {
		val gc = Calendar.getInstance()
		gc.time = d
		return gc.get(Calendar.YEAR)
	}

	fun getNowMonth(): Int {
		val date = Date()
		val gc = Calendar.getInstance()
		gc.time = date
		// Calendar.MONTH is 0-based, so +1 returns 1 to 12; month helpers above subtract it back.
		return gc.get(Calendar.MONTH) + 1
	}

	fun nowMonth(d: Date): Int {
		val gc = Calendar.getInstance()
		gc.time = d
		return gc.get(Calendar.MONTH) + 1
	}

	/**
	 * 获取两个日期之间的天数
	 *
	 * @param beginDate 起始
	 * @param endDate   结束
	 * @return 天数
	 */
	fun getDiffDays(beginDate: Date, endDate: Date): Int {
		// Uses a fixed 86,400,000 ms per day and truncates toward zero, e.g. 36 hours gives 1 and
		// -36 hours gives -1.
		return ((endDate.time - beginDate.time) / (1000 * 60 * 60 * 24)).toInt()
	}

	/**
	 * 获取两个日期之间的时间差
	 *
	 * @param beginDate 起始
	 * @param endDate   结束
	 * @return 时间差（毫秒）
	 */
	fun dateDiff(beginDate: Date, endDate: Date): Long{
		return endDate.time - beginDate.time
	}

	/**
	 * 获取两个日期中最大日期
	 *
	 * @param beginDate 起始
	 * @param endDate   结束
	 * @return 较大的日期
	 */
	fun max(beginDate: Date?, endDate: Date?): Date? {
		// A null side yields the other argument, so two nulls return null; equal dates return
		// endDate.
		if (beginDate == null) {
			return endDate
		}
		if (endDate == null) {
			return beginDate
		}
		if (beginDate.after(endDate)) {
			return beginDate
		}
		return endDate
	}

	/**
	 * 获取两个日期中最小日期
	 *
	 * @param beginDate 起始
	 * @param endDate   结束
	 * @return 较小的日期
	 */
	fun min(beginDate: Date?, endDate: Date?): Date? {
		if (beginDate == null) {
			return endDate
		}
		if (endDate == null) {
			return beginDate
		}
		// For equal dates after is false, so beginDate is returned.
		if (beginDate.after(endDate)) {
			return endDate
		}
		return beginDate
	}

	/**
	 * 月份从0开始计算，所以月份也需要减一。
	 *
	 * @return 获取当前时间的季度的第一个月份
	 */
	fun getFirstSeasonDate(date: Date?): Date {
		val cal = Calendar.getInstance()
		cal.time = date
		var curr = cal.get(Calendar.MONTH)
		// Maps each 0-based month to its quarter 1 to 4.
		val SEASON = intArrayOf(1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4)
		val season = SEASON[curr]
		// season * 3 - 3 is the quarter's first 0-based month, e.g. August (7) is quarter 3,
		// giving 6 (July); day and time stay as they were.
		cal.set(Calendar.MONTH, season * 3 - 3)
		return cal.time
	}

	fun getNextDay(date: Date, delay: Int): Date {
		val cal: Calendar = GregorianCalendar()
		cal.time = date
		// The day may exceed the month's length; the lenient calendar carries it over, e.g. day 30
		// + 5 in a 31-day month becomes the 4th of the next month.
		val day = cal.get(Calendar.DAY_OF_MONTH) + delay
		cal.set(Calendar.DAY_OF_MONTH, day)
		return cal.time
	}

	fun getFrontDay(date: Date, delay: Int): Date {
		val cal: Calendar = GregorianCalendar()
		cal.time = date
		// A result of zero or below rolls back into the previous month, e.g. day 3 - 5 = -2
		// becomes two days before that month's last day.
		val day = cal.get(Calendar.DAY_OF_MONTH) - delay
		cal.set(Calendar.DAY_OF_MONTH, day)
		return cal.time
	}

	fun dataToCalendar(date: Date): Calendar {
		val calendar = Calendar.getInstance()
		calendar.time = date
		return calendar
	}

	fun dataToYMD(date: Date): Triple<Int, Int, Int> {
		val calendar = Calendar.getInstance()
		calendar.time = date
		// Returns year, 1-based month and day of month in the default time zone.
		return Triple(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH))
	}
}
