/*
 * Runs a registration screen where the user enters a phone number or email, requests a
 * verification code and sets a password. The send button checks the address, then sendCode posts
 * it as JSON on the IO dispatcher. Only a successful reply starts a 60-second countdown that keeps
 * the button disabled. The next button validates every field locally and passes account, code and
 * password to InputUserInfoActivity. The timer is created in initView, and both sendCode and
 * onDestroy use it afterwards.
 */
package com.ralritec.hzdy2.ui.login

import android.os.CountDownTimer
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.util.VerifyUtils
import kotlinx.android.synthetic.main.activity_registe.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.jetbrains.anko.startActivity

class RegisteActivity: ScopedActivity() {

    var list:List<String>?=null

    /**
     * 发送验证码的间隔时间
     */
    private val SEND_CODE_INTERVAL = 60 * 1000
    /**
     * Assigned in initView, so initView must run before sendCode or onDestroy touch it.
     */
    private lateinit var timer: CountDownTimer

    override fun getLayoutId(): Int = R.layout.activity_registe

    override fun initData() {
    }

    override fun initView() {
        img_back.apply {
            setOnClickListener { onBackPressed() }
        }
        btn_next.setOnClickListener { next() }
        tv_go_login.setOnClickListener { startActivity<PwdLoginActivity>();finish()}

        // 重新计时
        timer = object: CountDownTimer(SEND_CODE_INTERVAL.toLong(), 1000) {
            // Runs about once a second. Integer division truncates, so 59,400 ms left shows "59s".
            // The button is disabled again on every tick.
            override fun onTick(millisUntilFinished: Long) {
                tv_send_code.isEnabled = false
                tv_send_code.text = "${millisUntilFinished / 1000}s"
            }

            // Fires after the full 60 s and restores the resend label and click handling.
            override fun onFinish() {
                tv_send_code.text = "重新发送"
                tv_send_code.isEnabled = true
            }
        }

        // The empty check runs before the format check. An address passes if it is either a valid
        // phone number or a valid email.
        tv_send_code.setOnClickListener {
            val address = edit_address.text.toString()

            if (address.isEmpty()) {
                showToast("请填写手机号或邮箱")
                return@setOnClickListener
            }

            if (!VerifyUtils.verifyPhone(address) && !VerifyUtils.verifyEmail(address)) {
                showToast("请输入正确的手机号或邮箱")
                return@setOnClickListener
            }

            sendCode(address)
        }

    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .apply {
                fullScreen(true)
                init()
            }
    }

    private fun sendCode(phone: String) { launch {
        // The request is built and sent off the main thread. On any exception the toast is
        // switched back to Main and the block yields null, so nothing after it runs.
        val entity = withContext(Dispatchers.IO) {
            val reqParams = HashMap<String, Any>()
            reqParams["accountName"] = phone
            reqParams["status"] = 0
            try {
                RetrofitService.default.postVerificationCode(
                    Gson().toJson(reqParams)
                        .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                )
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { showToast("网络请求失败！") }
                null
            }
        }

        // The countdown starts only on a success reply, so a rejected request leaves the button
        // usable.
        entity?.let {
            if (it.isSuccess()) {
                timer.start()
                showToast("发送成功！")
            } else {
                showToast(it.message ?: "发送失败")
            }
        }
    } }

    /**
     * Makes no server call. The when branches are checked top to bottom and only the first failure
     * is shown. The code is only checked for being non-empty.
     */
    private fun next() {
        val address = edit_address.text.toString()
        val code = edit_code.text.toString()
        val pwd = edit_pwd.text.toString()
        val reviewPwd = edit_pwd_review.text.toString()

        when {
            address.isEmpty() -> showToast("请填写手机号或邮箱")
            !VerifyUtils.verifyPhone(address) && !VerifyUtils.verifyEmail(address) -> showToast("请输入正确的手机号或邮箱")
            code.isEmpty() -> showToast("请填写验证码")
            pwd.isEmpty() -> showToast("请输入密码")
            !VerifyUtils.verifyPassword(pwd) -> showToast("密码格式有误")
            reviewPwd != pwd -> showToast("两次密码不一致")
            else -> startActivity<InputUserInfoActivity>(
                "accountName" to address,
                "verificationCode" to code,
                "password" to pwd
            )
        }

    }

    /**
     * Cancelling first stops pending ticks from updating views of a destroyed activity.
     */
    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }
}
