/*
 * Binds each CardInfo to a card row with its number, user name and balance. The row background is
 * a rounded rectangle whose colour cycles through six fixed hex values by adapter position.
 */
package com.ralritec.hzdy2.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.CardInfo

class UserCardAdapter(data: MutableList<CardInfo>) : BaseQuickAdapter<CardInfo, BaseViewHolder>(R.layout.item_card_view, data) {
    private var bgColors  = arrayListOf("#3476fe","#f69d41","#f96865","#c038fe","#49bd75","#efd63b")
     override fun convert(helper: BaseViewHolder, item: CardInfo) {
         helper.setText(R.id.card_number,item.cardNo.toString()+"")
         helper.setText(R.id.card_user,""+item.userName)
         helper.setText(R.id.card_balance,"余额："+item.balance)

        val layout = helper.getView<RelativeLayout>(R.id.layout)
         // Position modulo the list size picks the colour: position 7 gives 7 % 6 = 1, which is
         // "#f69d41", and positions 0 and 6 both get "#3476fe".
         val i = helper.adapterPosition%bgColors.size
         if (i<bgColors.size){
             layout.background = getDrawable(i)
         }else{
             layout.background = getDrawable(0)
         }
    }

    //获取背景色
    private fun getDrawable(pos : Int) : GradientDrawable{
        //设置矩形
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(Color.parseColor(bgColors[pos]))
        //设置四个角的弧度
        drawable.cornerRadius = 20f
        return drawable
    }
}
