/*
 * Fills a health-tip row with the tip's title and time and loads a picture into its image view
 * with Glide.
 */
package com.ralritec.hzdy2.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.HomeHealthTip

class HealthTipAdapter(data: List<HomeHealthTip>) : BaseQuickAdapter<HomeHealthTip, BaseViewHolder>(R.layout.health_tip_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: HomeHealthTip) {
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_time, item.time)
        // The image address is fixed, so every row shows the same picture whatever the item; Glide
        // ties the request to mContext's lifecycle.
        Glide.with(mContext)
            .load("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1276726363,2638264474&fm=26&gp=0.jpg")
            .into(helper.getView<ImageView>(R.id.img))
    }
}
