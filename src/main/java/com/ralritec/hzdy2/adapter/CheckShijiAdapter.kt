/*
 * Draws each ShijiData as a card with two icons, a name, a count and a hint, and recolours the
 * whole card by its selected flag. No click handling is set here, so the look changes only when
 * the data changes and the list is rebound.
 */
package com.ralritec.hzdy2.adapter

import android.graphics.Color
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.ShijiData

class CheckShijiAdapter(data: List<ShijiData>) : BaseQuickAdapter<ShijiData, BaseViewHolder>(
    R.layout.check_shiji_detail_item_layout, data
) {
    override fun convert(helper: BaseViewHolder, item: ShijiData) {
        val ll = helper.getView<LinearLayout>(R.id.ll)
        val icon_1 = helper.getView<ImageView>(R.id.icon_1)
        val icon_2 = helper.getView<ImageView>(R.id.icon_2)
        val cb_shiji = helper.getView<CheckBox>(R.id.cb_shiji)
        val tv_shiji_name = helper.getView<TextView>(R.id.tv_shiji_name)
        val tv_number = helper.getView<TextView>(R.id.tv_number)
        val tv_hint = helper.getView<TextView>(R.id.tv_hint)
        // icon1 and icon2 are drawable resource ids.
        icon_1.setImageResource(item.icon1)
        icon_2.setImageResource(item.icon2)
        tv_shiji_name.text=item.name
        // The count is shown over a fixed 200, e.g. number 35 shows "35/200".
        tv_number.text = "${item.number}/200"
        tv_hint.text=item.hint
        // Both branches set every colour and the checkbox, so a recycled card never keeps the
        // previous item's selected look.
        if (item.selected){
            ll.setBackgroundColor(Color.BLUE)
            cb_shiji.isChecked=true
            tv_shiji_name.setTextColor(Color.WHITE)
            tv_number.setTextColor(Color.WHITE)
            tv_hint.setTextColor(Color.WHITE)
        }else{
            ll.setBackgroundColor(Color.WHITE)
            cb_shiji.isChecked=false
            tv_shiji_name.setTextColor(Color.BLACK)
            tv_number.setTextColor(Color.GRAY)
            tv_hint.setTextColor(Color.GRAY)
        }
    }
}
