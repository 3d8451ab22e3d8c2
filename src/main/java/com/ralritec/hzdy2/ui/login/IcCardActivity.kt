/*
 * Handles sign-in by card number and password. initView wires the login button and the agreement
 * check icon, and builds the agreement text with two tappable links. The isAgree flag is shared
 * between the check icon and login. login checks the inputs, sends them as a JSON request off the
 * main thread, and on success saves the token and account data. It then registers a push alias,
 * posts an update event and opens MainActivity in place of this screen.
 */
package com.ralritec.hzdy2.ui.login

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.app.HZDYApplication
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.entity.AccountChildUpdateEvent
import com.ralritec.hzdy2.entity.AccountWithToken
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.manager.ActivityManager
import com.ralritec.hzdy2.ui.main.MainActivity
import com.ralritec.hzdy2.ui.splash.WebViewActivity
import com.ralritec.hzdy2.util.SpUtilKotlin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class IcCardActivity : ScopedActivity() {

    /**
     * Starts false and is flipped only by tapping the check icon; login refuses to continue while
     * it is false.
     */
    private var isAgree = false
    /**
     * Stored through SpUtilKotlin under the key "ACCOUNT_INFO" with an empty default; it is set to
     * the card number after a successful login.
     */
    private var accountInfo by SpUtilKotlin("ACCOUNT_INFO", "")
    override fun initView() {
        findViewById<TextView>(R.id.btn_login).setOnClickListener {
            login()
        }
        findViewById<TextView>(R.id.check_icon).setOnClickListener {
            // The image is picked for the state being entered before the flag flips: when false,
            // the selected image is shown, then the flag becomes true.
            if (isAgree) {
                findViewById<TextView>(R.id.check_icon).setBackgroundResource(R.mipmap.user_unselect)
            } else {
                findViewById<TextView>(R.id.check_icon).setBackgroundResource(R.mipmap.user_selected)
            }
            isAgree = !isAgree
        }
        initAgree()

    }

    /**
     * The agreement line is made from four SpannableStrings appended in order. Only the second and
     * fourth carry a ClickableSpan.
     */
    private fun initAgree() {
        val ssb1 = SpannableString("已阅读并且同意德译")
        val ssb2 = SpannableString("《用户协议》")
        val ssb3 = SpannableString("及")
        val ssb4 = SpannableString("《隐私政策》")
        ssb2.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens WebViewActivity with "type" 2 and the page to show in "pageUrl".
                startActivity<WebViewActivity>("type" to 2,"pageUrl" to "http://203.0.113.1:8099/html/user_agreement/user_agreement.html")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The span keeps the link styling applied by super but drops the underline.
                ds.isUnderlineText = false
            }
        }, 0, ssb2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        ssb4.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<WebViewActivity>("pageUrl" to "http://203.0.113.1:8099/html/user_agreement/privacy_agreement.html", "type" to 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, 0, ssb2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.user_agree).append(ssb1)
        findViewById<TextView>(R.id.user_agree).append(ssb2)
        findViewById<TextView>(R.id.user_agree).append(ssb3)
        findViewById<TextView>(R.id.user_agree).append(ssb4)

        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans, so
        // the links would not respond.
        findViewById<TextView>(R.id.user_agree).movementMethod = LinkMovementMethod.getInstance()
    }
    private fun login() {
        val cardNum: String = findViewById<EditText>(R.id.edit_card_num).text.toString()
        val pwd: String = findViewById<EditText>(R.id.edit_psw).text.toString()
        // The checks run in order: card number, then password, then agreement. The first one that
        // fails shows a toast and returns before showLoading, so no loading indicator is left
        // showing.
        if (cardNum.isEmpty()) {
            showToast("请输入卡号")
            return
        }
        if (pwd.isEmpty()) {
            showToast("请输入密码")
            return
        }
        if (!isAgree) {
            showToast("请先阅读并同意用户协议及隐私政策")
            return
        }
        showLoading()
        launch {
            // The IO block yields the response, or null when the call throws. That error toast is
            // shown on Main, so a null result needs no further handling below.
            val result = withContext(Dispatchers.IO) {
                val params = HashMap<String, Any>()
                params["cardNo"] = cardNum
                params["password"] = pwd
                // The request body is the Gson JSON of this map, with status fixed at 1.
                params["status"] = 1

                try {
                    RetrofitService.default.cardLogin(
                        (Gson().toJson(params)).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }
            // The loading indicator is dismissed before the result is examined, whatever the
            // outcome.
            dismissLoading()
            if (result != null) {
                // Both the success check and non-null data are required; anything else falls
                // through to the message toast.
                if (result.isSuccess() && result.data != null) {
                    withContext(Dispatchers.IO) {
                        val accountWithToken = result.data
                        var token by SpUtilKotlin("TOKEN", "")
                        token = accountWithToken.token
                        val accountDao =
                            AppDatabase.getDatabase(applicationContext).accountDao()
                        val accountChildDao =
                            AppDatabase.getDatabase(applicationContext).accountChildDao()
                        // Each table is cleared before the insert, so only the children and the
                        // single account from this response remain stored.
                        accountChildDao.deleteAll()
                        accountChildDao.insertAll(accountWithToken.userInfo)
                        accountDao.deleteAll()
                        accountDao.insert(accountWithToken.account)
                        accountInfo = cardNum
                        // If no child has toppedLevel 1, account is null and push alias setup is
                        // skipped.
                        val account = getTopAccount(accountWithToken.userInfo)
                        account?.let {
                            Log.i("CodeLoginActivity------", "Alias----------" + account.id)
                            JPushInterface.init(this@IcCardActivity);
                            // The alias is the chosen child's id as a string, sent with
                            // HZDYApplication.sequence.
                            JPushInterface.setAlias(
                                this@IcCardActivity,
                                HZDYApplication.sequence,
                                account.id.toString()
                            )
                        }
                        EventBus.getDefault().post(AccountChildUpdateEvent())
                        ActivityManager.clear()
                        startActivity<MainActivity>(
                            "ACCOUNT" to accountWithToken.account,
                            "ACCOUNT_CHILD" to accountWithToken.userInfo
                        )
                        finish()
                    }
                } else {
                    // Falls back to a fixed text when the server gives no message.
                    showToast(result.message ?: "登录失败")
                }
            }
        }
    }
    /**
     * Scans in list order and returns the first child whose toppedLevel is 1. For example, levels
     * [0, 1, 1] give the second element. An empty list or no match gives null.
     */
    fun getTopAccount(userInfo: ArrayList<AccountChild>): AccountChild? {
        for (accountChild in userInfo) {
            if (accountChild.toppedLevel == 1) return accountChild
        }
        return null
    }
    override fun getLayoutId(): Int = R.layout.activity_ic_card

    override fun initData() {

    }
}
