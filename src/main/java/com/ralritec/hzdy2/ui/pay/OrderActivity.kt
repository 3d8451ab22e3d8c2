/*
 * Shows the signed-in user's orders in a pull-to-refresh, load-more list that can be filtered by
 * status tab and by month. initData reads the top account from the local database off the main
 * thread, stores its id and fetches the first page. Tab clicks reset paging and change
 * orderStatusId before refetching. The month picker only updates beginTime and endTime, which the
 * next fetch reads. getOrderList posts the current filter and page state as JSON, then clears or
 * extends orderList, rebuilds the adapter, and wires item clicks to the payment or detail screens.
 */
package com.ralritec.hzdy2.ui.pay

import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.adapter.OrderAdapter2
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.entity.OrderInfo
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.util.DatesUtil
import com.ralritec.hzdy2.view.CustomToolbar
import com.jcodecraeer.xrecyclerview.XRecyclerView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_order.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.jetbrains.anko.startActivity

class OrderActivity : ScopedActivity() {
    /**
     * Status filter sent with every request: 0 from all_text, 2 from wait_pay, 3 from
     * completed_text, 4 from cancel_text. When it is 2, item clicks open PayActivity instead of
     * the details screen.
     */
    var orderStatusId: Int = 0
    private lateinit var orderAdapter: OrderAdapter2
    /**
     * Stays -1 until the database lookup returns an account. If no account is found, initData
     * never fetches, but a tab click still requests with userId "-1".
     */
    var userID: Int = -1
    var orderList = ArrayList<OrderInfo>()
    private lateinit var pvTime: TimePickerView
    private val ymdDateFormat = SimpleDateFormat("yyyy年MM月")
    override fun getLayoutId(): Int {
        return R.layout.activity_order
    }

    /**
     * The database read suspends inside the coroutine, so the first getOrderList runs only after
     * userID is known.
     */
    override fun initData() {
        launch {
            val accountChild: AccountChild? = getUserInfo()
            if (accountChild != null) {
                userID = accountChild.id
                getOrderList()
            }
        }
    }

    override fun initView() {
        findViewById<CustomToolbar>(R.id.toolbar).setBarTitleText("我的订单")

        // The starting highlight matches the default orderStatusId of 0.
        setTextLine(all_text)

        // Each tab resets page to 1 and isLoadMore to true, so the new filter starts from a fresh
        // first page that replaces the old list.
        all_text.setOnClickListener {
            setTextLine(all_text)
            page = 1
            isLoadMore = true
            orderStatusId = 0
            getOrderList()
        }

        wait_pay.setOnClickListener {
            setTextLine(wait_pay)
            page = 1
            isLoadMore = true
            orderStatusId = 2
            getOrderList()
        }

        completed_text.setOnClickListener {
            setTextLine(completed_text)
            page = 1
            isLoadMore = true
            orderStatusId = 3
            getOrderList()
        }

        cancel_text.setOnClickListener {
            setTextLine(cancel_text)
            page = 1
            isLoadMore = true
            orderStatusId = 4
            getOrderList()
        }

        // Picking a month does not refetch by itself. The new range takes effect on the next tab
        // click, refresh or load-more.
        select_date.setOnClickListener {
            pvTime.show()
        }

        // pvTime is lateinit, so the picker must be built here before select_date can be tapped.
        initPicker()

        initOrder()
    }

    /**
     * Resets all four tabs to black on transparent, then highlights only the given one. Exactly
     * one tab ever shows as selected.
     */
    private fun setTextLine(text: TextView){
        all_text.setTextColor(resources.getColor(R.color.black))
        all_text.setBackgroundResource(R.color.transparent)
        wait_pay.setTextColor(resources.getColor(R.color.black))
        wait_pay.setBackgroundResource(R.color.transparent)
        completed_text.setTextColor(resources.getColor(R.color.black))
        completed_text.setBackgroundResource(R.color.transparent)
        cancel_text.setTextColor(resources.getColor(R.color.black))
        cancel_text.setBackgroundResource(R.color.transparent)
        text.setTextColor(resources.getColor(R.color.white))
        text.setBackgroundResource(R.drawable.rect_blue_c_15)
    }

    /**
     * Runs the query on the IO dispatcher and returns null when no account row is found.
     */
    private suspend fun getUserInfo(): AccountChild? {
        return withContext(Dispatchers.IO) {
            AppDatabase.getDatabase(this@OrderActivity).accountChildDao().getAccountTop()
        }
    }

    /**
     * Both strings stay empty until a month is picked, and are sent in that state.
     */
    var beginTime = ""
    var endTime = ""
    private fun initPicker() {
        val selectedDate = Calendar.getInstance() //系统当前时间

        val startDate = Calendar.getInstance()
        // The picker offers months from January 2019 up to the current month. The type array
        // enables only the year and month wheels.
        startDate.set(2019, 0, 1)

        pvTime = TimePickerBuilder(
            this,
            OnTimeSelectListener { date, v ->//选中事件回调
                select_date.text = getTime(DatesUtil.beginDayOfMonth(date))
                // Stores the string form of the Date values from DatesUtil, so the request
                // receives whatever Date.toString produces.
                endTime=DatesUtil.endDayOfMonth(date).toString()
                beginTime=DatesUtil.beginDayOfMonth(date).toString()
            })
            .setDate(selectedDate)// 如果不设置的话，默认是系统时间
            .setRangDate(startDate, selectedDate)//起始终止年月日设定
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .addOnCancelClickListener(null)
            .build()
    }

    private fun getTime(date: Date): String = ymdDateFormat.format(date)

    /**
     * Its callback handles no messages; it is used only to post delayed completion calls.
     */
    private lateinit var mHandler: Handler
    /**
     * Page size sent to the server. A page with fewer rows than this marks the end of paging.
     */
    val strip = 10
    private fun initOrder() {
        mHandler = Handler(Handler.Callback { msg ->
            return@Callback false
        })
        order_list.layoutManager = LinearLayoutManager(this)

        order_list.setPullRefreshEnabled(true)
        order_list.setLoadingMoreEnabled(true)

        order_list.setRefreshProgressStyle(-1)
        order_list.setLoadingMoreProgressStyle(7)

        order_list.setLoadingMoreProgressStyle(7)

        // The refresh spinner is closed after a fixed 2 seconds, whether or not the request has
        // finished.
        order_list.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                page = 1
                isLoadMore = true
                getOrderList()
                mHandler.postDelayed(Runnable {
                    order_list.refreshComplete()
                }, 2000)
            }

            // When paging has ended, a toast is shown and the footer is closed after 500 ms. In
            // both branches a second close is also posted at 2 seconds.
            override fun onLoadMore() {
                if (isLoadMore) {
                    page++
                    getOrderList()
                } else {
                    showToast("已经到底了")
                    mHandler.postDelayed(Runnable {
                        order_list.loadMoreComplete()
                    }, 500)

                }
                mHandler.postDelayed(Runnable {
                    order_list.loadMoreComplete()
                }, 2000)
            }
        })
    }

    var page = 1
    /**
     * Builds the request map inside the IO block, so it uses the filter, page and date values
     * current when the block runs. A thrown exception shows a toast on the main thread and yields
     * null, so only the loading dialog is dismissed.
     */
    fun getOrderList() {
        showLoading()
        launch {
            val response = withContext(Dispatchers.IO) {
                val orderMap = hashMapOf<String, Any>(
                    "userId" to userID.toString(),
                    "accountId" to "",
                    "orderId" to "",
                    "beginTime" to beginTime,
                    "endTime" to endTime,
                    "orderStatusId" to orderStatusId,
                    "page" to page,
                    "strip" to strip
                )
                try {
                    return@withContext RetrofitService.default.getOrderInfo(
                        Gson().toJson(orderMap)
                            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                }
                return@withContext null
            }
            dismissLoading()
            if (response != null) {

                // Example with strip 10: page 1 returns 10 rows, so the list holds 10 and
                // isLoadMore stays true. Page 2 returns 4 rows, so the list holds 14 and
                // isLoadMore turns false.
                if (response.isSuccess() && response.data != null) {
                    Log.i("--------", "------------" + response.data)

                    withContext(Dispatchers.Main) {
                        val orderInfo = response.data
                        if (page == 1) orderList.clear()
                        if (orderInfo != null && orderInfo.size > 0) orderList.addAll(orderInfo)
                        if (orderInfo == null || orderInfo.size < strip) isLoadMore =
                            false
                        initOrderData()
                    }
                } else {
                    showToast(response.message ?: "获取数据失败")
                }
            }
        }
    }

    /**
     * Set true by refreshes and tab changes, and false after a short or null page. onLoadMore
     * checks it before advancing page.
     */
    var isLoadMore = true

    /**
     * Creates a new adapter over the shared orderList on every call, and switches between the list
     * and the no_data view depending on whether any orders are held.
     */
    fun initOrderData() {
        if (orderList.size > 0) {
            no_data.visibility = View.GONE
            order_list.visibility = View.VISIBLE
            orderAdapter = OrderAdapter2(this, orderList)
            order_list.adapter = orderAdapter
            orderAdapter.notifyDataSetChanged()
            orderAdapter.setOnItemClickListener(object : OrderAdapter2.ItemClickListener {
                override fun toOrderDetail(pos: Int, orderInfo: OrderInfo?) {
                    val orderId: Int? = orderInfo?.orderId
                    val price: String? = orderInfo?.price
                    // The target is chosen from the current tab filter, not from the clicked
                    // order's own data. A null orderId is passed to PayActivity as the string
                    // "null".
                    if (orderStatusId == 2) {
                        startActivity<PayActivity>("orderId" to orderId.toString(), "price" to price)
                    } else {
                        startActivity<OrderDetailsActivity>("orderId" to orderId, "userID" to userID)
                    }
                }

                // Always opens PayActivity with the order id as a string and the price, whatever
                // tab is active.
                override fun toPay(pos: Int, orderInfo: OrderInfo?) {
                    val orderId: String = orderInfo?.orderId.toString()
                    val price: String? = orderInfo?.price
                    startActivity<PayActivity>("orderId" to orderId, "price" to price)
                }
            })
        } else {
            no_data.visibility = View.VISIBLE
            order_list.visibility = View.GONE
        }
    }
}
