/*
 * Creates a new profile or edits an existing one, choosing the mode by whether an AccountChild
 * arrived in the launching intent. initView fills the form, wires the sex radio group, the
 * top-level switch and a date picker. These write the shared fields sex, toplevel and
 * birthdayValue, which are read again when saving. Save sends a JSON body of the form {"userInfo":
 * {...}} through RetrofitService off the main thread. On success it replaces the local
 * account-child table with the returned list, posts AccountChildUpdateEvent and closes the screen.
 */
package com.ralritec.hzdy2.ui.mine

import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.entity.AccountChildUpdateEvent
import com.ralritec.hzdy2.entity.RegisteUserInfo
import com.ralritec.hzdy2.entity.UpdateUserInfo
import com.ralritec.hzdy2.entity.height
import com.ralritec.hzdy2.entity.weight
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.util.CommonUtil
import com.ralritec.hzdy2.view.CustomToolbar
import com.ralritec.hzdy2.view.dialog.SimpleAlertDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus

class AddNewUserActivity : ScopedActivity() {

    /**
     * Non-null means edit mode; saveTip branches on it and updateItem takes its id from it.
     */
    private var accountChild: AccountChild? = null

    private lateinit var pvTime: TimePickerView
    /**
     * Sent as toppedLevel, 1 or 0; in edit mode it starts from the record, otherwise from 0 until
     * the switch is toggled.
     */
    var toplevel: Int = 0

    private var dialog: SimpleAlertDialog? = null

    /**
     * Sent as is; in edit mode only a record sex of "女" selects female, any other value selects
     * male.
     */
    var sex = "男"
    /**
     * A yyyy-MM-dd string from getTime or the record's birthday; in add mode it stays empty until
     * the picker is used.
     */
    var birthdayValue = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_add_new_user
    }

    override fun initView() {
        // Absent extra yields null, which keeps the screen in add mode.
        accountChild = intent.getParcelableExtra("ACCOUNT_CHILD")
        // The red asterisk marks fields treated as required.
        findViewById<TextView>(R.id.tv_name).text = Html.fromHtml("<font color='#FF455D'>*</font>姓名")
        findViewById<TextView>(R.id.tv_sex).text = Html.fromHtml("<font color='#FF455D'>*</font>性别")
        findViewById<TextView>(R.id.tv_age).text = Html.fromHtml("<font color='#FF455D'>*</font>年龄")
        val toolBar = findViewById<CustomToolbar>(R.id.toolbar)
        // sex changes only through this listener's change events; until then it keeps its earlier
        // value, so it is attached before an edit sets the buttons.
        findViewById<RadioGroup>(R.id.rg_sex).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_male -> {
                    sex = "男"
                }
                R.id.rb_female -> {
                    sex = "女"
                }
            }
        }

        if (accountChild != null) {
            findViewById<EditText>(R.id.edit_name).setText(accountChild?.userName)
            // A null birthday is passed as an empty string, so the label is derived from whatever
            // getAgeByBirth returns for it.
            findViewById<TextView>(R.id.tv_birthday).text =
                CommonUtil.getAgeByBirth(accountChild?.birthday ?: "").toString() + "岁"
            birthdayValue = accountChild?.birthday ?: ""
            findViewById<EditText>(R.id.edit_height).setText(accountChild?.height())
            findViewById<EditText>(R.id.edit_weight).setText(accountChild?.weight())
            findViewById<EditText>(R.id.edit_pwd).setText(accountChild?.userCode)
            // Reached only inside the null check above, so the record's level seeds toplevel.
            toplevel = accountChild!!.toppedLevel
            // With level 1 the switch is hidden and a static label shown, so toplevel cannot
            // change on this screen and is resent as 1.
            if (toplevel == 1) {
                findViewById<TextView>(R.id.tv_is_first).visibility = View.VISIBLE
                findViewById<Switch>(R.id.sw_is_first).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_is_first).visibility = View.GONE
                findViewById<Switch>(R.id.sw_is_first).visibility = View.VISIBLE
            }
            // Setting isChecked fires the group listener attached earlier, which brings sex in
            // line with the record.
            if (accountChild?.sex == "女") {
                findViewById<RadioButton>(R.id.rb_female).isChecked = true
                findViewById<RadioButton>(R.id.rb_male).isChecked = false
            } else {
                findViewById<RadioButton>(R.id.rb_female).isChecked = false
                findViewById<RadioButton>(R.id.rb_male).isChecked = true
            }
            toolBar.setBarTitleText("修改档案")
        } else {
            toolBar.setBarTitleText("添加新档案")
        }

        // Checked maps to level 1, unchecked to 0.
        findViewById<Switch>(R.id.sw_is_first).setOnCheckedChangeListener { buttonView, isChecked ->
            toplevel = if (isChecked) {
                1
            } else {
                0
            }
        }

        // The picker range runs from 1 January 1819 (Calendar months start at 0) to the current
        // moment, which is also the preselected date.
        val nowDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        startDate[Calendar.YEAR] = 1819
        startDate[Calendar.MONTH] = 0
        startDate[Calendar.DAY_OF_MONTH] = 1

        // The label and birthdayValue are set from the same formatted date, so a pick of 3 May
        // 2000 stores "2000-05-03" and shows the age plus "岁".
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            findViewById<TextView>(R.id.tv_birthday).text =
                CommonUtil.getAgeByBirth(getTime(date)).toString() + "岁"
            birthdayValue = getTime(date)
        })
            .setDate(nowDate)//默认选中时间
            .setRangDate(startDate, nowDate)//可选时间区间
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .build()

        findViewById<TextView>(R.id.tv_birthday).setOnClickListener {
            // The soft keyboard is hidden before the picker is shown.
            hideSoftKeyBoard()
            pvTime.show()
        }

        // A Switch keeps one change listener, so this replaces the one set above with the same
        // mapping.
        findViewById<Switch>(R.id.sw_is_first).setOnCheckedChangeListener { buttonView, isChecked ->
            toplevel = if (isChecked) {
                1
            } else {
                0
            }
        }

        findViewById<TextView>(R.id.btn_save).setOnClickListener {
            saveTip()
        }
    }

    /**
     * Edit mode updates the passed record; add mode creates a new one.
     */
    private fun saveTip() {
        if (accountChild != null) {
            updateItem(accountChild!!)
        } else {
            saveUser()
        }
    }

    private fun saveUser() {
        val userName = findViewById<EditText>(R.id.edit_name).text.toString().trim()
        val birthday = findViewById<TextView>(R.id.tv_birthday).text.toString().trim()
        val height = findViewById<EditText>(R.id.edit_height).text.toString().trim()
        val weight = findViewById<EditText>(R.id.edit_weight).text.toString().trim()
        val pwd = findViewById<EditText>(R.id.edit_pwd).text.toString().trim()
        if (userName.isEmpty()) {
            showToast("请填写姓名！")
            return
        }
        // This checks the age label's text, while the value sent is birthdayValue.
        if (birthday.isEmpty()) {
            showToast("请选择生日！")
            return
        }

        // Loading is dismissed after the IO block in every path, because a failed request returns
        // null rather than throwing.
        showLoading()
        launch {
            val result = withContext(Dispatchers.IO) {
                val body = HashMap<String, Any>()
                // An empty or unreadable height or weight (a lone ".") is sent as null here, while the
                // update path sends 0.0.
                body["userInfo"] = RegisteUserInfo(
                    birthday = birthdayValue,
                    sex = sex,
                    userName = userName,
                    userCode = pwd,
                    toppedLevel = toplevel,
                    height = if (height.isEmpty()) null else height.toDoubleOrNull(),
                    weight = if (weight.isEmpty()) null else weight.toDoubleOrNull()
                )
                // On any exception the toast is shown on the main thread and null is returned, so
                // the result block below is skipped.
                try {
                    return@withContext RetrofitService.default.addNewUser(
                        Gson().toJson(body)
                            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    return@withContext null
                }
            }
            dismissLoading()
            result?.apply {
                // Success needs both the success status and non-null data; otherwise the server
                // message or a fallback text is shown.
                if (this.isSuccess() && this.data != null) {
                    val list = this.data
                    //更新数据
                    withContext(Dispatchers.IO) {
                        val dao = AppDatabase.getDatabase(this@AddNewUserActivity).accountChildDao()
                        // deleteAll followed by insertAll leaves the local table holding exactly
                        // the server's returned list. The event is posted afterwards, so
                        // subscribers read the new rows.
                        dao.deleteAll()
                        dao.insertAll(list)
                        EventBus.getDefault().post(AccountChildUpdateEvent())
                    }
                    showToast("添加成功")
                    finish()
                } else {
                    showToast(this.message ?: "添加失败")
                }
            }
        }
    }

    /**
     * Unlike saveUser there is no birthday check; birthdayValue already holds the record's
     * birthday unless the picker changed it.
     */
    private fun updateItem(accountChild: AccountChild) {
        val userName = findViewById<EditText>(R.id.edit_name).text.toString().trim()
        val height = findViewById<EditText>(R.id.edit_height).text.toString().trim()
        val weight = findViewById<EditText>(R.id.edit_weight).text.toString().trim()
        val pwd = findViewById<EditText>(R.id.edit_pwd).text.toString().trim()
        if (userName.isEmpty()) {
            showToast("请填写姓名！")
            return
        }

        showLoading()
        launch {
            val result = withContext(Dispatchers.IO) {
                val body = HashMap<String, Any>()
                // id identifies which record the server updates.
                body["userInfo"] = UpdateUserInfo(
                    id = accountChild.id,
                    sex = sex,
                    height = if (height.isEmpty()) 0.0 else height.toDoubleOrNull() ?: 0.0,
                    weight = if (weight.isEmpty()) 0.0 else weight.toDoubleOrNull() ?: 0.0,
                    birthday = birthdayValue,
                    userCode = pwd,
                    toppedLevel = toplevel,
                    userName = userName
                )
                try {
                    return@withContext RetrofitService.default.updateUser(
                        Gson().toJson(body)
                            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    return@withContext null
                }
            }
            dismissLoading()
            result?.apply {
                // The same checks as in saveUser apply; data was checked non-null here, which the
                // later data!! relies on.
                if (this.isSuccess() && this.data != null) {
                    withContext(Dispatchers.IO) {
                        val dao = AppDatabase.getDatabase(this@AddNewUserActivity).accountChildDao()
                        dao.deleteAll()
                        dao.insertAll(this@apply.data!!)
                        EventBus.getDefault().post(AccountChildUpdateEvent())
                    }
                    showToast("更新成功")
                    finish()
                } else {
                    showToast(this.message ?: "更新失败")
                }
            }
        }
    }


    /**
     * Formats with the default locale and time zone, e.g. a Date on 3 May 2000 gives "2000-05-03".
     */
    private fun getTime(date: Date): String { //可根据需要自行截取数据显示
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {
    }
}
