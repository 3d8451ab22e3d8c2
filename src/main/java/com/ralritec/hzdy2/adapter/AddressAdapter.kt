/*
 * Binds each Address into an item_address row, showing name, phone, address and a default-address
 * label. Three action views are registered for child clicks, so the owner's item-child-click
 * listener receives the set-default, edit and delete taps.
 */
package com.ralritec.hzdy2.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.Address

class AddressAdapter(data: MutableList<Address>) : BaseQuickAdapter<Address, BaseViewHolder>(
    R.layout.item_address, data
) {
    override fun convert(helper: BaseViewHolder, item: Address) {
        helper.setText(R.id.tv_user_name, item.userName)
                .setText(R.id.tv_user_phone, item.userPhone)
                .setText(R.id.tv_address, item.address)
                .setText(R.id.tv_default_address, if (item.defaultSelect) "默认地址" else "设为默认")
            .addOnClickListener(R.id.tv_default_address)
            .addOnClickListener(R.id.tv_edit_address)
            .addOnClickListener(R.id.tv_delete_address)
    }
}
