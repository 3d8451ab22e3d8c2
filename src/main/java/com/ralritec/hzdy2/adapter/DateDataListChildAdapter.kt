/*
 * Binds one test record to a row that shows its time and up to six result panels, each with a
 * value and a colour. convert first hides every panel and divider, because rows are reused and
 * would otherwise keep the previous record's panels. It then walks detailsData and, by
 * detectionItemId, shows one panel, writes the concentration to four decimals and picks a colour
 * from the testResult code. getStateString builds a status text from '#'-separated auxiliary ids
 * looked up in auxiliaryInfoList, followed by the remarks.
 */
package com.ralritec.hzdy2.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.AuxiliaryInfo
import com.ralritec.hzdy2.entity.TestData
import com.ralritec.hzdy2.entity.TestDetails

import java.math.BigDecimal

import org.jetbrains.anko.textColor

/**
 * auxiliaryInfoList is read only by getStateString, where it serves as the id-to-text lookup; data
 * is the row list handed to BaseQuickAdapter.
 */
class DateDataListChildAdapter(data: ArrayList<TestDetails>, private val auxiliaryInfoList: List<AuxiliaryInfo>) : BaseQuickAdapter<TestDetails, BaseViewHolder>(R.layout.item_date_data_list_child, data) {
    override fun convert(helper: BaseViewHolder, item: TestDetails) {
        // Colours are looked up on every bind; blue, purple and grey are used only by item 20.
        val color_blue = ContextCompat.getColor(mContext, R.color.res_color_blue)
        val color_red = ContextCompat.getColor(mContext, R.color.res_color_red)
        val color_orange = ContextCompat.getColor(mContext, R.color.res_color_orange)
        val color_purple = ContextCompat.getColor(mContext, R.color.res_color_purple)
        val color_green = ContextCompat.getColor(mContext, R.color.res_color_green)
        val color_grey = ContextCompat.getColor(mContext, R.color.res_color_grey)
        // Takes characters 11 to 18, eight in all. When detailsDate is shorter than 19 characters,
        // tv_child_time is not set here.
        if (item.detailsDate.length >= 19) {
            //选取日期中的时分秒
            helper.setText(R.id.tv_child_time, item.detailsDate.substring(11, 19))
        }
        //设置结果显示隐藏
        helper.getView<RelativeLayout>(R.id.rl_ng).visibility = View.GONE
        helper.getView<RelativeLayout>(R.id.rl_ndb).visibility = View.GONE
        helper.getView<RelativeLayout>(R.id.rl_nyxsy).visibility = View.GONE
        helper.getView<RelativeLayout>(R.id.rl_nt).visibility = View.GONE
        helper.getView<RelativeLayout>(R.id.rl_ndy).visibility = View.GONE
        helper.getView<RelativeLayout>(R.id.rl_nsj).visibility = View.GONE
        // Each divider takes the name of the panel before it and is shown by the case of the panel
        // after it, e.g. line_ng by item 2; rl_nsj has no divider of its own.
        helper.getView<View>(R.id.line_ng).visibility = View.GONE
        helper.getView<View>(R.id.line_ndb).visibility = View.GONE
        helper.getView<View>(R.id.line_nyxsy).visibility = View.GONE
        helper.getView<View>(R.id.line_nt).visibility = View.GONE
        helper.getView<View>(R.id.line_ndy).visibility = View.GONE
        // Ids other than 1, 2, 4, 8, 10 and 20 change nothing. A repeated id rewrites the same
        // panel, so the last entry wins. A divider follows its next panel, not its previous one: a
        // record with item 2 but no item 1 still shows line_ng.
        for (data in item.detailsData) {
            when (data.detectionItemId) {
                1 -> {
                    helper.getView<RelativeLayout>(R.id.rl_ng).visibility = View.VISIBLE
                    // Rounds half up to four decimals (BigDecimal.ROUND_HALF_UP), so 0.12345
                    // shows as 0.1235 and 2.5 as 2.5000.
                    helper.getView<TextView>(R.id.tv_ng_value).text = BigDecimal(data.concentration).setScale(4, BigDecimal.ROUND_HALF_UP).toString()
                    // Only "2" counts as a pass here; any other code, including one meant for
                    // another item, turns the value red.
                    val color = when (data.testResult) {
                        "2" -> color_green
                        else -> color_red
                    }
                    helper.getView<TextView>(R.id.tv_ng_value).textColor = color
                }
                2 -> {
                    helper.getView<RelativeLayout>(R.id.rl_ndb).visibility = View.VISIBLE
                    helper.getView<View>(R.id.line_ng).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.tv_ndb_value).text = BigDecimal(data.concentration).setScale(4, BigDecimal.ROUND_HALF_UP).toString()
                    // Items 2, 4 and 8 share this three-way scheme, each with its own codes: here
                    // "4" is green, "6" red and any other code orange.
                    val color = when (data.testResult) {
                        "4" -> color_green
                        "6" -> color_red
                        else -> color_orange
                    }
                    helper.getView<TextView>(R.id.tv_ndb_value).textColor = color
                }
                //亚硝酸盐
                4 -> {
                    helper.getView<RelativeLayout>(R.id.rl_nyxsy).visibility = View.VISIBLE
                    helper.getView<View>(R.id.line_ndb).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.tv_nyxsy_value).text = BigDecimal(data.concentration).setScale(4, BigDecimal.ROUND_HALF_UP).toString()
                    val color = when (data.testResult) {
                        "7" -> color_green
                        "9" -> color_red
                        else -> color_orange
                    }
                    helper.getView<TextView>(R.id.tv_nyxsy_value).textColor = color
                }
                //尿糖
                8 -> {
                    helper.getView<RelativeLayout>(R.id.rl_nt).visibility = View.VISIBLE
                    helper.getView<View>(R.id.line_nyxsy).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.tv_nt_value).text = BigDecimal(data.concentration).setScale(4, BigDecimal.ROUND_HALF_UP).toString()
                    val color = when (data.testResult) {
                        "10" -> color_green
                        "12" -> color_red
                        else -> color_orange
                    }
                    helper.getView<TextView>(R.id.tv_nt_value).textColor = color
                }
                10 -> {
                    helper.getView<RelativeLayout>(R.id.rl_ndy).visibility = View.VISIBLE
                    helper.getView<View>(R.id.line_nt).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.tv_ndy_value).text = BigDecimal(data.concentration).setScale(4, BigDecimal.ROUND_HALF_UP).toString()
                    // Unlike the others, the default here is green: only "13" shows red.
                    val color = when (data.testResult) {
                        "13" -> color_red
                        else -> color_green
                    }
                    helper.getView<TextView>(R.id.tv_ndy_value).textColor = color
                }
                //酸碱
                20 -> {
                    helper.getView<RelativeLayout>(R.id.rl_nsj).visibility = View.VISIBLE
                    helper.getView<View>(R.id.line_ndy).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.tv_nsj_value).text = BigDecimal(data.concentration).setScale(4, BigDecimal.ROUND_HALF_UP).toString()
                    // This item uses its own palette rather than pass/fail colours: "15" blue,
                    // "16" grey, anything else purple.
                    val color = when (data.testResult) {
                        "15" -> color_blue
                        "16" -> color_grey
                        else -> color_purple
                    }
                    helper.getView<TextView>(R.id.tv_nsj_value).textColor = color
                }
            }
        }
    }

   /**
    * With no auxiliaryId, returns the remarks alone, and the template turns a null remarks into
    * the text "null". Otherwise each '#'-separated id, in order, appends the text of every
    * AuxiliaryInfo with that id, and the remarks follow. Example: "3#5" with 3→"A", 5→"B" and
    * remarks "R" gives "ABR"; an id with no match adds nothing.
    */
   private fun getStateString(data: TestData): String {
        return if (data.auxiliaryId.isNullOrEmpty()) {
            "${data.remarks}"
        } else {
            val split = data.auxiliaryId.split("#")
            val sb = StringBuilder()
            for (string in split) {
                auxiliaryInfoList.forEach {
                    // toInt throws NumberFormatException on any part that isn't a whole number,
                    // such as the empty piece left by "3##5".
                    if (string.toInt() == it.id) {
                        sb.append(it.auxiliaryInfo)
                    }
                }
            }
            sb.append(data.remarks).toString()
        }
    }
}
