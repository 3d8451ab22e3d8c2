/*
 * Shows the list of accounts that one user has viewed, and lets each entry be opened or deleted.
 * newInstance puts the user id into the arguments, and initView reads it back and connects the
 * adapter to the RecyclerView. initData and doDelete each send a JSON body with that id and type 1
 * on the IO dispatcher, then update the adapter on the caller's context. initView must run before
 * initData because initData uses mAdapter, and onViewCreated comes before onResume, so that order
 * holds.
 */
package com.ralritec.hzdy2.ui.look

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.adapter.MeLookAdapter
import com.ralritec.hzdy2.base.ScopedFragment
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.jetbrains.anko.support.v4.startActivity

/**
 * 我看过 Fragment
 */
class MeLookFragment : ScopedFragment() {

    private lateinit var mAdapter: MeLookAdapter
    /**
     * Stays -1 until initView reads the arguments, and stays -1 if the argument is missing; that
     * value is then sent to the server as is.
     */
    var userId = -1

    companion object {
        fun newInstance(userId: Int): MeLookFragment {
            return MeLookFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one initView reads back.
                    putInt("userID", userId)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_me_look, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list after returning from LookRecordActivity.
        initData()
    }

    private fun initData() {
        showLoading()
        launch {
            // The block gives back the response, or null on any exception, so the code after it
            // runs back on the launching context.
            var entity = withContext(Dispatchers.IO) {
                val params = hashMapOf<String, Int>()
                params["userId"] = userId
                params["type"] = 1
                try {
                    RetrofitService.default.getMeLookDatas(
                            Gson().toJson(params).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    // The catch runs on the IO dispatcher, so the toast is switched to the main
                    // thread.
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }
            // Runs whether the request failed or not, so the loading indicator never stays up.
            dismissLoading()
            entity?.let {
                // A successful response with null data also takes the else branch and shows the
                // server message or the fallback text.
                if (it.isSuccess() && entity.data != null) {
                    mAdapter.setNewData(entity.data!!)
                } else {
                    showToast(entity.message ?: "获取数据失败")
                }
            }

        }
    }

    private fun initView() {
        userId = arguments?.getInt("userID", -1) ?: -1
        mAdapter = MeLookAdapter(mutableListOf())
        // Tapping the content opens the record screen for the viewed account, and tapping
        // tv_delete deletes it.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val child = adapter.getItem(position) as AccountChild
            when (view.id) {
                R.id.content -> {
                    startActivity<LookRecordActivity>(
                            "userID" to child.id,
                            "userName" to child.userName
                    )
                }
                R.id.tv_delete -> {
                    doDelete(child.id, position)
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rec).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rec).adapter = mAdapter

    }

    /**
     * 执行删除
     */
    private fun doDelete(seeUserId: Int, position: Int) {
        showLoading()
        launch {
            var entity = withContext(Dispatchers.IO) {
                val params = hashMapOf<String, Int>()
                params["userId"] = userId
                params["type"] = 1
                // seeUserId picks the viewed account whose entry is removed.
                params["seeUserId"] = seeUserId
                try {
                    RetrofitService.default.deleteMeLookDatas(
                            Gson().toJson(params).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    )
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }
            dismissLoading()
            entity?.let {
                if (it.isSuccess() && entity.data != null) {
                    showToast("删除成功")
                    // The response data replaces the whole adapter contents, so the list shown is
                    // whatever the server returns after the delete.
                    mAdapter.setNewData(entity.data!!)
                } else {
                    showToast(entity.message ?: "删除失败")
                }
            }

        }
    }


}
