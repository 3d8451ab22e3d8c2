/*
 * Runs a payment screen that reads price, order and device details from the launching intent, lets
 * the user pick a pay type, fetches signed order data from the server and hands it to PayUtils.
 * The uuid extra decides which request body is sent: device and user fields when it is present,
 * the orderId otherwise. Payment results arrive as PayEvent posts on EventBus, which the activity
 * receives from initView until onDestroy. The hardware back key is intercepted so that a giveUpPay
 * request is sent before the screen closes.
 */
package com.ralritec.hzdy2.ui.pay

import android.util.Log
import android.view.KeyEvent
import android.widget.Toast
import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.util.PayEvent
import com.ralritec.hzdy2.util.SpUtilKotlin
import com.ralritec.hzdy2.utis.PayUtils
import kotlinx.android.synthetic.main.activity_pay.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.imageResource

class PayActivity: ScopedActivity() {
    /**
     * Read through the SpUtilKotlin delegate under the "TOKEN" key, with an empty string as the
     * default.
     */
    val token by SpUtilKotlin("TOKEN", "")

    private var expire: Long = 0

    private var orderIsValid=false

    override fun getLayoutId(): Int = R.layout.activity_pay

    var payType = 1 //支付类型。   微信支付：2,   支付宝：1

    var uuid = ""

    private var pubNum = ""

    private var price = ""

    /**
     * Stays -1 until the database lookup started in initData completes, so a tap on tv_ng_conn
     * before then sends "-1" as userId.
     */
    private var userID=-1

    var orderId = ""  //订单ID

    override fun initData() {
        // Any missing string extra becomes an empty string, and a missing expire becomes 0.
        price = intent.getStringExtra("price") ?:""

        orderId = intent.getStringExtra("orderId") ?:""
        uuid = intent.getStringExtra("uuid") ?: ""
        pubNum = intent.getStringExtra("pubNum") ?: ""
        expire = intent.getLongExtra("expire", 0)
        Log.i("------------","orderId----PayActivity---------"+orderId)
        Log.i("------------","price----PayActivity---------"+price)
        // Runs the Room lookup off the main thread; if no account row is returned, userID keeps
        // its previous value.
        launch {
            getUserInfo()?.let {
              userID=it.id
            }
        }
        tv_ng_conn.setOnClickListener {
            // A non-empty uuid selects the four-field request, and an empty one selects the
            // orderId request. Both use whatever payType is current at tap time, which is 1 if no
            // pay button was pressed.
            if (uuid.isNotEmpty()) getSignOrderInfo(uuid, pubNum, userID, payType) else getSignOrderInfo()
        }

        order_price.text=price
    }
    override fun initView() {
        weixin_pay_btn.setOnClickListener {
            payType = 2
            // Only the two check icons change here; the chosen payType is read later, when the
            // order is signed.
            changePayType()
        }

        zhifubao_btn.setOnClickListener {
            payType = 1
            changePayType()
        }
        EventBus.getDefault().register(this)
    }

    private fun changePayType() {
        orderIsValid=true
        if (payType == 1) {
            seleced_zhifubao.imageResource = R.mipmap.selected_true_icon
            seleced_weixin.imageResource = R.mipmap.selected_false_icon
        } else {
            seleced_weixin.imageResource = R.mipmap.selected_true_icon
            seleced_zhifubao.imageResource = R.mipmap.selected_false_icon
        }
    }

    /**
     * 获取订单的签名信息
     */
    private fun getSignOrderInfo(uuid: String, pcbNum: String, userID: Int, payType: Int) {
        showLoading()
        launch {
            // The body is a JSON object of string values, so the numbers are sent as strings, for
            // example payType 2 becomes "2".
            val model = withContext(Dispatchers.IO) {
                val map = HashMap<String, String>()
                map["instrumentNumber"] = pcbNum
                map["userId"] = userID.toString()
                map["payTypeId"] = payType.toString()
                map["loginUUID"] = uuid
                try {
                    RetrofitService.default.getSignOrder(
                        Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    // Toasts must be shown on the main thread. The block then yields null, which
                    // skips all later handling except dismissLoading.
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }
            // Runs whether the request succeeded or failed, so the loading indicator never stays
            // up after an exception.
            dismissLoading()
            model?.let {
                if (model.isSuccess()) {
                    withContext(Dispatchers.Main) {
                        val payUtils = PayUtils(this@PayActivity)
                        // The response data is passed on as its toString() text, together with the
                        // same payType that was sent to the server.
                        payUtils.pay(payType, model.data.toString())
                    }
                } else {
                    showToast(model.message ?: "获取支付信息失败")
                    // A rejected request shows the server message, or a default text when it is
                    // null, and then leaves the screen.
                    onBackPressed()
                }
            }
        }
    }


    private fun getSignOrderInfo() {
        showLoading()
        launch {
            // Same flow as the overload above, but the order is identified only by orderId and
            // payType.
            val model = withContext(Dispatchers.IO) {
                val map = HashMap<String, String>()
                map["payTypeId"] = payType.toString()
                map["orderId"] = orderId
                try {
                    RetrofitService.default.getSignOrder(
                        Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }
            dismissLoading()
            model?.let {
                Log.i("------------","-------------"+model.data)
                if (model.isSuccess()) {
                    withContext(Dispatchers.Main) {
                        val payUtils = PayUtils(this@PayActivity)
                        payUtils.pay(payType, model.data.toString())
                    }
                }else {
                    showToast(model.message ?: "获取支付信息失败")
                    onBackPressed()
                }
            }
        }
    }

    /**
     * Does the Room query on the IO dispatcher; the result may be null, and callers must handle
     * that.
     */
    suspend fun getUserInfo(): AccountChild? = withContext(Dispatchers.IO) {
        AppDatabase.getDatabase(this@PayActivity).accountChildDao().getAccountTop()
    }

    override fun onDestroy() {
        // Pairs with the register call in initView so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PayEvent) {
        // Code 888 shows a long toast and closes the screen. Code 999 and any other code are
        // ignored.
        when (event.code) {
            999 -> {

            }
            888 -> {
                Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show()
                onBackPressed()

            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed and never reaches the default handling. Only givePay decides
        // whether the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            givePay()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    private fun givePay() {
        launch {
            val model = withContext(Dispatchers.IO) {
                val map = HashMap<String, String>()
                // Sends uuid even when it is empty, such as when the screen was opened with only
                // an orderId.
                map["loginUUID"] = uuid
                try {
                    RetrofitService.default.giveUpPay(
                        Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }
            // A network failure leaves model null, so the activity stays open after the toast
            // until another back press succeeds.
            model?.let {
                onBackPressed()
            }
        }
    }



}
