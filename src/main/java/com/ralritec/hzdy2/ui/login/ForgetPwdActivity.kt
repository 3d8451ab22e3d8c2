/*
 * Lets the user set a new password for an account, using the account and an updateUUID value from
 * the launching intent. Tapping the next button checks the two entries locally. It then posts
 * accountName, password and updateUUID as a JSON body through the Retrofit service on the IO
 * dispatcher. A loading indicator is shown for the request. Success shows a toast and closes the
 * screen, while a rejected result shows the returned message.
 */
package com.ralritec.hzdy2.ui.login

import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.util.VerifyUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.jetbrains.anko.sdk27.coroutines.onClick

class ForgetPwdActivity : ScopedActivity() {

    private var account = ""
    private var updateUUID = ""
    private var isPhone = false // 是否是手机号

    override fun initView() {
        // Both extras fall back to an empty string, so a missing value is sent as an empty field.
        account = intent.getStringExtra("ACCOUNT") ?: ""
        updateUUID = intent.getStringExtra("updateUUID") ?: ""
        findViewById<TextView>(R.id.tv_account).text = account

        // 重置密码
        findViewById<TextView>(R.id.btn_next).onClick {
            updatePWD()
        }
    }


    /**
     * 重置密码
     */
    private fun updatePWD() {
        val pwd = findViewById<EditText>(R.id.edit_pwd).text.toString()
        val rePwd = findViewById<EditText>(R.id.edit_pwd_review).text.toString()
        // Checks run in order and stop at the first failure: empty, then format, then mismatch.
        when {
            pwd.isEmpty() -> showToast("请输入新密码")
            !VerifyUtils.verifyPassword(pwd) -> showToast("密码格式有误")
            pwd != rePwd -> showToast("两次密码不一致")
            else -> {
                showLoading()

                launch {
                    val result = withContext(Dispatchers.IO) {
                        var params: HashMap<String, String> = hashMapOf()
                        params["accountName"] = account
                        // rePwd equals pwd here, because the mismatch branch was ruled out above.
                        params["password"] = rePwd
                        params["updateUUID"] = updateUUID
                        try {
                            // 发起网络请求
                            RetrofitService.default.updatePassword(
                                Gson().toJson(params)
                                    .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                            )
                        } catch (e: Exception) {
                            // Any exception shows a toast on the main dispatcher and yields null,
                            // so after the loading indicator closes, nothing else runs.
                            withContext(Dispatchers.Main) { showToast("网络请求失败！") }
                            null
                        }
                    }
                    dismissLoading()
                    result?.let {
                        if (it.isSuccess()) {
                            showToast("修改成功")
                            finish()
                        } else showToast(it.message ?: "修改失败")
                    }
                }
            }
        }
    }

    override fun initData() {

    }




    override fun getLayoutId(): Int = R.layout.activity_forget_pwd

    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            fullScreen(true)
            init()
        }
    }
}
