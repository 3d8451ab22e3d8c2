/*
 * Binds each OrderInfo to an order row: order number, position, creation time and price as text, a
 * status label whose colour follows orderStatusType, and a payment icon chosen by payTypeId. The
 * colour and the label text are decided separately, so an order whose refundPath holds the
 * rejected marker gets the refund-failed label whatever its status number.
 */
package com.ralritec.hzdy2.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.OrderInfo

import org.jetbrains.anko.textColor

class OrderAdapter(data: List<OrderInfo>) : BaseQuickAdapter<OrderInfo, BaseViewHolder>(R.layout.item_order_view, data) {

    override fun convert(helper: BaseViewHolder, item: OrderInfo) {
        helper.setText(R.id.order_id,"订单号："+item.orderNo)
        helper.setText(R.id.order_address,item.instrumentPosition)
        helper.setText(R.id.order_time,item.orderCreateTime)
        helper.setText(R.id.order_moeny,"￥"+item.price)
        val tvState = helper.getView<TextView>(R.id.order_state)
        // Status 2 is red only when refundPath equals the rejected marker and black otherwise; 3
        // is grey, 5 and 6 are yellow, and every other value is black. Each branch sets a colour,
        // so a recycled row never keeps the previous order's colour.
        when (item.orderStatusType) {
            2 -> {
                //已拒绝
                if ("已拒绝" == item.refundPath) tvState.textColor = ContextCompat.getColor(mContext,R.color.text_color_red) else tvState.textColor = ContextCompat.getColor(mContext,R.color.black)

            }
            3 -> {
                tvState.textColor = ContextCompat.getColor(mContext,R.color.text_color_999)
            }
            5 -> {
                tvState.textColor = ContextCompat.getColor(mContext,R.color.text_color_yellow)
            }
            6 -> {
                tvState.textColor = ContextCompat.getColor(mContext,R.color.text_color_yellow)
            }
            else -> {
                tvState.textColor = ContextCompat.getColor(mContext,R.color.black)
            }
        }
        if ("已拒绝" == item.refundPath){
            tvState.text = "退款失败"
        }else{
            tvState.text = item.orderStatus
        }
        val ivImg = helper.getView<ImageView>(R.id.zfImg)
        // Only payTypeId 1 gets zhifubao_icon; any other value, including 0, gets weixin_icon.
        if (item.payTypeId == 1) {
            ivImg.setImageResource(R.mipmap.zhifubao_icon)
        } else {
            ivImg.setImageResource(R.mipmap.weixin_icon)
        }
    }
}
