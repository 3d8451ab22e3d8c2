/*
 * Lets the user change their password and then refreshes the locally stored account. One button
 * switches all three password fields between masked and plain text together. The commit button
 * checks the inputs, sends the old and new passwords as a JSON body on the IO dispatcher, and
 * hides the loading indicator once the request ends. On success it replaces the stored account
 * with the returned one, posts an AccountUpdateEvent and closes the screen; otherwise it shows a
 * message.
 */
package com.ralritec.hzdy2.ui.mine

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.Account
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

class UpdatePWDActivity : ScopedActivity() {
    override fun getLayoutId() = R.layout.activity_update_p_w_d

    override fun initData() {}

    override fun initView() {
        findViewById<TextView>(R.id.show_pwd).setOnClickListener {
            // Only the old-password field's state is checked, and all three fields are set to
            // match it. If that field shows plain text, all three are masked; in any other case,
            // including a null transformation, all three are shown.
            if (findViewById<EditText>(R.id.edit_old_pwd).transformationMethod == HideReturnsTransformationMethod.getInstance()) {
                findViewById<EditText>(R.id.edit_old_pwd).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                findViewById<EditText>(R.id.edit_new_pwd).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                findViewById<EditText>(R.id.edit_re_pwd).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                findViewById<TextView>(R.id.show_pwd).text = "显示密码"
            } else {
                findViewById<EditText>(R.id.edit_old_pwd).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                findViewById<EditText>(R.id.edit_new_pwd).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                findViewById<EditText>(R.id.edit_re_pwd).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                findViewById<TextView>(R.id.show_pwd).text = "隐藏密码"
            }
        }
        findViewById<TextView>(R.id.btn_commit).setOnClickListener {
            val oldPassword = findViewById<EditText>(R.id.edit_old_pwd).text.toString()
            val password = findViewById<EditText>(R.id.edit_new_pwd).text.toString()
            val rePassword = findViewById<EditText>(R.id.edit_re_pwd).text.toString()

            // The checks run in order and stop at the first failure, so at most one toast appears.
            // The confirmation has no empty check of its own: an empty confirmation fails the
            // mismatch check below.
            if (oldPassword.isEmpty()) {
                showToast("请输入旧密码")
                return@setOnClickListener
            }
            if (password.isEmpty()) {
                showToast("请输入新密码")
                return@setOnClickListener
            }
            // Only the new password is format-checked; the old one is sent as typed.
            if (!VerifyUtils.verifyPassword(password)) {
                showToast("密码格式有误")
                return@setOnClickListener
            }
            if (password != rePassword) {
                showToast("两次密码不一致")
                return@setOnClickListener
            }
            showLoading()
            launch {
                HashMap<String, String>().apply {
                    put("oldPassword", oldPassword)
                    put("password", password)
                }.also {
                    // A failed request is caught here and turns into null, so the loading
                    // indicator below is dismissed on both success and failure.
                    val result = withContext(Dispatchers.IO) {
                        try {
                            RetrofitService.default.updatePWD(
                                Gson().toJson(it).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                            )
                        } catch (e: Exception) {
                            // Toasts must be shown from the main thread, so the error message
                            // switches back from IO.
                            withContext(Dispatchers.Main) {
                                showToast("网络请求失败！")
                            }
                            null
                        }
                    }
                    dismissLoading()
                    result?.let {
                        // A success code with null data counts as a failure and shows the server
                        // message, or a fallback if there is none.
                        if (result.isSuccess() && result.data != null) {
                            withContext(Dispatchers.IO){
                                result.data.apply {
                                    // The table is cleared before the insert, and the event is
                                    // posted only after the write. Subscribers that react to it
                                    // can then read the new account.
                                    val dao = AppDatabase.getDatabase(applicationContext).accountDao()
                                    dao.deleteAll()
                                    dao.insert(this)
                                    EventBus.getDefault().post(AccountUpdateEvent())
                                }
                            }
                            // Runs back on the launching context after the database work, so the
                            // toast and finish() are called from the main thread.
                            showToast("修改成功")
                            finish()
                        } else {
                            showToast(result.message ?: "修改失败")
                        }
                    }
                }
            }
        }
    }
}
