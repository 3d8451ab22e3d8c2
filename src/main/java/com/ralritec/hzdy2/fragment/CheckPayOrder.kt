/*
 * Fetches the user's pay orders through CheckPayOrderCall on the IO dispatcher, then routes by the
 * result: to PayActivity when an order exists, else to the camera permission request for scanning.
 * The loading indicator is dismissed before the response is read, so it clears even when the fetch
 * returned null.
 */
package com.ralritec.hzdy2.fragment

import android.util.Log
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.ui.pay.PayActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity

class CheckPayOrder(private val fragment: HomeFragment) {

    suspend fun run() {
        val response = withContext(Dispatchers.IO) {
            CheckPayOrderCall(fragment).fetch()
        }
        fragment.dismissLoading()
        // A null response means the call already toasted a network error, so nothing more happens
        // here.
        response?.let {
            Log.i("------------", "-------------" + it.data)
            if (it.isSuccess() && it.data != null) {
                val data = it.data
                fragment.isHasPayOrder = data.isNotEmpty()
                // Only the first order is opened in PayActivity. An empty list goes on to the scan
                // instead, through the camera's permission.
                fragment.isHasPayOrder = if (data.size > 0) {
                    fragment.requireActivity().startActivity<PayActivity>(
                        "orderId" to data[0].orderId.toString(),
                        "price" to data[0].price
                    )
                    true
                } else {
                    fragment.requestCodeQRCodePermissions()
                    false
                }
            } else {
                // A failed result also clears the flag and shows the server's message, or a
                // fallback when it is null.
                fragment.isHasPayOrder = false
                fragment.showToast(it.message ?: "获取数据失败")
            }
        }
    }
}
