/*
 * A fragment that lists accounts fetched for one user, adds entries by an ID typed into a dialog,
 * and removes entries, some only after a confirmation. newInstance stores the user ID in the
 * arguments, and initView reads it back when the view is created. Each request runs in a coroutine
 * from launch and serializes a HashMap to JSON on the IO dispatcher. On success, the data the
 * server returns replaces the adapter's whole list. A thrown exception becomes a toast and a null
 * response, so nothing further happens.
 */
package com.ralritec.hzdy2.ui.look

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.adapter.LookMeAdapter
import com.ralritec.hzdy2.base.ScopedFragment
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.view.dialog.AddLookDialog
import com.ralritec.hzdy2.view.dialog.SimpleAlertDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class LookMeFragment : ScopedFragment() {
    private lateinit var mAdapter: LookMeAdapter
    private lateinit var dialog: SimpleAlertDialog
    private lateinit var mDialog: AddLookDialog
    /**
     * Stays -1 until initView reads the arguments, and is sent unchanged in every request body.
     */
    var userId = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_look_me, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * The list is requested again each time the fragment resumes, not only when it is first
     * created, so it refreshes whenever the user comes back.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    private fun initData() {
        showLoading()
        launch {
            val response = withContext(Dispatchers.IO) {
                val params = HashMap<String, Any>()
                params["userId"] = userId
                params["type"] = 2
                // The catch block switches to Main only to show the toast, then yields null as the
                // value of the whole withContext block.
                try {
                    RetrofitService.default.getMeLookDatas(
                        Gson().toJson(params)
                            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }
            // Called before the response is checked, so the loading indicator closes on failure
            // and on a null response as well.
            dismissLoading()
            response?.let {
                // Both a success status and non-null data are needed; otherwise the server's
                // message is shown, or a fixed fallback text when that message is null.
                if (it.isSuccess() && it.data != null) {
                    mAdapter.setNewData(it.data!!)
                } else {
                    showToast(it.message ?: "获取数据失败")
                }
            }
        }
    }

    private fun initView() {
        // The key must match the one written in newInstance; with no arguments or no such key,
        // userId is -1.
        userId = arguments?.getInt("userID", -1) ?: -1
        mAdapter = LookMeAdapter(ArrayList())
        // One child view deletes at once, while the other asks for confirmation through deleteTip
        // first.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as AccountChild
            when (view.id) {
                R.id.tv_delete -> doDelete(item.id, position)
                R.id.tv_delete_look -> {
                    deleteTip {
                        doDelete(item.id, position)
                    }
                }
            }
        }
        // view is set here because initView is only called from onViewCreated.
        view!!.findViewById<RecyclerView>(R.id.rec).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.rec).adapter = mAdapter
        val header = View.inflate(context, R.layout.item_look_me_header, null)
        // This listener refers to mDialog, which is assigned further down; that works because the
        // click can only happen after initView has finished. The input is cleared so text from the
        // last use is not shown again.
        header.findViewById<TextView>(R.id.tv_add).setOnClickListener {
            mDialog.setText("")
            mDialog.show()
        }
        mAdapter.addHeaderView(header)
        mDialog =
            AddLookDialog(context).builder().setCancelable(false).setNegativeButton("取消", null)
                .setPositiveButton("确定") {
                    // When the name is empty, the handler returns before dismiss, so no request is
                    // sent.
                    if (mDialog.name.isEmpty()) {
                        showToast("请输入对方德译ID")
                        return@setPositiveButton
                    }
                    addLookMe(mDialog.name)
                    mDialog.dismiss()
                }
    }

    private fun addLookMe(name: String) {
        // Unlike initData and doDelete, this shows no loading indicator. On success, the returned
        // list replaces the current one.
        launch {
            val response = withContext(Dispatchers.IO) {
                val params = HashMap<String, Any>()
                params["userId"] = userId
                params["userNumber"] = name
                try {
                    RetrofitService.default.addMeLookDatas(
                        Gson().toJson(params)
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
                if (it.isSuccess() && it.data != null) {
                    showToast("添加成功")
                    mAdapter.setNewData(it.data!!)
                } else {
                    showToast(it.message ?: "添加失败")
                }
            }
        }
    }

    fun doDelete(id: Int, position: Int) {
        showLoading()
        launch {
            val response = withContext(Dispatchers.IO) {
                val params = HashMap<String, Any>()
                params["userId"] = userId
                params["type"] = 2
                // The clicked item's id is sent as seeUserId along with the user's own id.
                params["seeUserId"] = id
                try {
                    RetrofitService.default.deleteMeLookDatas(
                        Gson().toJson(params)
                            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }
            dismissLoading()
            response?.let {
                if (it.isSuccess() && it.data != null) {
                    showToast("操作成功")
                    mAdapter.setNewData(it.data!!)
                } else {
                    showToast(it.message ?: "操作失败")
                }
            }
        }
    }

    /**
     * A new dialog is built on every call and stored in the field. The callback runs only when the
     * positive button is pressed.
     */
    fun deleteTip(function: () -> Unit) {
        dialog = SimpleAlertDialog(context).builder().setCancelable(true).setTitle("温馨提示")
            .setMsg("是否不给他看？").setNegativeButton("取消", null).setPositiveButton("确定") {
                function()
            }
        dialog.show()
    }

    companion object {
        /**
         * 创建对象方法
         */
        fun newInstance(userId: Int): LookMeFragment {
            // The ID is stored under "userID", the same key initView reads.
            val args = Bundle()
            val fragment = LookMeFragment()
            args.putInt("userID", userId)
            fragment.arguments = args
            return fragment
        }
    }
}
