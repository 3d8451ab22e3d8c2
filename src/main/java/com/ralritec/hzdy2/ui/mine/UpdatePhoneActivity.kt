/*
 * Rebinds the current account to a new phone number. The send-code button checks the number and
 * posts it to request a verification code; on success it starts a 60-second countdown. The commit
 * button posts the number and code. On success it replaces the locally stored account with the
 * returned one, posts an AccountUpdateEvent and closes the screen. Network and database work runs
 * on the IO dispatcher inside coroutines, and toasts and view updates happen on the main thread.
 * The timer is created in initView and cancelled in onDestroy, so onDestroy relies on initView
 * having run.
 */
package com.ralritec.hzdy2.ui.mine

import android.os.CountDownTimer
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.AccountUpdateEvent
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.util.VerifyUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.info

class UpdatePhoneActivity : ScopedActivity() {

    // 发送验证码间隔时间
    private val SEND_CODE_INTERVAL = 60 * 1000
    /**
     * Started only after a successful send, so the send button stays disabled and counts down for
     * the whole interval.
     */
    private lateinit var timer: CountDownTimer

    override fun getLayoutId(): Int {

            return R.layout.activity_update_phone
    }

    override fun initView() {

        // Ticks once a second; integer division truncates, so 42500 ms left shows "42s".
        timer = object : CountDownTimer(SEND_CODE_INTERVAL.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_send_code).run {
                    isEnabled = false
                    text = "${millisUntilFinished / 1000}s"
                }
            }


            // Re-enables the button so another code can be requested once the interval has passed.
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_send_code).run {
                    text = "重新发送"
                    isEnabled = true
                }
            }
        }

        findViewById<TextView>(R.id.tv_send_code).setOnClickListener {
            val newPhone = this@UpdatePhoneActivity.findViewById<EditText>(R.id.edit_new_phone).text.toString()
            // Checks run in order, so an empty field gets its own message before the format check.
            when {
                newPhone.isEmpty() -> {
                    showToast("请填写新的手机号")
                }
                !VerifyUtils.verifyPhone(newPhone) -> {
                    showToast("请填写正确的手机号")
                }
                else -> {

                    sendCode(newPhone)
                }
            }
        }

        findViewById<TextView>(R.id.btn_commit).setOnClickListener {
            val newPhone = this@UpdatePhoneActivity.findViewById<EditText>(R.id.edit_new_phone).text.toString()
            val code = this@UpdatePhoneActivity.findViewById<EditText>(R.id.edit_code).text.toString()
            when {
                newPhone.isEmpty() -> {
                    showToast("请填写新的手机号")
                }
                !VerifyUtils.verifyPhone(newPhone) -> {
                    showToast("请填写正确的手机号")
                }
                // The code is only checked for emptiness; whether it is correct is left to the
                // server response.
                code.isEmpty() -> {
                    showToast("请填写验证码")
                }
                else -> {
                    commit(newPhone, code)
                }
            }
        }
    }

    /**
     * Sends the number with status 0 as a JSON body. An exception becomes null after a toast, and
     * then nothing else happens. A non-success response shows the server message, or a fallback
     * when that is null.
     */
    private fun sendCode(newPhone: String) {
        launch {
            val resp = withContext(Dispatchers.IO) {
                val map: HashMap<String, Any> = HashMap()
                map["accountName"] = newPhone
                map["status"] = 0
                try {
                    RetrofitService.default.postVerificationCode(
                        Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    // The IO block cannot show a toast, so it switches to the main thread before
                    // reporting the failure.
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                        info("网络请求失败")
                    }
                    null
                }
            }
            resp?.run {
                if (this.isSuccess()) {
                    timer.start()
                    showToast("发送成功！")
                } else {
                    showToast(this.message ?: "发送失败")
                }
            }
        }
    }

    private fun commit(newPhone: String, code: String) {
        showLoading()
        launch {
            val resp = withContext(Dispatchers.IO) {
                val map: HashMap<String, String> = HashMap()
                map["accountName"] = newPhone
                map["verificationCode"] = code
                try {
                    RetrofitService.default.bindAccount(
                        Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }
            // Dismissed before the result is checked, so the loading indicator clears on success,
            // failure and exception alike.
            dismissLoading()
            resp?.run {
                // A success response without data is handled as a failure and leaves local storage
                // unchanged.
                if (this.isSuccess() && resp.data != null) {
                    withContext(Dispatchers.IO) {
                        val account = resp.data!!
                        //本地更新
                        with(AppDatabase.getDatabase(applicationContext).accountDao()) {
                            // Clearing before inserting leaves only the returned account stored,
                            // which getAccountInfo reads back as the first row.
                            deleteAll()
                            insert(account)
                        }

                        //通知更新
                        EventBus.getDefault().post(AccountUpdateEvent())
                    }
                    //返回
                    showToast("修改成功")
                    // Runs only after the database write and the event post have finished on IO.
                    finish()
                } else {
                    showToast(this.message ?: "修改失败")
                }
            }
        }

    }

    override fun initData() {
        launch {
            // No stored account and a stored account without a number both show the same unbound
            // text.
            getAccountInfo()?.run {
                if (phoneNumber != null) {
                    findViewById<TextView>(R.id.tv_old_phone).text =
                        "当前绑定手机号：${VerifyUtils.showPhone(phoneNumber)}"
                } else {
                    findViewById<TextView>(R.id.tv_old_phone).text =
                        "当前账户未绑定手机号"
                }

            } ?: run {
                findViewById<TextView>(R.id.tv_old_phone).text =
                    "当前账户未绑定手机号"
            }
        }
    }

    //    ----------获取当前账户信息------------------------
    suspend fun getAccountInfo() =
        withContext(Dispatchers.IO) {
            // An empty table gives null; otherwise the first row is returned. The DAO is queried a
            // second time to fetch it.
            AppDatabase.getDatabase(applicationContext).accountDao().run {
                if (getAllAccount().isEmpty()) {
                    null
                } else {
                    getAllAccount()[0]
                }
            }
        }

    override fun onDestroy() {
        // Cancelling stops pending ticks from updating views after the activity is destroyed.
        timer.cancel()
        super.onDestroy()
    }
}
