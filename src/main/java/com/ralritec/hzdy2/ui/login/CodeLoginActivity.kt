/*
 * Signs a user in with a phone number and an SMS verification code. Tapping send checks the number
 * and posts it to the code endpoint. On success, a 60-second CountDownTimer keeps the send button
 * disabled and shows the seconds left. Tapping login checks the phone, code and agreement box,
 * then posts them. A successful reply stores the token, replaces the local account and child
 * records, may register a push alias, and opens MainActivity. The timer is built in initView and
 * cancelled in onDestroy, so initView must run before either uses it.
 */
package com.ralritec.hzdy2.ui.login

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.app.HZDYApplication
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.entity.AccountChildUpdateEvent
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.manager.ActivityManager
import com.ralritec.hzdy2.ui.main.MainActivity
import com.ralritec.hzdy2.ui.splash.WebViewActivity
import com.ralritec.hzdy2.util.SpUtilKotlin
import com.ralritec.hzdy2.util.VerifyUtils
import kotlinx.android.synthetic.main.activity_code_login.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.info
import org.jetbrains.anko.startActivity

/**
 *  验证码登录页面
 * */
class CodeLoginActivity : ScopedActivity() {
    /**
     * Flips on each tap of check_icon and gates login; it starts false, so the user must tap once
     * before logging in.
     */
    private var isAgree = false
    private var phone: String? = null
    private lateinit var timer: CountDownTimer
    /**
     * Milliseconds: 60 * 1000 = 60000, turned into a Long when the timer is built.
     */
    private val SEND_CODE_INTERVAL = 60 * 1000     //倒计时60s
    /**
     * Set from the KEY_IS_PUSH preference during a successful login; true turns on push alias
     * registration.
     */
    var isPush = false

    /**
     * Delegated to shared preferences under ACCOUNT_INFO; a successful login writes the phone
     * number into it.
     */
    private var accountInfo: String by SpUtilKotlin("ACCOUNT_INFO", "")

    companion object {
        // Starts the page with no extras, since nothing is read from its intent.
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CodeLoginActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_code_login

    override fun initData() {
    }

    override fun initView() {
        img_back.setOnClickListener {
            finish()
        }

        // the stored account is read here but not used
        accountInfo.length

        // An empty number and a number that fails VerifyUtils each show their own toast and stop
        // before any request is sent.
        tv_send_code.setOnClickListener {
            val inputPhone = edit_phone.text.toString()
            if (inputPhone.isEmpty()) {
                showToast("请输入手机号")
                return@setOnClickListener
            }
            if (!VerifyUtils.verifyPhone(inputPhone)) {
                showToast("请输入正确的手机号")
                return@setOnClickListener
            }
            sendCode(inputPhone)
        }
        // Ticks every 1000 ms over 60000 ms and is started only after a successful send. At 42300
        // ms left the label reads 42s, because integer division drops the fraction.
        timer = object : CountDownTimer(SEND_CODE_INTERVAL.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_send_code.isEnabled = false
                tv_send_code.text = "${millisUntilFinished / 1000}" + "s"
            }

            override fun onFinish() {
                tv_send_code.text = "重新发送"
                tv_send_code.isEnabled = true
            }

        }
        // Account login replaces this page instead of stacking on top of it.
        tv_account_login.setOnClickListener {
            startActivity<IcCardActivity>()
            finish()
        }
        tv_registe.setOnClickListener {
            startActivity<WebViewActivity>()
        }
        btn_login.setOnClickListener {
            login()
        }
        // The icon is chosen from the current state before the flag flips, so the icon and isAgree
        // stay in step.
        check_icon.setOnClickListener {
            if (isAgree) {
                check_icon.backgroundResource = R.mipmap.user_unselect
            } else {
                check_icon.backgroundResource = R.mipmap.user_selected
            }
            isAgree = !isAgree
        }
        initAgree()
    }

    /**
     * Builds the agreement sentence from four pieces: plain text, a clickable user agreement, a
     * plain joining word and a clickable privacy policy. Each link opens WebViewActivity with type
     * 2 and a pageUrl extra. updateDrawState removes the underline, and LinkMovementMethod lets
     * the spans receive taps.
     */
    private fun initAgree() {
        val agree1 = SpannableString("已阅读并且同意晨光")
        val agree2 = SpannableString("《用户协议》")
        agree2.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<WebViewActivity>(Pair("type", 2), Pair("pageUrl", "http://203.0.113.10:8099/html/user_agreement/user_agreement.html"))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, 0, agree2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val agree3 = SpannableString("及")
        val agree4 = SpannableString("《隐私政策》")
        agree4.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<WebViewActivity>(Pair("pageUrl", "http://203.0.113.10:8099/html/user_agreement/privacy_agreement.html"), Pair("type", 2))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, 0, agree2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        user_agree.append(agree1)
        user_agree.append(agree2)
        user_agree.append(agree3)
        user_agree.append(agree4)
        user_agree.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Checks phone, then code, then agreement, and shows only the first failing message. Unlike
     * sendCode, it does not check the phone format here.
     */
    private fun login() {
        val phone = edit_phone.text.toString()
        val code = edit_code.text.toString()
        if (phone.isEmpty()) {
            showToast("请输入手机号")
            return
        } else if (code.isEmpty()) {
            showToast("请输入验证码")
            return
        } else if (!isAgree) {
            showToast("请先阅读并同意用户协议及隐私政策")
            return
        }
        // The loading view shows before the request and is dismissed once it returns or fails,
        // before the response is inspected.
        showLoading()
        launch {
            val response = withContext(Dispatchers.IO) {
                val data = HashMap<String, Any>()
                data["phoneNumber"] = phone
                data["verificationCode"] = code
                data["status"] = 1
                try {
                    return@withContext RetrofitService.default.codeLogin(
                        Gson().toJson(data).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    // Any exception from the call becomes a toast on the main thread and a null
                    // result, so the coroutine returns right after dismissing loading.
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    return@withContext null
                }
            }
            dismissLoading()
            if (response == null)
                return@launch
            if (response.isSuccess() && response.data != null) {
                // These writes run on the IO dispatcher. Deleting before inserting leaves the
                // tables holding only this login's account and children.
                withContext(Dispatchers.IO) {
                    val data = response.data!!
                    // Local delegate to the TOKEN preference; assigning to it saves the token.
                    var token: String by SpUtilKotlin("TOKEN", "")
                    token = data.token
                    val accountDao = AppDatabase.getDatabase(applicationContext).accountDao()
                    val accountChildDao = AppDatabase.getDatabase(applicationContext).accountChildDao()
                    accountChildDao.deleteAll()
                    accountChildDao.insertAll(data.userInfo)
                    accountDao.deleteAll()
                    accountDao.insert(data.account)
                    accountInfo = phone
                    val child = getTopAccount(data.userInfo)
                    if (child != null) {
                        // A push alias is set only when a child with toppedLevel 1 exists and
                        // KEY_IS_PUSH is true. The alias is that child's id as text.
                        isPush = SpUtilKotlin.getValue("KEY_IS_PUSH", false)
                        if (isPush) {
                            JPushInterface.init(this@CodeLoginActivity)
                            JPushInterface.setAlias(
                                this@CodeLoginActivity,
                                HZDYApplication.sequence,
                                child.id.toString()
                            )
                        }
                    }
                    // The event is posted after both tables are rewritten, so subscribers that
                    // query them see the new children.
                    EventBus.getDefault().post(AccountChildUpdateEvent())
                    // ActivityManager.clear() runs before MainActivity starts; MainActivity gets
                    // the account and the full child list as extras.
                    ActivityManager.clear()
                    startActivity<MainActivity>(
                        Pair("ACCOUNT", data.account),
                        Pair("ACCOUNT_CHILD", data.userInfo)
                    )
                    finish()
                }
            } else {
                showToast(response.message ?: "登录失败")
            }
        }
    }

    /**
     * Scans in order and returns the first child whose toppedLevel is 1, or null for an empty list
     * or no match. For levels [0, 1, 1] it returns the second element.
     */
    fun getTopAccount(userInfo: ArrayList<AccountChild>): AccountChild? {
        for (child in userInfo) {
            if (child.toppedLevel == 1) {
                return child
            }
        }
        return null
    }

    /**
     * Makes the page full screen through ImmersionBar.
     */
    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.fullScreen(true)
        immersionBar.init()
    }

    /**
     * Posts the phone as accountName with status 3. The timer starts only on a success response,
     * so a failed send leaves the button usable. A caught exception yields null and ends after its
     * toast.
     */
    private fun sendCode(phone: String) {
        launch {
            val response = withContext(Dispatchers.IO) {
                val data = HashMap<String, Any>()
                data["accountName"] = phone
                data["status"] = 3
                try {
                    return@withContext RetrofitService.default.postVerificationCode(
                        Gson().toJson(data).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                        info("网络请求失败")
                    }
                    return@withContext null
                }
            }
            if (response == null)
                return@launch

            if (response.isSuccess()) {
                timer.start()
                showToast("发送成功！")
            } else {
                showToast(response.message ?: "发送失败")
            }
        }
    }

    /**
     * Cancelling before super.onDestroy stops pending ticks from writing to the views of a
     * destroyed activity.
     */
    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }
}
