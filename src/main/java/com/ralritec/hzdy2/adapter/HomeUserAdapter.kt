/*
 * Binds each AccountChild to a home-screen row that shows only its userName; this adapter
 * registers no click targets of its own.
 */
package com.ralritec.hzdy2.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.AccountChild

class HomeUserAdapter(data: List<AccountChild>) : BaseQuickAdapter<AccountChild, BaseViewHolder>(R.layout.item_user_home, data) {
    override fun convert(helper: BaseViewHolder, item: AccountChild) {
        helper.setText(R.id.tv_name, item.userName)
    }
}
