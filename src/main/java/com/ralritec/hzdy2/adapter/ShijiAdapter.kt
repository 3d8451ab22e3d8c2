/*
 * Shows each ShijiData as a CheckBox whose checked state and label come from the item; no listener
 * is attached here, so taps do not change item.selected.
 */
package com.ralritec.hzdy2.adapter

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.ShijiData

class ShijiAdapter(data: MutableList<ShijiData>) : BaseQuickAdapter<ShijiData, BaseViewHolder>(R.layout.record_detail_shiji_item_layout,data) {
    override fun convert(helper: BaseViewHolder, item: ShijiData) {
        val checkBox = helper.getView<CheckBox>(R.id.tv_name)
        checkBox.isChecked = item.selected
        checkBox.text = item.name
    }
}
