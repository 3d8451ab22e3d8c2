/*
 * Runs the screen where the user types a verification code that was sent to the account's phone,
 * then either logs in with it or checks it before a password reset. initView reads the ACCOUNT and
 * TYPE extras, shows the masked number, builds the help dialog and hands each finished code to
 * loginByCode or checkCode. Every network call builds a JSON body on Dispatchers.IO. A thrown
 * exception shows a toast on Main and yields null, so the following ?.apply block runs only when a
 * response arrived. A successful login saves the token, replaces the stored account and child
 * rows, sets the push alias, posts an update event and clears the activity stack.
 */
package com.ralritec.hzdy2.ui.login

import android.util.Log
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
import com.ralritec.hzdy2.util.SpUtilKotlin
import com.ralritec.hzdy2.util.VerifyUtils
import com.ralritec.hzdy2.view.BottomCirTraDialog
import com.ralritec.hzdy2.view.VCode
import kotlinx.android.synthetic.main.activity_input_code.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.info
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class InputCodeActivity : ScopedActivity() {
    /**
     * 1 means code login; any other value sends a finished code to checkCode instead, and
     * sendCodeAgain sends this value as status. Stays 1 when the TYPE extra is missing.
     */
    var type: Int = 1
    /**
     * Filled from the ACCOUNT extra, or empty if that extra is absent. It is sent as phoneNumber
     * for login and as accountName for verification and resending.
     */
    var account: String = ""
    /**
     * Persisted through the SpUtilKotlin delegate under ACCOUNT_INFO; only a successful
     * loginByCode writes it.
     */
    private var accountInfo by SpUtilKotlin("ACCOUNT_INFO", "")
    /**
     * Assigned by initDialog from initView, before the click listener that shows it is attached.
     */
    lateinit var dialog: BottomCirTraDialog
    override fun getLayoutId(): Int = R.layout.activity_input_code

    override fun initImmersionBar() {
        ImmersionBar.with(this).fullScreen(true).init()
    }

    override fun initData() {

    }

    private fun initDialog() {
        dialog =
            BottomCirTraDialog(this, 0, object : BottomCirTraDialog.BottomDialogListener {
                override fun onCancelClick() {

                }

                // Position indexes the label list passed last to the constructor: 0 resends the
                // code, 1 goes back, and any other value does nothing.
                override fun onItemClick(position: Int) {
                    info(position)
                    when (position) {
                        0 -> {
                            sendCodeAgain()
                        }
                        1 -> {
                            onBackPressed()
                        }
                    }
                }

            }, listOf<String>("重新发送验证码", "换个方式登录"))
    }

    /**
     * Extras are read first because the tip text and every later request depend on account and
     * type.
     */
    override fun initView() {
        account = intent.getStringExtra("ACCOUNT") ?: ""
        type = intent.getIntExtra("TYPE", 1)
        tv_send_tips.text = "我们已将验证码发送到您${VerifyUtils.showPhone(account)}的手机上"
        initDialog()
        v_code.setOnInputListener(object : VCode.OnInputListener {
            override fun onSucess(code: String) {
                // With TYPE 2, for example, a finished code goes to checkCode rather than
                // loginByCode.
                if (type == 1) {
                    loginByCode(code)
                } else {
                    checkCode(code)
                }
            }

            override fun onInput() {

            }
        })
        tv_can_not_rec_code.onClick {
            dialog.show()
        }
    }

    private fun checkCode(code: String) {
        launch {
            withContext(Dispatchers.IO) {
                val map = HashMap<String, Any>()
                map["accountName"] = account
                map["verificationCode"] = code
                try {
                    RetrofitService.default.verificationCode(
                        Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }?.apply {
                // Both isSuccess and non-null data are required. The returned updateUUID goes to
                // the next screen, and finish removes this screen from the back stack.
                if (isSuccess() && data != null) {
                    startActivity<ForgetPwdActivity>("ACCOUNT" to account, "updateUUID" to data!!.updateUUID)
                    finish()
                } else {
                    showToast(message ?: "登录失败")
                }
            }
        }
    }

    private fun loginByCode(code: String) {
        launch {
            withContext(Dispatchers.IO) {
                val map = HashMap<String, Any>()
                map["phoneNumber"] = account
                map["verificationCode"] = code
                // Status is fixed at 1 here, unlike sendCodeAgain, which sends the current type.
                map["status"] = 1
                try {
                    RetrofitService.default.codeLogin(
                        Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                        info { "网络请求失败" }
                    }
                    null
                }
            }?.apply {
                if (isSuccess() && data != null) {
                    // Token, database and push setup run off the main thread.
                    withContext(Dispatchers.IO) {
                        var token by SpUtilKotlin("TOKEN", "")
                        token = data!!.token
                        // Inside the inner apply, deleteAll and insertAll act on the child DAO.
                        // After it closes, deleteAll and insert act on the account DAO, so each
                        // table holds only this login's rows.
                        AppDatabase.getDatabase(applicationContext).accountDao().apply {
                            AppDatabase.getDatabase(applicationContext).accountChildDao().apply {
                                deleteAll()
                                insertAll(data!!.userInfo)
                            }
                            deleteAll()
                            insert(data!!.account)
                        }
                        accountInfo = account
                        // If no child is marked as topped, no push alias is set, but the event and
                        // stack clearing still happen.
                        val topAccount = getTopAccount(data.userInfo)
                        if (topAccount != null) {
                            Log.i("InputCodeActivity------", "Alias----------" + topAccount.id)
                            JPushInterface.init(this@InputCodeActivity)
                            // The alias is the topped child's id as text, tagged with the
                            // application's sequence value.
                            JPushInterface.setAlias(
                                this@InputCodeActivity, HZDYApplication.sequence, topAccount.id.toString()
                            )
                        }
                        EventBus.getDefault().post(AccountChildUpdateEvent())
                        ActivityManager.clearToBottom()
                    }
                } else {
                    showToast(message ?: "登录失败")
                }
            }
        }
    }

    private fun sendCodeAgain() {
        launch {
            withContext(Dispatchers.IO) {
                val map = HashMap<String, Any>()
                map["accountName"] = account
                // Sending type as status keeps the resend request in the same mode as the screen.
                map["status"] = type
                try {
                    RetrofitService.default.postVerificationCode(
                        Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }?.apply {
                if (isSuccess()) {
                    showToast("发送成功！")
                } else {
                    showToast(message ?: "发送失败")
                }
            }
        }
    }

    /**
     * Linear scan that returns the first child whose toppedLevel is 1. With levels [0, 1, 1], it
     * returns the second element. It returns null for an empty list or when no child matches.
     */
    fun getTopAccount(userInfo: ArrayList<AccountChild>): AccountChild? {
        for (accountChild in userInfo) {
            if (accountChild.toppedLevel == 1) {
                return accountChild
            }
        }
        return null
    }
}
