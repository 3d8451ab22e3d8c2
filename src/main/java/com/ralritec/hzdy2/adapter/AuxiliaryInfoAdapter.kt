/*
 * Shows each AuxiliaryInfo as a checkbox row and writes each checkbox change back into the item's
 * selected flag. The items with id 1 and id 2 are kept opposite to each other, and the whole list
 * is redrawn when one of them changes the other.
 */
package com.ralritec.hzdy2.adapter

import android.widget.CheckBox
import android.widget.CompoundButton

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.AuxiliaryInfo

class AuxiliaryInfoAdapter(data: MutableList<AuxiliaryInfo>) : BaseQuickAdapter<AuxiliaryInfo, BaseViewHolder>(
    R.layout.auxiliary_item_layout, data
) {
    override fun convert(helper: BaseViewHolder, item: AuxiliaryInfo) {
        val checkBoxView = helper.getView<CheckBox>(R.id.cb)
        // Detaching first stops a listener left over from a recycled row from firing when
        // isChecked is set below, which would write this item's state into another item.
        checkBoxView.setOnCheckedChangeListener(null)
        //设置选中的状态
        checkBoxView.isChecked = item.selected
        //设置选中的文案
        checkBoxView.text = item.auxiliaryInfo
        //再重新添加
        checkBoxView.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                item.selected = isChecked
                // Checking id 1 clears id 2, and unchecking id 1 selects id 2; the id 2 branch
                // below mirrors this.
                if (item.id==1){
                    for (auxiliaryInfo in data) {
                        if(auxiliaryInfo.id==2){
                            auxiliaryInfo.selected=!isChecked
                            notifyDataSetChanged()
                        }
                    }
                }
                if (item.id==2){
                    for (auxiliaryInfo in data) {
                        if(auxiliaryInfo.id==1){
                            auxiliaryInfo.selected=!isChecked
                            notifyDataSetChanged()
                        }
                    }
                }

            }
        })
    }
}
