/*
 * Binds each AccountChild to an archive row showing the user name, the ID, a marker image when
 * userRelation is 1, and a priority label. Clicks on the row content, the priority label and the
 * delete view are registered as child clicks for the host to handle.
 */
package com.ralritec.hzdy2.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.AccountChild

import org.jetbrains.anko.textColor

class UserRecordAdapter(data: MutableList<AccountChild>) : BaseQuickAdapter<AccountChild, BaseViewHolder>(R.layout.item_user_record, data) {
    override fun convert(helper: BaseViewHolder, item: AccountChild) {
        val name = helper.getView<TextView>(R.id.tv_name)
        val firstShow = helper.getView<TextView>(R.id.tv_first_show)
        val myImg = helper.getView<ImageView>(R.id.img_my)
        name.text = "${item.userName}的档案"
        if (item.userRelation == 1){
            myImg.visibility = View.VISIBLE
        }else{
            myImg.visibility = View.GONE
        }
        helper.setText(R.id.tv_id,"ID: ${item.userNumber}")
        // toppedLevel 1 shows the already-prioritised label in yellow; any other value shows the
        // prioritise option in blue.
        if (item.toppedLevel == 1){
            firstShow.text = "已优先"
            firstShow.textColor = mContext.resources.getColor(R.color.text_color_yellow)
        }else{
            firstShow.text = "优先显示"
            firstShow.textColor = mContext.resources.getColor(R.color.text_color_blue)
        }
        helper.addOnClickListener(R.id.content,R.id.tv_first_show,R.id.tv_delete)
    }
}
