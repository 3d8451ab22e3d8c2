/*
 * Stand-in for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview.builder), which no
 * registry serves: collects the settings the screens give (start date, range, shown columns,
 * column labels, cancel listener) and builds a TimePickerView.
 */
package com.bigkoo.pickerview.builder

import android.content.Context
import android.view.View
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

class TimePickerBuilder(private val context: Context, private val listener: OnTimeSelectListener) {
    private var date: Calendar? = null
    private var startDate: Calendar? = null
    private var endDate: Calendar? = null
    private var type = booleanArrayOf(true, true, true, false, false, false)
    private var labels = arrayOf("", "", "", "", "", "")
    private var cancelListener: View.OnClickListener? = null

    fun setDate(date: Calendar?) = apply { this.date = date }

    fun setRangDate(startDate: Calendar?, endDate: Calendar?) = apply {
        this.startDate = startDate
        this.endDate = endDate
    }

    /** Which columns show: year, month, day, hour, minute, second. */
    fun setType(type: BooleanArray) = apply { this.type = type }

    fun setLabel(year: String, month: String, day: String, hours: String, mins: String, seconds: String) = apply {
        labels = arrayOf(year, month, day, hours, mins, seconds)
    }

    fun addOnCancelClickListener(cancelListener: View.OnClickListener?) = apply { this.cancelListener = cancelListener }

    fun build() = TimePickerView(context, listener, date, startDate, endDate, type, labels, cancelListener)
}
