/*
 * Shows a list of records for one user and item, fetched from the server. initView reads the user
 * ID, item ID, count, number value and title from the launching intent, shows the title, and
 * creates an empty adapter with a centered text placeholder. initData then sends those intent
 * values as a JSON request on the IO dispatcher and replaces the adapter's data with the returned
 * records. The request uses fields that initView sets, so those must be read first.
 */
package com.ralritec.hzdy2.ui.record

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.adapter.DateDataListAdapter
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import kotlinx.android.synthetic.main.activity_data_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.jetbrains.anko.textColor

class DataListActivity : ScopedActivity() {


    lateinit var mAdapter: DateDataListAdapter
    var resCount = 0
    /**
     * Stays -1 when the extra is missing, and -1 is sent to the server unchanged.
     */
    var userID = -1
    var detectionItemId = -1
    private var userName = ""
    var numberValue = ""
    private var title = ""

    override fun getLayoutId(): Int = R.layout.activity_data_list
    

    override fun initData() {
        getListData()
    }

    override fun initView() {

        userID = intent.getIntExtra("userID", -1)

        // The extra key differs from the field name, so callers must put the item ID under this
        // key.
        detectionItemId = intent.getIntExtra("shijiID", -1)
        resCount = intent.getIntExtra("resCount", 0)
        numberValue = intent.getStringExtra("numberValue")?:""
        title = intent.getStringExtra("title") ?:""

        tv_toolbar_title.text = title

        initRec()
    }


    private fun initRec() {

        // Starts with no items, so the empty view shows until a response fills the list.
        mAdapter = DateDataListAdapter(arrayListOf(), arrayListOf())

        rec_data_list.layoutManager = LinearLayoutManager(this)

        rec_data_list.adapter = mAdapter

        val emptyTV = TextView(this)
        emptyTV.text = "暂无数据"
        emptyTV.textSize = 18f
        emptyTV.textColor = 0xff45A8FA.toInt()
        emptyTV.gravity = Gravity.CENTER
        emptyTV.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        mAdapter.emptyView = emptyTV

    }

    private fun getListData() {

        showLoading()

        launch {

            val response = withContext(Dispatchers.IO) {

                // Map keys become JSON field names, e.g. userID 5 and resCount 0 give "id":5 and
                // "number":0.
                val map = HashMap<String, Any>()
                map["id"] = userID
                map["number"] = resCount
                map["detectionItemId"] = detectionItemId
                map["numberValue"] = numberValue

                try {
                    RetrofitService.default.getDateDatas(
                        Gson().toJson(map).toRequestBody(
                            "application/json; charset=utf-8".toMediaTypeOrNull()
                        )
                    )
                } catch (e: Exception) {
                    // The exception is caught on the IO thread, so the toast is sent to Main;
                    // returning null skips all handling below.
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }

            }

            //返回的结果
            dismissLoading()
            if (response != null) {

                // Both the success check and non-null data are required, otherwise the server
                // message or a fallback text is shown.
                if (response.isSuccess() && response.data != null) {

                    mAdapter.setNewData(response.data.record)

                } else {
                    showToast(response.message ?: "获取数据失败")
                }

            }

        }


    }


}
