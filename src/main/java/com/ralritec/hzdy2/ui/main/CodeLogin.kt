/*
 * Runs a QR-code login for MainActivity. The scanLogin request runs on the IO dispatcher, then the
 * loading indicator is dismissed. The reply then either finishes the login, opens payment, or
 * shows an error. The UI calls after withContext run on the caller's dispatcher, so the caller
 * should be on the main thread.
 */
package com.ralritec.hzdy2.ui.main

import android.util.Log

import com.ralritec.hzdy2.entity.ScanLogin
import com.ralritec.hzdy2.http.HttpResponseEntity
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//二维码登录
suspend fun MainActivity.codeLogin(uuid: String, instrumentNumber: String) {
    var response: HttpResponseEntity<ScanLogin>? = null
    withContext(Dispatchers.IO) {
        try {
            response = RetrofitService.default.scanLogin(uuid, instrumentNumber)
        } catch (e: Exception) {
            // On an exception response stays null, so after the loading indicator is dismissed
            // nothing else happens.
            withContext(Dispatchers.Main) {
                showToast("网络请求失败！")
            }
        }
    }
    dismissLoading()
    response?.let {
        Log.i("-----", "message---------" + it.message)
        Log.i("-----", "data---------" + it.data)
        Log.i("-----", "status---------" + it.status)
        if (it.isSuccess()) {
            // A successful reply with null data is silently ignored.
            it.data?.let { scanLogin ->
                if (scanLogin.payVersion == 0) {
                    showToast("登录成功")
                    initData()
                } else {
                    toPay(uuid, instrumentNumber, scanLogin.price, scanLogin.expire)
                }
            }

        } else {
            showToast("uuid:" + uuid)
            showToast(it.message ?: "登录失败")
        }
    }

}
