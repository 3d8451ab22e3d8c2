/*
 * Shows each User as a checkbox labelled with the user's name, checked exactly when the user's
 * selected flag is set.
 */
package com.ralritec.hzdy2.adapter

import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.User

class CheckUserAdapter(data: List<User>) : BaseQuickAdapter<User, BaseViewHolder>(
    R.layout.check_user_item_layout, data
) {
    override fun convert(helper: BaseViewHolder, item: User) {
        val cb = helper.getView<CheckBox>(R.id.cb)
        // Setting both states keeps a recycled checkbox from showing the previous user's check.
        if (item.selected){
            cb.setChecked(true)
        }else{
            cb.setChecked(false)
        }
        cb.text=item.name
    }
}
