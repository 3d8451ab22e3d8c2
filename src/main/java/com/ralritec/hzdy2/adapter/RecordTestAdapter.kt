/*
 * Fills four text fields of a record row straight from RecordTestData's number, title, time and
 * result, with no formatting or branching.
 */
package com.ralritec.hzdy2.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.RecordTestData

class RecordTestAdapter(data: MutableList<RecordTestData>) : BaseQuickAdapter<RecordTestData, BaseViewHolder>(R.layout.record_test_item_layout,data) {
    override fun convert(helper: BaseViewHolder, item: RecordTestData) {
        helper.setText(R.id.tv_number,item.number)
        helper.setText(R.id.tv_title,item.title)
        helper.setText(R.id.tv_time,item.time)
        helper.setText(R.id.tv_result,item.result)
    }
}
