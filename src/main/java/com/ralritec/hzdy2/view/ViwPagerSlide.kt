/*
 * A ViewPager whose swipe paging stays off unless isCanScroll is set. While it is off, both touch
 * methods return false, so the pager neither intercepts nor handles drags.
 */
package com.ralritec.hzdy2.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class ViwPagerSlide @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ViewPager(context, attrs) {
    /**
     * Defaults to false, so swiping is disabled until a caller enables it.
     */
    var isCanScroll = false
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (isCanScroll) super.onTouchEvent(ev) else false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (isCanScroll) super.onInterceptTouchEvent(event) else false
    }
}
