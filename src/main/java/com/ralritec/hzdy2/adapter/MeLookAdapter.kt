/*
 * Fills one account row with a circular avatar from headImage, the name and a prefixed user
 * number, and makes the row body and its delete button clickable.
 */
package com.ralritec.hzdy2.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.AccountChild

class MeLookAdapter(data: List<AccountChild>) : BaseQuickAdapter<AccountChild, BaseViewHolder>(R.layout.item_me_look, data) {
    override fun convert(helper: BaseViewHolder, item: AccountChild) {
        // CircleCrop trims the picture to a circle; when loading fails, the local user_icon is
        // shown instead.
        Glide.with(mContext)
            .load(item.headImage)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .error(R.mipmap.user_icon)
            .into(helper.getView<ImageView>(R.id.iv_mine_head_image))
        helper.setText(R.id.tv_name, item.userName)
        helper.setText(R.id.tv_user_number, "示例ID:${item.userNumber}")
        // The content view and tv_delete share one child-click listener, so its handler must tell
        // them apart by view id.
        helper.addOnClickListener(R.id.content,R.id.tv_delete)
    }
}
