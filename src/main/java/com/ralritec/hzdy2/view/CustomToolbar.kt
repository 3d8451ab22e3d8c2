/*
 * Builds a horizontal title bar in code: a back label, a centered title that takes the remaining
 * width, and a right label hidden until it gets text. All labels use white 16sp text on the blue
 * background.
 */
package com.ralritec.hzdy2.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralritec.hzdy2.R

/**
 * 标题栏：返回、标题、右侧按钮
 */
class CustomToolbar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val back = TextView(context)
    private val title = TextView(context)
    private val right = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 12dp in pixels; for example, density 2 gives 24px on every side.
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        setBackgroundColor(ContextCompat.getColor(context, R.color.blue))
        back.text = "返回"
        // Back works only when the context is an Activity; otherwise the tap does nothing.
        back.setOnClickListener { (context as? Activity)?.onBackPressed() }
        title.gravity = Gravity.CENTER
        right.visibility = View.GONE
        for (v in listOf(back, title, right)) {
            v.setTextColor(ContextCompat.getColor(context, R.color.white))
            v.textSize = 16f
        }
        addView(back)
        // Zero width with weight 1 lets the title fill the space between the side labels.
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(right)
    }

    fun setBarTitleText(text: String) {
        title.text = text
    }

    fun setRightButtonText(text: String) {
        right.text = text
        // Setting text makes the button visible; setting a listener alone leaves it hidden.
        right.visibility = View.VISIBLE
    }

    fun setOnMenuClickListener(listener: View.OnClickListener) {
        right.setOnClickListener(listener)
    }
}
