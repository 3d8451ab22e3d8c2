/*
 * Shows one order's details. Each time the screen resumes, it posts the order and user ids as JSON
 * to the order-info endpoint on the IO dispatcher, then fills the views from the first order
 * returned. The order's status id picks which rows and labels are shown, and sets testNo and
 * isPay, which the click listeners wired in initView read later. refund posts a reason for the
 * same orderId, shows a spinner while waiting, and leaves the screen when the request succeeds.
 */
package com.ralritec.hzdy2.ui.pay

import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.OrderInfo
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.ui.record.RecordDetailActivity
import com.ralritec.hzdy2.util.SpUtilKotlin
import com.ralritec.hzdy2.view.dialog.TellPhoneDialog
import kotlinx.android.synthetic.main.activity_order_details.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.jetbrains.anko.startActivity

class OrderDetailsActivity : ScopedActivity() {

    /**
     * Kept as a string because it goes into both the JSON body and the PayActivity extras.
     */
    private var orderId = ""
    private var userID = -1

    private var price : String = ""
    private var testNo = ""
    private var isPay = false

    override fun getLayoutId() = R.layout.activity_order_details

    override fun initData() {
        // A missing extra gives 0, so orderId becomes "0" and userID becomes 0.
        orderId = intent.getIntExtra("orderId", 0).toString()
        userID = intent.getIntExtra("userID", 0)
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in initData reloads the status each time the screen returns to
        // the foreground, for example after PayActivity closes.
        getOrderInfo()
    }

    override fun initView() {
        //测试结果
        test_result.setOnClickListener {
            // testNo is only set for status 3, so in other states this click does nothing.
            if (testNo.length > 1) {
                startActivity<RecordDetailActivity>("number" to testNo, "endTime" to "","userId" to userID, "userName" to "")
            }
        }

        // Read once when the views are set up; "111" is used when no value is stored.
        val mobile: String = SpUtilKotlin.getValue("CUSTOMER_SERVICE_PHONE", "111")
        //订单查询
        order_query.setOnClickListener {
            // isPay is true only after a status-2 order has loaded, so this button pays for that
            // order and otherwise opens the phone dialog.
            if (isPay) {
                startActivity<PayActivity>("orderId" to orderId,"price" to price)
            } else {
                TellPhoneDialog(this, mobile).show()
            }
        }
        //测试结果查询
        test_query.setOnClickListener {
            TellPhoneDialog(this, mobile).show()
        }

    }

    private fun getOrderInfo() {
        launch {
            val response = withContext(Dispatchers.IO) {
                val map = HashMap<String, String>()
                map["userId"] = userID.toString()
                // Filters not used for a single-order lookup are sent as empty strings.
                map["accountId"] = ""
                map["orderId"] = orderId
                map["beginTime"] = ""
                map["endTime"] = ""
                map["orderStatusId"] = ""
                try {
                    RetrofitService.default.getOrderInfo(
                        Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    // The toast must run on Main because this code runs on IO. Returning null
                    // makes response?.let skip all later handling.
                    withContext(Dispatchers.Main) { showToast("网络请求失败！") }
                    null
                }
            }

            response?.let {
                // The call needs both a success result and non-null data. Otherwise the server
                // message is shown, or a fallback when the message is null.
                if (it.isSuccess() && it.data != null) {
                    Log.i("-----------", "-----------" + it.data)
                    withContext(Dispatchers.Main) {
                        it.data?.let { orders -> refreshUI(orders) }
                    }
                } else {
                    showToast(it.message ?: "获取数据失败")
                }
            }
        }
    }

    fun refreshUI(orderList: ArrayList<OrderInfo>){
        // Only the first order is shown, so the list must not be empty.
        orderList[0].let {
            order_status.text = it.orderStatus
            price = it.price.toString()
            order_no.text = it.orderNo
            order_info_address.text = it.instrumentPosition
            // Any status other than 2, 3 or 4 leaves the views, testNo and isPay as the previous
            // load left them.
            when (it.orderStatusId) {
                2 -> {
                    time_text.text = "检测时间"
                    pay_time.text = it.orderCreateTime
                    pay_type.text = "微信/支付宝"
                    refund_reason_ll.visibility = View.GONE
                    pay_ll.visibility = View.VISIBLE
                    test_result.visibility = View.GONE
                    order_query_text.text = "前往支付"
                    test_query_text.text = "对此订单有疑问"
                    isPay = true
                }
                3 -> {
                    // This enables the test-result click, which opens RecordDetailActivity with
                    // this number.
                    testNo = it.testNo
                    time_text.text = "支付时间"
                    pay_time.text = it.payTime
                    pay_type.text = it.payType
                    refund_reason_ll.visibility = View.GONE
                    pay_ll.visibility = View.VISIBLE
                    test_result.visibility = View.VISIBLE
                    order_test_result.text = "查看测试结果"
                    order_query_text.text = "对此订单有疑问"
                    test_query_text.text = "对测试结果有疑问"
                    isPay = false
                }
                4 -> {
                    time_text.text = "检测时间"
                    pay_time.text = it.orderCreateTime
                    refund_reason_text.text = it.reason
                    refund_reason_ll.visibility = View.VISIBLE
                    pay_ll.visibility = View.GONE
                    test_result.visibility = View.GONE
                    order_query_text.text = "联系客服"
                    test_query_text.text = "查看未完成的原因"
                    isPay = false
                }
            }

        }
    }

    private fun refund(reason: String) {
        // The spinner is dismissed after the IO block finishes. That block never throws, because a
        // failed request is caught and returns null, so dismissal is reached in both cases.
        showLoading()
        launch {
            val response = withContext(Dispatchers.IO) {
                val map = HashMap<String, String>()
                map["orderId"] = orderId
                map["reason"] = reason
                try {
                    RetrofitService.default.refundApply(
                        Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) { showToast("网络请求失败！") }
                    null
                }
            }
            dismissLoading()

            response?.let {
                if (it.isSuccess()) {
                    showToast("退款申请提交成功！")
                    // On success the activity leaves itself, returning to the previous screen.
                    onBackPressed()
                } else {
                    showToast(it.message ?: "退款申请提交失败！")
                }
            }
        }
    }
}
