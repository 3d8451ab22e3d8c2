/*
 * Renders each DateColors entry as a title and a text line tinted by the item's color, which is a
 * hex string stored without the leading '#'. Selected items (selected == 1) get white title text
 * on a filled rounded background. All others get coloured title text on a white background
 * outlined in that colour. The caller changes the selected flags and then calls refreshData to
 * redraw all rows.
 */
package com.ralritec.hzdy2.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.DateColors

import org.jetbrains.anko.textColor

class SelectedTimeSpanAdapter(data: MutableList<DateColors>) : BaseQuickAdapter<DateColors, BaseViewHolder>(R.layout.item_selected_time_span_view, data) {
    override fun convert(helper: BaseViewHolder, item: DateColors) {
        val itemName = helper.getView<TextView>(R.id.item_name)
        val itemTime = helper.getView<TextView>(R.id.item_time)
        itemName.text = item.title
        itemTime.text = item.text
        //当状态为1时,为选中状态
        if (item.selected==1){
            //设置选择状态下相应的颜色
            itemName.textColor = ContextCompat.getColor(mContext,R.color.white)
            // For color "3476fe" this parses "#3476fe"; Color.parseColor throws
            // IllegalArgumentException if the string is not a valid hex colour.
            itemTime.textColor = Color.parseColor("#${item.color}")
            itemName.background = getSelectedDrawable(item.color)
        }else{
            itemName.textColor = Color.parseColor("#${item.color}")
            itemTime.textColor = Color.parseColor("#${item.color}")
            itemName.background = getDrawable(item.color)
        }
    }

    //刷新适配器
    fun refreshData(){
        notifyDataSetChanged()
    }

    //获取背景色
    private fun getDrawable(color : String) : GradientDrawable{
        // A fresh drawable is built on each bind. The stroke width of 3 and the corner radius of
        // 20f are both in pixels.
        val drawable = GradientDrawable()
        //设置矩形
        drawable.shape = GradientDrawable.RECTANGLE
        //设置边框宽度和颜色
        drawable.setStroke(3,Color.parseColor("#$color"))
        //设置内部填充颜色
        drawable.setColor(Color.parseColor("#FFFFFF"))
        //设置四个角的弧度
        drawable.cornerRadius = 20f
        return drawable
    }

    private fun getSelectedDrawable(color : String) : GradientDrawable{
        val drawable = GradientDrawable()
        //设置矩形
        drawable.shape = GradientDrawable.RECTANGLE
        //设置内部填充颜色
        drawable.setColor(Color.parseColor("#$color"))
        //设置四个角的弧度
        drawable.cornerRadius = 20f
        return drawable
    }
}
