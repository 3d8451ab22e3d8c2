/*
 * Binds each ResultRecord as a dated group. The header shows 今天 ("today") when testDate equals the
 * current date and otherwise shows the date string itself. The group's testData is listed in a
 * nested RecyclerView through DateDataListChildAdapter, which receives this adapter's
 * auxiliaryInfoList.
 */
package com.ralritec.hzdy2.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.AuxiliaryInfo
import com.ralritec.hzdy2.entity.ResultRecord
import java.text.SimpleDateFormat
import java.util.Date

class DateDataListAdapter(data: ArrayList<ResultRecord>, private var auxiliaryInfoList: List<AuxiliaryInfo>) : BaseQuickAdapter<ResultRecord, BaseViewHolder>(R.layout.item_date_data_list, data) {
    override fun convert(helper: BaseViewHolder, item: ResultRecord) {
        if (isToday(item.testDate)){
            helper.setText(R.id.tv_par_time, "今天")
        }else{
            helper.setText(R.id.tv_par_time, item.testDate)
        }

        val recyclerView = helper.getView<RecyclerView>(R.id.rec_child)
        // A new child adapter and layout manager are created on every bind, so a recycled holder
        // always shows the current item's data.
        val childAdapter = DateDataListChildAdapter(item.testData, auxiliaryInfoList)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = childAdapter
    }


    private fun isToday(date: String): Boolean {
        // The comparison is exact string equality with today's date in the default time zone, so a
        // testDate that carries a time part never counts as today.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val currentTimeStr = dateFormat.format(Date())
        return date == currentTimeStr

    }

}
