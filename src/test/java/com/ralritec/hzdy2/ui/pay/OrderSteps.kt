package com.ralritec.hzdy2.ui.pay

import android.os.Looper
import android.view.KeyEvent
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.ralritec.hzdy2.R
import org.robolectric.Shadows.shadowOf
import phone.Phone
import phone.loginByCode
import phone.start
import java.time.Duration

/** Logged in with that account, at OrderActivity from Mine's order entry. */
fun Phone.openOrders(account: String = "13800138000"): Phone =
    start().loginByCode(account).tapId("rb_mine").tapId("ll_order")

/**
 * The phone's back key, down and up, to the top activity (its onKeyDown sees it; Phone.back()
 * calls onBackPressed straight away).
 */
fun Phone.backKey(): Phone {
    activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
    activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    return waitIdle()
}

private val Phone.orderList: XRecyclerView get() = activity.findViewById(R.id.order_list)

/** The rows the order list holds. */
fun Phone.orderRows(): Int = orderList.adapter?.itemCount ?: 0

/** A few seconds pass (the list's indicators close), then the finger swipes the list to its end. */
fun Phone.swipeOrdersToEnd(): Phone {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    orderList.scrollBy(0, -100000)
    orderList.scrollBy(0, 100000)
    return waitIdle()
}

/** Pulls the list down. */
fun Phone.pullOrders(): Phone {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    orderList.refresh()
    return waitIdle()
}
