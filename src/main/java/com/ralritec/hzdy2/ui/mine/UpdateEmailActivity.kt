/*
 * Lets the user change the email bound to the account: the entered address is checked, a
 * verification code is requested, and then the address and code are submitted together. The
 * send-code button is disabled for 60 seconds by a CountDownTimer, which starts only after a send
 * succeeds. Because `timer` is lateinit, `initView` must run before `sendCode` or `onDestroy`
 * touch it. After a successful bind, the stored account rows are replaced with the account
 * returned by the server and an `AccountUpdateEvent` is posted before the screen closes.
 * `initData` reads the first stored account to show the current email.
 */
package com.ralritec.hzdy2.ui.mine

import android.os.CountDownTimer
import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.Account
import com.ralritec.hzdy2.entity.AccountUpdateEvent
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.util.VerifyUtils
import kotlinx.android.synthetic.main.activity_update_email.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.info

class UpdateEmailActivity : ScopedActivity() {
    /**
     * Sixty seconds in milliseconds, converted to Long for the timer, which ticks every 1000 ms.
     */
    private val SEND_CODE_INTERVAL = 60 * 1000
    private lateinit var timer: CountDownTimer

    override fun getLayoutId(): Int = R.layout.activity_update_email

    override fun initView() {
        timer = object : CountDownTimer(SEND_CODE_INTERVAL.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The button is disabled on each tick rather than once at start, so it stays
                // disabled for the whole countdown until `onFinish` enables it again.
                tv_send_code.isEnabled = false
                // Integer division truncates, so 59,800 ms remaining is shown as "59s".
                tv_send_code.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                tv_send_code.text = "重新发送"
                tv_send_code.isEnabled = true
            }
        }

        // The email is checked for emptiness before its format, so a blank field shows the "fill
        // in" message rather than the format error.
        tv_send_code.setOnClickListener {
            val newEmail = edit_new_email.text.toString()

            // 校验字符串
            if (newEmail.isEmpty()) {
                showToast("请填写新的邮箱号")
                return@setOnClickListener
            } else if (!VerifyUtils.verifyEmail(newEmail)) {
                showToast("请填写正确的邮箱号")
                return@setOnClickListener
            }
            sendCode(newEmail)
        }

        // The email is validated as in the send-code handler, but the code is only checked for
        // being non-empty.
        btn_commit.setOnClickListener {
            val newEmail = edit_new_email.text.toString()
            val code = edit_code.text.toString()

            // 校验字符串
            if (newEmail.isEmpty()) {
                showToast("请填写新的邮箱号")
                return@setOnClickListener
            } else if (!VerifyUtils.verifyEmail(newEmail)) {
                showToast("请填写正确的邮箱号")
                return@setOnClickListener
            } else if (code.isEmpty()) {
                showToast("请填写验证码")
                return@setOnClickListener
            }

            commit(newEmail, code)
        }
    }

    /**
     * Sends {"accountName": email, "status": 0}. A thrown exception becomes null after the failure
     * toast, so the caller only reacts to real responses.
     */
    private fun sendCode(email: String) {
        launch {
            // 请求发送验证码
            val bean = withContext(Dispatchers.IO) {
                val remoteData = HashMap<String, Any?>()
                remoteData["accountName"] = email
                remoteData["status"] = 0
                try {
                    // 将请求参数转换为 JSON 字符串
                    RetrofitService.default.postVerificationCode(
                        Gson().toJson(remoteData).toRequestBody(
                            "application/json; charset=utf-8".toMediaTypeOrNull()
                        )
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                        info("网络请求失败")
                    }
                    null
                }
            }
            if (bean != null) {
                if (bean.isSuccess()) {
                    // The countdown starts only on a successful response. A failed or thrown
                    // request leaves the button enabled so the user can retry at once.
                    timer.start()
                    showToast("发送成功！")
                } else {
                    showToast(bean.message ?: "发送失败")
                }
            }
        }
    }

    private fun commit(email: String, code: String) {
        // Loading is shown before the coroutine starts and dismissed after the request on every
        // path, because exceptions are turned into null instead of escaping.
        showLoading()
        launch {
            val bean = withContext(Dispatchers.IO) {
                val remoteData = HashMap<String, Any?>()
                remoteData["accountName"] = email
                remoteData["verificationCode"] = code
                try {
                    // 将请求参数转换为 JSON 字符串
                    RetrofitService.default.bindAccount(
                        Gson().toJson(remoteData).toRequestBody(
                            "application/json; charset=utf-8".toMediaTypeOrNull()
                        )
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }
            dismissLoading()
            if (bean != null) {
                // A success status with null data is handled like a failure and shows the server
                // message or the fallback text.
                if (bean.isSuccess() && bean.data != null) {
                    withContext(Dispatchers.IO) {
                        val database = AppDatabase.getDatabase(applicationContext)
                        val account = bean.data
                        // 在协程中执行数据库操作
                        val accountDao = database.accountDao()
                        // Deleting everything before inserting leaves the returned account as the
                        // only stored row, which is the row `getAccountInfo` reads at index 0.
                        accountDao.deleteAll()
                        accountDao.insert(account)
                        // 通知修改成功，返回上一页
                        EventBus.getDefault().post(AccountUpdateEvent())
                    }
                    showToast("修改成功")
                    finish()
                } else {
                    showToast(bean.message ?: "修改失败")
                }
            }
        }
    }

    override fun initData() {
        launch {
            // The lookup runs on IO. The label is then set on the coroutine's own context, and
            // both a missing account and a missing email show the same unbound message.
            val account = getAccountInfo()
            if (account != null) {
                if (account.email != null) {
                    tv_old_email.text = "当前绑定邮箱号：" + VerifyUtils.showEmail(account.email)
                } else {
                    tv_old_email.text = "当前账户未绑定邮箱号"
                }
            } else {
                tv_old_email.text = "当前账户未绑定邮箱号"
            }
        }
    }

    private suspend fun getAccountInfo(): Account? {
        return withContext(Dispatchers.IO) {
            val accountDao = AppDatabase.getDatabase(applicationContext).accountDao()
            // Returns null when the table is empty; otherwise it returns the first stored account.
            if (accountDao.getAllAccount().isEmpty()) {
                null
            } else {
                accountDao.getAllAccount()[0]
            }
        }
    }

    override fun onDestroy() {
        // Cancelling stops pending ticks from updating `tv_send_code` after the activity is
        // destroyed.
        timer.cancel()
        super.onDestroy()
    }
}
