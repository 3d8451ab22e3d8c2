/*
 * Finishes sign-up by collecting a name, birthday, sex and an optional user code, and joins them
 * with the account name, verification code and password passed in through the intent. initView
 * reads those extras, wires the sex radio group and a year-month-day date picker, and routes the
 * finish button to regist. regist checks the input and posts a JSON body to the register endpoint
 * on the IO dispatcher. On success it saves the token, replaces the local account and child
 * tables, binds a push alias, posts an update event and clears the activity stack; failures show
 * toasts.
 */
package com.ralritec.hzdy2.ui.login

import android.util.Log
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.app.HZDYApplication
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.entity.AccountChildUpdateEvent
import com.ralritec.hzdy2.entity.AccountWithToken
import com.ralritec.hzdy2.entity.RegisteUserInfo
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.manager.ActivityManager
import com.ralritec.hzdy2.util.SpUtilKotlin
import cn.jpush.android.api.JPushInterface
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_input_user_info.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

class InputUserInfoActivity : ScopedActivity() {
    private lateinit var pvTime: TimePickerView
    /**
     * Delegated to SpUtilKotlin under the key ACCOUNT_INFO with an empty default, so assigning it
     * in regist stores the last account name.
     */
    private var accountInfo by SpUtilKotlin("ACCOUNT_INFO", "")
    var accountName: String = ""
    var verificationCode: String = ""
    var password: String = ""
    /**
     * Set in initView before any listener or regist can read it; reading it earlier would throw.
     */
    private lateinit var sex: String

    override fun getLayoutId(): Int = R.layout.activity_input_user_info

    override fun initView() {
        accountName = intent.getStringExtra("accountName") ?: ""
        verificationCode = intent.getStringExtra("verificationCode") ?: ""
        password = intent.getStringExtra("password") ?: ""
        // Stays the default until the radio group reports a change, so a user who never touches
        // the group registers with the male string.
        sex = getString(R.string.male)

        rg_sex.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_female) sex = getString(R.string.female)
            else if (checkedId == R.id.rb_male) sex = getString(R.string.male)
        }

        // The picker's range runs from 1819-01-01 to the current moment, which is also the initial
        // selection; Calendar months are zero-based, so month 0 is January.
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        startDate.set(1819, 0, 1)
        // The boolean array shows only the year, month and day wheels; the chosen date is written
        // to tv_birthday as text, which regist later sends as the age field.
        pvTime = TimePickerBuilder(this@InputUserInfoActivity,
            OnTimeSelectListener { date, v -> tv_birthday.text = getTime(date) }
        ).setDate(selectedDate)
            .setRangDate(startDate, selectedDate)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .build()
        tv_birthday.setOnClickListener {
            hideSoftKeyBoard()
            pvTime.show()
        }
        btn_finish.onClick {
            regist()
        }
    }

    private fun regist() {
        val name = edit_name.text.toString().trim()
        val age = tv_birthday.text.toString().trim()
        val userCode = edit_user_code.text.toString().trim()
        // Name is checked before birthday, so only the first missing field is reported; the user
        // code may be empty.
        when {
            name.isEmpty() -> showToast("请填写姓名！")
            age.isEmpty() -> showToast("请选择出生日期！")
            else -> {
                showLoading()
                launch {
                    // Yields the register response, or null when building the body or the call
                    // throws, in which case the catch switches to Main for the toast.
                    val res = withContext(Dispatchers.IO) {
                        val params = hashMapOf<String, Any>()
                        params["accountName"] = accountName
                        params["verificationCode"] = verificationCode
                        params["password"] = password
                        params["status"] = 1
                        params["userInfo"] = RegisteUserInfo(age, sex, name, userCode)
                        try {
                            val body: RequestBody = Gson().toJson(params)
                                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                            RetrofitService.default.register(body)
                        } catch (e: Exception) {
                            withContext(Dispatchers.Main) {
                                showToast("网络请求失败！")
                            }
                            null
                        }
                    }
                    // Runs after the IO block whichever way it ended, so the loading indicator is
                    // hidden on both success and failure.
                    dismissLoading()
                    res?.let {
                        // Both conditions are needed because the non-null assertion on the next
                        // lines relies on data being present.
                        if (it.isSuccess() && res.data != null) {
                            withContext(Dispatchers.IO) {
                                val account = it.data!!
                                var token by SpUtilKotlin("TOKEN", "")
                                token = account.token
                                val accountDao =
                                    AppDatabase.getDatabase(applicationContext).accountDao()
                                val accountChildDao =
                                    AppDatabase.getDatabase(applicationContext).accountChildDao()
                                // Each table is cleared before insert, so it holds only the newly
                                // registered account's rows.
                                accountChildDao.deleteAll()
                                accountChildDao.insertAll(account.userInfo)
                                accountDao.deleteAll()
                                accountDao.insert(account.account)
                                //存储上次登录的帐号
                                accountInfo = accountName
                                val child = getTopAccount(account.userInfo)
                                child?.let {
                                    Log.i(
                                        "InputUserInfoActivity------",
                                        "Alias----------" + child.id
                                    )
                                    // JPush is initialised before the alias is set; the alias is
                                    // the topped child's id, tagged with HZDYApplication.sequence.
                                    JPushInterface.init(this@InputUserInfoActivity)
                                    JPushInterface.setAlias(
                                        this@InputUserInfoActivity,
                                        HZDYApplication.sequence,
                                        child.id.toString())
                                }

                                EventBus.getDefault().post(AccountChildUpdateEvent())

                                ActivityManager.clearToBottom()
                            }
                        } else {
                            // Also reached when the call succeeds but returns no data; a null
                            // message falls back to the default text.
                            showToast(it.message ?: "登录失败")
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns the first child whose toppedLevel is 1; for levels [0, 1, 1] that is the second
     * element, and an empty list or no match gives null, so no alias is set.
     */
    fun getTopAccount(accountChildList: ArrayList<AccountChild>): AccountChild? {
        accountChildList.forEach { child ->
            if (child.toppedLevel == 1) {
                return child
            }
        }
        return null
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .fullScreen(true)
            .init()
    }

    override fun initData() {}

    /**
     * Builds a new formatter on each call; for example, 3 May 1990 becomes 1990-05-03.
     */
    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }


}
