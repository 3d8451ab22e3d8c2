/*
 * Binds each HomeRecommendUse row: the title comes from the item, but Glide loads the image from
 * one fixed address, so every row shows the same picture whatever the item.
 */
package com.ralritec.hzdy2.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.HomeRecommendUse

class RecommendUseAdapter(data: MutableList<HomeRecommendUse>) : BaseQuickAdapter<HomeRecommendUse, BaseViewHolder>(R.layout.recommend_use_item_layout,data){
    override fun convert(helper: BaseViewHolder, item: HomeRecommendUse) {
        helper.setText(R.id.tv_title,item.title)
        Glide.with(mContext).load("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=1276726363,2638264474&fm=26&gp=0.jpg").into(helper.getView<ImageView>(R.id.img))
    }
}
