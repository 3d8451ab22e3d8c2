/*
 * Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view), which no
 * registry serves: show() opens a plain dialog with one NumberPicker per column that setType
 * turned on (year, month, day, hour, minute, second), each followed by its setLabel text.
 * "确定" hands the picked date, kept within the range from setRangDate, to the
 * OnTimeSelectListener; "取消" calls the listener given to addOnCancelClickListener.
 * The next show() starts from the date picked last.
 */
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

class TimePickerView(
    private val context: Context,
    private val listener: OnTimeSelectListener,
    date: Calendar?,
    private val startDate: Calendar?,
    private val endDate: Calendar?,
    private val type: BooleanArray,
    private val labels: Array<String>,
    private val cancelListener: View.OnClickListener?
) {
    private val fields = intArrayOf(
        Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
        Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND
    )
    private val selected: Calendar = clamp((date ?: Calendar.getInstance()).clone() as Calendar)

    fun show() {
        val row = LinearLayout(context).apply { gravity = Gravity.CENTER }
        val pickers = arrayOfNulls<NumberPicker>(fields.size)
        for (i in fields.indices) {
            if (!type.getOrElse(i) { false }) continue
            val picker = NumberPicker(context).apply {
                minValue = firstValue(i)
                maxValue = lastValue(i)
                value = display(i, selected.get(fields[i])).coerceIn(minValue, maxValue)
            }
            pickers[i] = picker
            row.addView(picker)
            row.addView(TextView(context).apply { text = labels.getOrElse(i) { "" } })
        }
        val dialog = AlertDialog.Builder(context)
            .setView(row)
            .setPositiveButton("确定", null)
            .setNegativeButton("取消", null)
            .create()
        dialog.show()
        // the buttons' own listeners (set after show()) answer at once, not through a posted message
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { v ->
            val picked = selected.clone() as Calendar
            picked.set(Calendar.MILLISECOND, 0)
            // the day first to 1, so that changing the month cannot roll over
            val day = pickers[2]?.value ?: picked.get(Calendar.DAY_OF_MONTH)
            picked.set(Calendar.DAY_OF_MONTH, 1)
            for (i in fields.indices) {
                val picker = pickers[i] ?: continue
                if (i != 2) picked.set(fields[i], if (i == 1) picker.value - 1 else picker.value)
            }
            picked.set(Calendar.DAY_OF_MONTH, day.coerceAtMost(picked.getActualMaximum(Calendar.DAY_OF_MONTH)))
            selected.timeInMillis = clamp(picked).timeInMillis
            dialog.dismiss()
            listener.onTimeSelect(selected.time, v)
        }
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { v ->
            dialog.dismiss()
            cancelListener?.onClick(v)
        }
    }

    private fun firstValue(i: Int) = when (i) {
        0 -> startDate?.get(Calendar.YEAR) ?: 1900
        1, 2 -> 1
        else -> 0
    }

    private fun lastValue(i: Int) = when (i) {
        0 -> endDate?.get(Calendar.YEAR) ?: 2100
        1 -> 12
        2 -> 31
        3 -> 23
        else -> 59
    }

    /** Calendar months count from 0, the month column from 1. */
    private fun display(i: Int, value: Int) = if (i == 1) value + 1 else value

    private fun clamp(c: Calendar): Calendar {
        if (startDate != null && c.before(startDate)) c.timeInMillis = startDate.timeInMillis
        if (endDate != null && c.after(endDate)) c.timeInMillis = endDate.timeInMillis
        return c
    }
}
