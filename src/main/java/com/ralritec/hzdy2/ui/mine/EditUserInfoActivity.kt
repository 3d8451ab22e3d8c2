/*
 * Edits one AccountChild passed in through the intent, sends the changes to the server, and on
 * success replaces the locally stored account list with the list the server returns. initView
 * fills the form from the extra and wires the top switch and the save button. The switch listener
 * writes toplevel and updateTop, and updateItem later reads them when it builds the request.
 * updateItem checks the fields, sends the request on the IO dispatcher, and then updates the
 * database, posts an event and closes the screen.
 */
package com.ralritec.hzdy2.ui.mine

import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.entity.AccountChildUpdateEvent
import com.ralritec.hzdy2.entity.UpdateUserInfo
import com.ralritec.hzdy2.entity.height
import com.ralritec.hzdy2.entity.weight
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.util.CommonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus

class EditUserInfoActivity : ScopedActivity() {
    private var accountChild: AccountChild? = null
    private var toplevel = 0//0非置顶1置顶
    /**
     * Becomes true on the first switch change and is never reset, so toplevel overrides the stored
     * level only once the user has touched the switch.
     */
    private var updateTop = false
    override fun getLayoutId(): Int {
        return R.layout.activity_edit_user_info
    }

    override fun initView() {
        // Every later field read uses safe calls, so a missing extra shows empty or null text
        // rather than failing here.
        accountChild = getIntent().getParcelableExtra<AccountChild>("ACCOUNT_CHILD")
        findViewById<TextView>(R.id.tv_name).text =
            Html.fromHtml("<font color='#FF455D'>*</font>姓名")
        findViewById<EditText>(R.id.edit_name).setText(accountChild?.userName)
        findViewById<TextView>(R.id.edit_sex).text = accountChild?.sex
        findViewById<TextView>(R.id.edit_age).text =
            "${CommonUtil.getAgeByBirth(accountChild?.birthday ?: "")}岁"
        findViewById<EditText>(R.id.edit_height).setText(accountChild?.height())
        findViewById<EditText>(R.id.edit_weight).setText(accountChild?.weight())
        findViewById<EditText>(R.id.edit_pwd).setText(accountChild?.userCode)
        // For a topped user the switch is hidden, so updateTop stays false and the stored level of
        // 1 is sent unchanged.
        if (accountChild?.toppedLevel == 1) {//置顶用户不能被修改
            findViewById<TextView>(R.id.tv_is_first).visibility = View.VISIBLE
            findViewById<Switch>(R.id.sw_is_first).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_is_first).visibility = View.GONE
            findViewById<Switch>(R.id.sw_is_first).visibility = View.VISIBLE
        }
        // Toggling on and back off still leaves updateTop true, so 0 is sent instead of the stored
        // value.
        findViewById<Switch>(R.id.sw_is_first).setOnCheckedChangeListener { buttonView, isChecked ->
            updateTop = true
            toplevel = if (isChecked) 1 else 0
        }
        findViewById<TextView>(R.id.btn_save).setOnClickListener {
            updateItem(accountChild!!)
        }

    }

    override fun initData() {

    }

    private fun updateItem(accountChild: AccountChild) {//修改
        val name = findViewById<EditText>(R.id.edit_name).text.toString().trim()
        val height = findViewById<EditText>(R.id.edit_height).text.toString().trim()
        val weight = findViewById<EditText>(R.id.edit_weight).text.toString().trim()
        val pwd = findViewById<EditText>(R.id.edit_pwd).text.toString().trim()
        // Both checks run before showLoading, so returning early never leaves the loading
        // indicator on screen.
        if (name.isEmpty()) {
            showToast("请填写姓名！")
            return
        }
        if (pwd.isEmpty()) {
            showToast("请填写用户码！")
            return
        }
        showLoading()
        launch {
            val result = withContext(Dispatchers.IO) {
                // 创建 Map 来存储你想要发送的数据
                val jsonMap = HashMap<String, Any>()
                // The stored toppedLevel is sent unless the switch was toggled. Height and weight
                // left empty, or unreadable (a lone "."), are sent as 0.0.
                val userInfo = UpdateUserInfo(
                    accountChild.id,
                    accountChild.birthday.toString(),
                    accountChild.sex.toString(),
                    name,
                    if (updateTop) toplevel else accountChild.toppedLevel,
                    if (height.isEmpty()) 0.0 else height.toDoubleOrNull() ?: 0.0,
                    if (weight.isEmpty()) 0.0 else weight.toDoubleOrNull() ?: 0.0,
                    pwd,
                )
                // 添加数据到 Map
                jsonMap["userInfo"] = userInfo
                // On an exception the toast is moved to the main thread because this block runs on
                // IO, and null is returned so every result handling below is skipped.
                try {
                    // 将 Map 转换为 JSON 字符串
                    RetrofitService.default.updateUser(
                        Gson().toJson(jsonMap).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }
            // Runs after both success and failure, before the result is examined.
            dismissLoading()
            if (result != null) {
                if (result.isSuccess() && result.data != null) {
                    val dataList = result.data
                    withContext(Dispatchers.IO) {
                        val db = AppDatabase.getDatabase(this@EditUserInfoActivity)
                        val dao = db.accountChildDao()
                        // Clearing and then inserting makes the table hold exactly the server's
                        // list; the event is posted only after the insert, so subscribers read the
                        // new rows.
                        dao.deleteAll()
                        dao.insertAll(dataList)
                        EventBus.getDefault().post(AccountChildUpdateEvent())
                    }
                    showToast("更新成功")
                    finish()
                } else {
                    // A failure with no server message falls back to a fixed text.
                    showToast(result.message ?: "更新失败")
                }
            }


        }
    }
}
