/*
 * Shows each SelectedData as a CheckBox and writes the box's checked state back into
 * item.selected, so the list itself holds the selection.
 */
package com.ralritec.hzdy2.adapter

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.SelectedData

class RecordSelectedAdapter(data: MutableList<SelectedData>) : BaseQuickAdapter<SelectedData, BaseViewHolder>(R.layout.record_selected_item_layout,data) {
    override fun convert(helper: BaseViewHolder, item: SelectedData) {
        val checkBox = helper.getView<CheckBox>(R.id.tv_name)
        // The old listener is dropped first so that a recycled view's previous listener cannot
        // write the isChecked assignment below into the previous item.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = item.selected
        checkBox.text = item.name
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            item.selected = isChecked
        }
    }
}
