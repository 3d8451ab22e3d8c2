/*
 * Displays the current account's cards in a list under a count header. initView attaches an
 * adapter that starts with an empty list. initData reads the top account from the local database
 * off the main thread, and only when one exists stores its id and requests the card list. The
 * request runs on the IO dispatcher between showLoading and dismissLoading; it either fills the
 * header and adapter or shows a toast.
 */
package com.ralritec.hzdy2.ui.mine

import android.util.Log
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.adapter.UserCardAdapter
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.CardInfo
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyCardActivity : ScopedActivity() {
    /**
     * Assigned in initView; getCardList's setNewData throws UninitializedPropertyAccessException
     * if it runs before that assignment.
     */
    private lateinit var userCardAdapter: UserCardAdapter
    private var userID = -1
    override fun getLayoutId(): Int {
        return R.layout.activity_my_card
    }

    override fun initData() {
        launch {
            val user = getUserInfo()
            // With no account row nothing is requested, so the list stays empty and no loading
            // indicator appears.
            user?.let {
                userID = user.id
                getCardList()
            }
        }

    }

    override fun initView() {
        userCardAdapter = UserCardAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.card_record).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.card_record).adapter = userCardAdapter
    }


    private fun getCardList() {
        showLoading()

        launch {

            // Any exception becomes null, so only the failure toast is shown; the toast switches
            // to Main because this block runs on IO.
            val entity = withContext(Dispatchers.IO) {
                try { //请求接口

                    RetrofitService.default.getCardList()


                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                    }
                    null
                }
            }
            // Dismissed on both the success and failure paths, before the response is examined.
            dismissLoading()

            entity?.let {
                Log.i("------------", "--------------" + entity.data)
                //请求成功
                if (entity.isSuccess() && entity.data != null) {
                    val data = entity.data
                    // For example, three cards give the header "全部(3)".
                    findViewById<TextView>(R.id.card_num).text = "全部(${data.size})"
                    userCardAdapter.setNewData(data)
                } else {
                    showToast(entity.message ?: "查询失败")
                }
            }
        }
    }

    /**
     * The DAO query runs on IO and its result may be null, which initData checks before loading
     * cards.
     */
    suspend fun  getUserInfo() = withContext(Dispatchers.IO) {
            AppDatabase.getDatabase(this@MyCardActivity).accountChildDao().getAccountTop()
    }

}
