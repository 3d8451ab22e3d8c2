/*
 * Deletes the user's account after a warning dialog: confirming it sends an empty JSON body to the
 * cancellation endpoint on the IO dispatcher. The loading indicator is dismissed whether the call
 * returned or threw. Only a successful response closes the screen; otherwise the server message or
 * a fallback is shown as a toast.
 */
package com.ralritec.hzdy2.ui.mine

import android.widget.TextView
import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.view.dialog.RedAlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class AccountCancellationActivity : ScopedActivity() {
    override fun getLayoutId(): Int = R.layout.activity_account_cancellation

    override fun initData() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.btn_apply).setOnClickListener {
            RedAlertDialog(this).builder()
                .setCancelable(true).setTitleImg(R.mipmap.icon_warning).setMsg("是否确认注销账号,注销后将无法撤销")
                .setNegativeButton("确定") {
                    cancelAccout()
                }.setPositiveButton("取消", null).show();
        }
    }

    fun cancelAccout(){

        showLoading()
        launch {
            val response = withContext(Dispatchers.IO) {

                try {
                    // No fields are sent: the empty map serialises to an empty JSON object.
                    val params = HashMap<String, Any>()
                    val requestBody = Gson()
                        .toJson(params)
                        .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                   RetrofitService.default.cancellationAccount(requestBody)
                } catch (e: Exception) {
                    // 网络请求异常
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    // A null result makes the code below skip response handling, because the
                    // failure toast has already been shown.
                    null
                }
            }
            dismissLoading()
            response?.run {
                if (this.isSuccess())
                {
                    showToast("账号注销成功！")
                    finish()
                }else{
                    showToast(this.message?:"账号注销失败")
                }


            }

        }

    }

}
