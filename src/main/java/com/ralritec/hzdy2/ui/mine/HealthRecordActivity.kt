/*
 * Shows the user's account-child records in a list and lets the user open, promote to top, or
 * delete one. On start, initData fills the adapter straight from the server without writing the
 * database. Promote and delete each send the record id as JSON. On success they overwrite the
 * local accountChild table with the returned list and post AccountChildUpdateEvent, which
 * onMessageEvent answers by reloading the adapter from the database, so after a change the list
 * shows the stored rows.
 */
package com.ralritec.hzdy2.ui.mine

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.adapter.UserRecordAdapter
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.app.HZDYApplication
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.entity.AccountChildUpdateEvent
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.util.CommonUtil
import com.ralritec.hzdy2.view.dialog.SimpleAlertDialog
import kotlinx.android.synthetic.main.activity_health_record.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.margin
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

//我的档案
class HealthRecordActivity : ScopedActivity() {

    /**
     * Created in initView; initData and onMessageEvent both use it, so it must be assigned before
     * either runs or lateinit access throws.
     */
    private lateinit var recordAdapter: UserRecordAdapter
    /**
     * Replaced with a new dialog each time deleteTip runs.
     */
    private lateinit var dialog: SimpleAlertDialog


    override fun getLayoutId(): Int {
        return R.layout.activity_health_record
    }

    override fun initData() {
        showLoading()
        launch {
            // The request runs on the IO dispatcher; an exception switches to Main for the toast
            // and yields null, so after loading is dismissed nothing else happens.
            val result = withContext(Dispatchers.IO) {
                try {
                    RetrofitService.default.getAllRecord()
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }
            dismissLoading()
            if (result != null) {
                // A failed status or null data shows the server's message, or the fallback text
                // when that message is null.
                if (!result.isSuccess() || result.data == null) {
                    showToast(result.message ?: "查询失败")
                } else {
                    val data = result.data
                    Log.i("------------", "---H-----------" + result.data)
                    // Fills the list from the server reply only; the database is not updated here.
                    recordAdapter.setNewData(data)
                }
            }
        }

    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_toolbar_action).setOnClickListener {
            // Sends a null ACCOUNT_CHILD with the same is_new value that the edit path uses.
            startActivity<AddNewUserActivity>("ACCOUNT_CHILD" to null, "is_new" to 0)
        }

        val list = mutableListOf<AccountChild>()
        recordAdapter = UserRecordAdapter(list)


        recordAdapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            val item = recordAdapter.getItem(i)!!
        }

        recordAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val item = recordAdapter.getItem(i)!!
        }

        recordAdapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            val item = baseQuickAdapter.getItem(i) as AccountChild
            // Chooses the action by the id of the child view that was clicked within the row.
            when (view.id) {
                R.id.content -> {
                    startActivity<AddNewUserActivity>("ACCOUNT_CHILD" to item, "is_new" to 0)
                }
                R.id.tv_first_show -> {
                    // A record already at toppedLevel 1 sends no request.
                    if (item.toppedLevel != 1) {
                        firstShow(item)
                    }
                }
                R.id.tv_delete -> {
                    // The delete request is sent only when the dialog's positive button is
                    // pressed.
                    deleteTip { deleteItem(item) }
                }
            }
        }
        val header = TextView(this)
        header.text = "*一个账号只能在一台手机和平板上同时登录"
        header.textColor = 0xFFFF455D.toInt()
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        header.layoutParams = params
        // Setting the margin after assigning layoutParams still applies, because the header holds
        // this same params object.
        params.margin = CommonUtil.dp2px(this, 15f).toInt()
        recordAdapter.addHeaderView(header)

        rec_user_record.layoutManager = LinearLayoutManager(this)
        rec_user_record.adapter = recordAdapter

        // Registration is required for onMessageEvent to receive AccountChildUpdateEvent; paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    private fun firstShow(item: AccountChild) {
        showLoading()
        launch {

            val result = withContext(Dispatchers.IO) {
                // Request body is the JSON object {"id": <record id>} built with Gson.
                val map = HashMap<String, Any>()
                map["id"] = item.id

                try {
                    RetrofitService.default.firstShow(
                        Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }
            dismissLoading()
            if (result != null) {
                if (!result.isSuccess() || result.data == null) {
                    showToast(result.message ?: "修改失败")
                } else {
                    val data = result.data
                    // deleteAll followed by insertAll replaces the whole table with the server's
                    // list, so local rows missing from the reply are dropped.
                    withContext(Dispatchers.IO) {
                        val childDao =
                            AppDatabase.getDatabase(this@HealthRecordActivity).accountChildDao()
                        childDao.deleteAll()
                        childDao.insertAll(data)

                        //设置推送别名
                        val top = getTopAccount(data)
                        // If no returned record has toppedLevel 1, the push alias is left
                        // unchanged.
                        if (top != null) {
                            JPushInterface.init(this@HealthRecordActivity)
                            // The alias becomes the topped record's id as a string, with
                            // HZDYApplication.sequence passed as the call's sequence argument.
                            JPushInterface.setAlias(
                                this@HealthRecordActivity,
                                HZDYApplication.sequence,
                                top.id.toString()
                            )
                        }

                        // Posted from the IO thread; because the subscriber uses ThreadMode.MAIN,
                        // EventBus delivers it on the main thread, where the adapter is reloaded
                        // from the rows just inserted.
                        EventBus.getDefault().post(AccountChildUpdateEvent())
                    }
                }
            }
        }
    }

    /**
     * Linear scan that returns the first match; for toppedLevel values [0, 1, 1] it returns the
     * second record, and for an empty list or no match it returns null.
     */
    private fun getTopAccount(userInfo: ArrayList<AccountChild>): AccountChild? {
        userInfo.forEach {
            if (it.toppedLevel == 1) {
                return it
            }
        }
        return null
    }

    private fun deleteItem(accountChild: AccountChild) {
        showLoading()
        launch {
            val result = withContext(Dispatchers.IO) {
                val map = HashMap<String, Any>()
                map["id"] = accountChild.id

                try {
                    RetrofitService.default.deleteUser(
                        Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }
            dismissLoading()
            if (result != null) {
                if (!result.isSuccess() || result.data == null) {
                    showToast(result.message ?: "删除失败")
                } else {
                    val data = result.data
                    withContext(Dispatchers.IO) {
                        val childDao =
                            AppDatabase.getDatabase(this@HealthRecordActivity).accountChildDao()
                        childDao.deleteAll()
                        // Same full-table replacement as after promoting, so the list rebuilt by
                        // the event mirrors the server reply.
                        childDao.insertAll(data)
                        EventBus.getDefault().post(AccountChildUpdateEvent())
                    }
                    // Runs only after the IO block ends, that is after the table is replaced and
                    // the event is posted.
                    showToast("删除成功")
                }
            }
        }
    }

    private fun deleteTip(function: () -> Unit) {
        dialog = SimpleAlertDialog(this).builder()
            .setCancelable(true)
            .setTitle("温馨提示")
            .setMsg("是否删除该档案？")
            .setNegativeButton("取消", null)
            .setPositiveButton("删除", View.OnClickListener { function() })
        dialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AccountChildUpdateEvent) {
        launch {
            // The database read suspends onto IO, and the adapter is updated once it returns.
            val list = getChildListFromDB()
            recordAdapter.setNewData(list)
        }
    }

    private suspend fun getChildListFromDB(): List<AccountChild> {
        return withContext(Dispatchers.IO) {
            AppDatabase.getDatabase(this@HealthRecordActivity).accountChildDao().getAllAccountChild()
        }
    }


}
