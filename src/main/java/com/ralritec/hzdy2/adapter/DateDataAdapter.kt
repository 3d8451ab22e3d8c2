/*
 * Lists ResultRecords grouped by test date, each row holding a nested list of its TestDetails
 * drawn by DateDataChildAdapter. Every bind builds a fresh child adapter and gives it the shared
 * auxiliary info list. It also routes the child's clicks by view id to the ChildClick owner,
 * adding a Chinese test-name tag for the connection views. setAuxiliaryInfoList swaps the list
 * used for later binds.
 */
package com.ralritec.hzdy2.adapter

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.AuxiliaryInfo
import com.ralritec.hzdy2.entity.ResultRecord
import com.ralritec.hzdy2.entity.TestDetails

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class DateDataAdapter(
    data: ArrayList<ResultRecord>,
    private var auxiliaryInfoList: List<AuxiliaryInfo>,
    val listener: ChildClick
) : BaseQuickAdapter<ResultRecord, BaseViewHolder>(
    R.layout.item_date_data, data
) {
    /**
     * Holds only the child adapter from the most recent convert call; each bind replaces it.
     */
    private var childAdapter: DateDataChildAdapter? = null

    override fun convert(helper: BaseViewHolder, item: ResultRecord) {
        // Today's record is labelled 今天 instead of its date string.
        if (isToday(item.testDate)) {
            helper.setText(R.id.tv_par_time, "今天")
        } else helper.setText(R.id.tv_par_time, item.testDate)

        // Only the first row shows the dot column.
        if (helper.layoutPosition==0){
            helper.getView<LinearLayout>(R.id.ll_dot).visibility=View.VISIBLE
        }else helper.getView<LinearLayout>(R.id.ll_dot).visibility=View.GONE
        val recView = helper.getView<RecyclerView>(R.id.rec_child)
        // The third argument is true only for the first row, e.g. position 0 passes true and
        // position 2 passes false.
        childAdapter = DateDataChildAdapter(item.testData, auxiliaryInfoList,if (helper.layoutPosition==0) true else false).apply {
            setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View,
                    position: Int
                ) {
                    // Each connection view passes its own fixed test-name tag with the TestDetails
                    // at the clicked child position; the casts assume the child list holds
                    // TestDetails.
                    when (view.id) {
                        R.id.tv_nt_conn -> {
                            listener.connClick(view, "尿糖", adapter.getItem(position) as TestDetails)

                        }
                        R.id.tv_ndb_conn -> {
                            listener.connClick(view, "尿蛋白", adapter.getItem(position) as TestDetails)
                        }
                        R.id.tv_ndy_conn -> {
                            listener.connClick(view, "尿胆原", adapter.getItem(position) as TestDetails)
                        }
                        R.id.tv_ng_conn -> {
                            listener.connClick(view, "尿钙", adapter.getItem(position) as TestDetails)
                        }
                        R.id.tv_nsj_conn -> {
                            listener.connClick(view, "尿酸碱", adapter.getItem(position) as TestDetails)
                        }
                        R.id.tv_nyxsy_conn -> {
                            listener.connClick(view, "尿亚硝酸盐", adapter.getItem(position) as TestDetails)
                        }

                        R.id.tv_no_state_info ->{
                            listener.noStateClick(adapter.getItem(position) as TestDetails)
                        }
                        R.id.tv_state_info -> {
                            listener.stateClick(view, adapter.getItem(position) as TestDetails)
                        }
                        // the row's time bar takes its own clicks: open the test as a tap on the row does
                        R.id.re_layout -> {
                            listener.itemClick(adapter.getItem(position) as TestDetails)
                        }
                    }
                }

            })
        }
        // A tap on the child row itself, rather than on one of its registered child views, opens
        // that test.
        childAdapter?.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                listener.itemClick(adapter.getItem(position) as TestDetails)
            }
        }
        // The layout manager and adapter are set again on every bind, replacing those left by the
        // item this recycled view showed before.
        recView.layoutManager = LinearLayoutManager(mContext)
        recView.adapter = childAdapter
    }

    /**
     * Stores the list for later binds and pushes it to the latest child adapter; other rows pick
     * it up when they are next bound.
     */
    fun setAuxiliaryInfoList(auxiliaryInfoList: MutableList<AuxiliaryInfo>) {
        this.auxiliaryInfoList = auxiliaryInfoList
        childAdapter?.setAuxiliaryInfoList(this.auxiliaryInfoList)
    }

    /**
     * Matches only when testDate is exactly in yyyy-MM-dd form, since it is compared as a string
     * with today's date formatted the same way.
     */
    private fun isToday(dateStr: String): Boolean {
        val sf = SimpleDateFormat("yyyy-MM-dd")
        val format = sf.format(Date())
        return dateStr == format
    }

    interface ChildClick {
        fun connClick(view: View, tag: String, resultData: TestDetails)
        fun stateClick(view: View, resultData: TestDetails)
        fun noStateClick(resultData: TestDetails)
        fun itemClick(resultData: TestDetails)
    }
}
