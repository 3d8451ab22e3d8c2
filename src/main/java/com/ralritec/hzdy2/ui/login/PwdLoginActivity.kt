/*
 * Runs the password login screen: it checks the typed phone number or email, posts the credentials
 * as a JSON body, and on success stores the token, replaces the cached account and child-account
 * rows, sets a push alias and clears the activity stack. Two side paths lead to the code-entry
 * screen through one shared confirmation dialog, which asks whether the phone can receive SMS
 * before a code is requested with type 1 for code login or 2 for a forgotten password. A
 * fingerprint dialog wraps the support library's fingerprint authentication, and a
 * CancellationSignal field links the dialog's cancel button to the running request. Network calls
 * run on the IO dispatcher, and failures show a toast on the main thread.
 */
package com.ralritec.hzdy2.ui.login

import android.app.KeyguardManager
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.util.Log

import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal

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
import com.ralritec.hzdy2.view.dialog.AlertDialog

import cn.jpush.android.api.JPushInterface

import kotlinx.android.synthetic.main.activity_pwd_login.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.textChangedListener
import org.jetbrains.anko.startActivity

import java.util.ArrayList
import java.util.HashMap

class PwdLoginActivity : ScopedActivity() {
    /**
     * Saved account name. initView reads it once to fill the account field, and it is rewritten
     * only after a successful password login, so the field shows the last account that logged in.
     * It defaults to empty.
     */
    private var accountInfo: String by SpUtilKotlin("ACCOUNT_INFO", "")

    /**
     * Shared by codeLogin and forgetPWD. It is built on first use and then reused, so its message
     * and positive action must be bound again before each show.
     */
    private var dialog: AlertDialog? = null
    private var fingerDialog: AlertDialog? = null

    private var mAccount: String? = null

    /**
     * Replaced for each fingerprint attempt in fingerPrintClick. The dialog's cancel button
     * cancels whichever signal is current, and the field stays null until the first attempt.
     */
    private var cancel: CancellationSignal? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_pwd_login
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).fullScreen(true).init()
    }

    override fun initView() {
        edit_account.setText(accountInfo)

        img_back.setOnClickListener {
            onBackPressed()
        }

        btn_login.setOnClickListener {
            login()
        }

        tv_code_login.setOnClickListener {
            codeLogin()
        }

        tv_registe.setOnClickListener {
            startActivity<WebViewActivity>()
        }

        tv_forget_pwd.setOnClickListener {
            forgetPWD()
        }

        // The login button is enabled only while both fields hold text
        edit_account.textChangedListener {
            // Only this field's new text arrives as it, so the other field is read directly. For
            // example, typing an account while the password is empty keeps the button disabled.
            afterTextChanged {
                btn_login.isEnabled = !edit_pwd.text.isNullOrEmpty() && !it.isNullOrEmpty()
            }
        }

        edit_pwd.textChangedListener {
            afterTextChanged {
                btn_login.isEnabled = !edit_account.text.isNullOrEmpty() && !it.isNullOrEmpty()
            }
        }
    }

    override fun initData() {
    }

    /**
     * Accepts only a phone number here. Empty or malformed input stops at a toast and no dialog is
     * shown.
     */
    private fun forgetPWD() {
        val account = edit_account.text.toString()

        if (account.isEmpty()) {
            showToast("请填写手机号")
        } else if (!VerifyUtils.verifyPhone(account)) {
            showToast("请填写正确的手机号")
        } else {
            if (dialog == null) {
                dialog = AlertDialog(this)
                    .builder()
                    .setCancelable(false)
                    .setMsg("您的手机号" + VerifyUtils.showPhone(account) + "现在是否能接收到短信？")
                    .setNegativeButton("不能", null).setPositiveButton("能") {
                        sendCodeToInput(account, 2)
                    }
            } else {
                // Binding again is what keeps the type right: if codeLogin built the dialog first,
                // its button would otherwise still send type 1 with the old account.
                dialog?.setMsg("您的手机号" + VerifyUtils.showPhone(account) + "现在是否能接收到短信？")
                    ?.setNegativeButton("不能", null)?.setPositiveButton("能") {
                        sendCodeToInput(account, 2)
                    }
            }
            dialog?.show()
        }
    }

    private fun showFingerDialog() {
        if (fingerDialog == null) {
            fingerDialog = AlertDialog(this)
                .builder()
                .setCancelable(false)
                .setTitleImg(R.mipmap.icon_finger)
                .setTitle("“德译”的触控ID")
                .setMsg("通过Home键验证已有手机指纹")
                .setNegativeButton("取消") {
                    cancel?.cancel()
                }
        }

        // Resets the message, since an earlier failed attempt may have left the retry text on the
        // reused dialog.
        fingerDialog?.setMsg("通过Home键验证已有手机指纹")
        fingerDialog?.show()

        // Each call starts a new authentication with a new cancellation signal while the dialog is
        // visible.
        fingerPrintClick()
    }

    private fun codeLogin() {
        val account = edit_account.text.toString()

        if (account.isEmpty()) {
            showToast("请填写手机号")
        } else if (!VerifyUtils.verifyPhone(account)) {
            showToast("请填写正确的手机号")
        } else {
            if (dialog == null) {
                dialog = AlertDialog(this)
                    .builder()
                    .setCancelable(false)
                    .setMsg("您的手机号" + VerifyUtils.showPhone(account) + "现在是否能接收到短信？")
                    .setNegativeButton("不能", null).setPositiveButton("能") {
                        sendCodeToInput(account, 1)
                    }
            } else {
                dialog?.setMsg("您的手机号" + VerifyUtils.showPhone(account) + "现在是否能接收到短信？")
                    ?.setNegativeButton("不能", null)?.setPositiveButton("能") {
                        sendCodeToInput(account, 1)
                    }
            }
            dialog?.show()
        }
    }

    /**
     * Accepts either a phone number or an email. The password is not checked here, because the
     * button is enabled only while it is non-empty.
     */
    private fun login() {
        val account = edit_account.text.toString()
        val password = edit_pwd.text.toString()

        if (!VerifyUtils.verifyPhone(account) && !VerifyUtils.verifyEmail(account)) {
            showToast("请输入正确的手机号或邮箱")
        } else {
            loginByPwd(account, password)
        }
    }

    /**
     * Returns true only when the API level is at least 23, fingerprint hardware is present, the
     * lock screen is secure and at least one fingerprint is enrolled. The checks run in that
     * order, and the first one that fails shows its own toast and returns false.
     */
    private fun supportFingerprint(context: Context): Boolean {
        // Android 系统版本需大于6.0
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            showToast("您的系统版本过低，不支持指纹功能")
            return false
        }
        // 获取 KeyguardManager 和 FingerprintManager
        val keyguardManager = context.getSystemService(
            KeyguardManager::class.java
        )
        val fingerprintManager = FingerprintManagerCompat.from(context)

        if (!fingerprintManager.isHardwareDetected) {
            showToast("您的手机不支持指纹功能")
            return false
        } else if (!keyguardManager.isKeyguardSecure) {
            showToast("您还未设置锁屏，请先设置锁屏并添加一个指纹")
            return false
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            showToast("您至少需要在系统设置中添加一个指纹")
            return false
        }
        return true
    }

    private fun fingerPrintClick() {
        val fingerprintManager = FingerprintManagerCompat.from(this)
        // A new signal is needed per attempt because a signal stays cancelled once cancel has been
        // called on it.
        cancel = CancellationSignal()
        // No crypto object is passed, so a match proves only an enrolled finger and unlocks no
        // key.
        fingerprintManager.authenticate(
            null,
            0,
            cancel,
            object : FingerprintManagerCompat.AuthenticationCallback() {

                override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
                    super.onAuthenticationHelp(helpMsgId, helpString)
                }

                override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
                    super.onAuthenticationError(errMsgId, errString)
                    // Only lockout closes the dialog. Other error codes pass through with no toast
                    // and no dismiss.
                    if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                        showToast("尝试次数过多，请稍后重试")
                        fingerDialog?.dismiss()
                    }
                }

                override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                    super.onAuthenticationSucceeded(result)
                    fingerLoginSuccess()
                }

                // A finger that does not match leaves the session running, so only the message
                // changes and the user can try again.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    fingerDialog?.setMsg("指纹验证失败，请重试！")
                }
            },
            null
        )

    }

    /**
     * Opens MainActivity with no server call and no check of any stored token.
     */
    private fun fingerLoginSuccess() {
        fingerDialog?.setMsg("验证成功！")
        fingerDialog?.dismiss()

        startActivity<MainActivity>()
    }

    private fun loginByPwd(account: String, pwd: String) {
        // The indicator is dismissed once the request returns or fails, before the result is
        // examined.
        showLoading()

        launch {
            val response = withContext(Dispatchers.IO) {
                try {
                    val map: MutableMap<String, Any> = HashMap()
                    map["account"] = account
                    map["password"] = pwd
                    // The body always carries status 1 with the account and password.
                    map["status"] = 1
                    RetrofitService.default.pwdLogin(
                        Gson().toJson(map)
                            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    // The toast needs the main thread. The block then yields null, so
                    // response?.let below skips all handling.
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }
            dismissLoading()
            response?.let {
                // Both the success flag and non-null data are required. A success response without
                // data falls to the else toast.
                if (response.isSuccess() && response.data != null) {
                    // All local writes below run off the main thread, including the event post and
                    // the stack clearing.
                    withContext(Dispatchers.IO) {
                        val accountWithToken = it.data!!
                        Log.i("CodeLoginActivity------", "data----------${accountWithToken.toString()}")

                        // Written straight through to the preference store by the delegate
                        var token: String by SpUtilKotlin("TOKEN", "")
                        token = accountWithToken.token

                        val accountDao = AppDatabase.getDatabase(applicationContext).accountDao()
                        val accountChildDao = AppDatabase.getDatabase(applicationContext).accountChildDao()

                        // Each table is cleared before it is filled, so only this login's rows
                        // remain and none from a previous account.
                        accountChildDao.deleteAll()
                        accountChildDao.insertAll(accountWithToken.userInfo)

                        accountDao.deleteAll()
                        accountDao.insert(accountWithToken.account)

                        accountInfo = account

                        // Picks the first child with toppedLevel 1. If there is none, no alias is
                        // set.
                        val topAccount = getTopAccount(accountWithToken.userInfo)

                        // Inside this block it is the child account, not the response.
                        topAccount?.let {
                            Log.i("PwdLoginActivity------", "Alias----------${it.id}")

                            JPushInterface.init(this@PwdLoginActivity)
                            // The alias is the topped child's id as a string, sent under the
                            // application's sequence value.
                            JPushInterface.setAlias(this@PwdLoginActivity, HZDYApplication.sequence, it.id.toString())

                        }
                        EventBus.getDefault().post(AccountChildUpdateEvent())
                        // Runs only after the token, tables, saved account and alias steps have
                        // finished.
                        ActivityManager.clearToBottom()
                    }
                } else {
                    showToast(it.message ?: "登录失败")
                }
            }

        }
    }

    /**
     * type goes into the request's status field and, on success, into the TYPE extra with the
     * account, so InputCodeActivity gets the same value: 1 from codeLogin, 2 from forgetPWD.
     * Unlike loginByPwd, no loading indicator is shown.
     */
    private fun sendCodeToInput(account: String, type: Int) {
        launch {
            val response = withContext(Dispatchers.IO) {
                try {
                    val map: MutableMap<String, Any> = HashMap()
                    map["accountName"] = account
                    map["status"] = type
                    RetrofitService.default.postVerificationCode(
                        Gson().toJson(map)
                            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }
            response?.let {
                if (response.isSuccess()) {
                    startActivity<InputCodeActivity>("ACCOUNT" to account, "TYPE" to type)
                } else {
                    showToast(response.message ?: "发送失败")
                }
            }
        }
    }

    /**
     * Linear scan returning the first child whose toppedLevel is 1. For levels [0, 1, 1] it
     * returns the second item, and an empty list or one with no 1 gives null.
     */
    private fun getTopAccount(userInfo: ArrayList<AccountChild>): AccountChild? {
        for (item in userInfo) {
            if (item.toppedLevel == 1) {
                return item
            }
        }
        return null
    }
}
