/*
 * Fills one row of a nested results list from a TestDetails item: its time of day, an optional
 * status line, up to six measurement panels and, on the first row, the connect buttons. convert
 * first hides every panel, divider and connect button. It then reveals only what this item's data
 * calls for, so a recycled view holder never keeps another row's state. The status text comes from
 * getStateString, which resolves ids in the first TestData against auxiliaryInfoList.
 * setAuxiliaryInfoList swaps that list and rebinds every row.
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
 * Binds one TestDetails row. Each entry in detailsData reveals the panel for its detectionItemId.
 * The connect buttons appear only on the first row, and only when showConn is true.
 */
class DateDataChildAdapter(data: ArrayList<TestDetails>, private var auxiliaryInfoList: List<AuxiliaryInfo>, private val showConn: Boolean
) : BaseQuickAdapter<TestDetails, BaseViewHolder>(R.layout.item_date_data_child, data) {
    override fun convert(helper: BaseViewHolder, item: TestDetails) {
            // Colours are resolved on each bind. colorB, colorGrey and colorP are used only for
            // detectionItemId 20; the others serve ids 1 to 10.
            val colorB = ContextCompat.getColor(mContext, R.color.res_color_blue)
            val colorR = ContextCompat.getColor(mContext, R.color.res_color_red)
            val colorO = ContextCompat.getColor(mContext, R.color.res_color_orange)
            val colorP = ContextCompat.getColor(mContext, R.color.res_color_purple)
            val colorG = ContextCompat.getColor(mContext, R.color.res_color_green)
            val colorGrey = ContextCompat.getColor(mContext, R.color.res_color_grey)
        // Takes characters 11 to 18, the "HH:mm:ss" part of a "yyyy-MM-dd HH:mm:ss..." string.
        // Shorter strings leave the time text unchanged.
        if (item.detailsDate.length >= 19){
            helper.setText(R.id.tv_child_time, item.detailsDate.substring(11,19))
        }
            // Everything starts as GONE and the forEach below turns some of it back on.
            // RecyclerView reuses holders, so without this reset a panel shown for an earlier row
            // would stay visible here.
            helper.getView<RelativeLayout>(R.id.rl_ng).visibility = View.GONE
            helper.getView<RelativeLayout>(R.id.rl_ndb).visibility = View.GONE
            helper.getView<RelativeLayout>(R.id.rl_nyxsy).visibility = View.GONE
            helper.getView<RelativeLayout>(R.id.rl_nt).visibility = View.GONE
            helper.getView<RelativeLayout>(R.id.rl_ndy).visibility = View.GONE
            helper.getView<RelativeLayout>(R.id.rl_nsj).visibility = View.GONE
            helper.getView<View>(R.id.line_ng).visibility = View.GONE
            helper.getView<View>(R.id.line_ndb).visibility = View.GONE
            helper.getView<View>(R.id.line_nyxsy).visibility = View.GONE
            helper.getView<View>(R.id.line_nt).visibility = View.GONE
            helper.getView<View>(R.id.line_ndy).visibility = View.GONE
            // These clicks reach the adapter's item-child click listener on every row, whether or
            // not the status views end up visible.
            helper.addOnClickListener(R.id.tv_no_state_info)
            helper.addOnClickListener(R.id.tv_state_info)
            helper.addOnClickListener(R.id.re_layout)

            // Only the first TestData decides the status line. An empty detailsData leaves both
            // status views untouched.
            if (item.detailsData.isNotEmpty()){
                val data = item.detailsData[0]
                // With neither auxiliary ids nor remarks, the placeholder view is shown and any
                // old status text is cleared; otherwise the composed text replaces it.
                if (data.auxiliaryId.isNullOrEmpty() && data.remarks.isNullOrEmpty()){
                    helper.getView<TextView>(R.id.tv_no_state_info).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.tv_state_info).visibility = View.GONE
                    helper.setText(R.id.tv_state_info, "")
                }else{
                    helper.getView<TextView>(R.id.tv_no_state_info).visibility = View.GONE
                    helper.getView<TextView>(R.id.tv_state_info).visibility = View.VISIBLE
                    helper.setText(R.id.tv_state_info, getStateString(data))
                }
            }

            // layoutPosition is the holder's current index, so the buttons follow whichever row
            // sits at index 0.
            if (helper.layoutPosition == 0 && showConn){
                helper.getView<TextView>(R.id.tv_ng_conn).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tv_ndb_conn).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tv_nyxsy_conn).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tv_nt_conn).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tv_ndy_conn).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tv_nsj_conn).visibility = View.VISIBLE
                helper.addOnClickListener(R.id.tv_ng_conn)
                helper.addOnClickListener(R.id.tv_ndb_conn)
                helper.addOnClickListener(R.id.tv_nyxsy_conn)
                helper.addOnClickListener(R.id.tv_nt_conn)
                helper.addOnClickListener(R.id.tv_ndy_conn)
                helper.addOnClickListener(R.id.tv_nsj_conn)
            }else{
                // Hidden explicitly because a recycled holder may previously have been bound as
                // row 0.
                helper.getView<TextView>(R.id.tv_ng_conn).visibility = View.GONE
                helper.getView<TextView>(R.id.tv_ndb_conn).visibility = View.GONE
                helper.getView<TextView>(R.id.tv_nyxsy_conn).visibility = View.GONE
                helper.getView<TextView>(R.id.tv_nt_conn).visibility = View.GONE
                helper.getView<TextView>(R.id.tv_ndy_conn).visibility = View.GONE
                helper.getView<TextView>(R.id.tv_nsj_conn).visibility = View.GONE
            }


            // Entries whose detectionItemId is not 1, 2, 4, 8, 10 or 20 are skipped. If two
            // entries share an id, the later one overwrites that panel's value and colour.
            item.detailsData.forEach {
                when(it.detectionItemId){
                    1 -> {
                        helper.getView<RelativeLayout>(R.id.rl_ng).visibility = View.VISIBLE
                        val tv = helper.getView<TextView>(R.id.tv_ng_value)
                        // Rounded half-up to four decimals, e.g. 0.123456 becomes "0.1235" and 2
                        // becomes "2.0000". Only testResult "2" is green; any other value, null
                        // included, is red.
                        tv.text = BigDecimal(it.concentration).setScale(4, BigDecimal.ROUND_HALF_UP).toString()
                        tv.textColor = if (it.testResult == "2")
                            colorG
                        else
                            colorR
                    }
                    2 -> {
                        helper.getView<RelativeLayout>(R.id.rl_ndb).visibility = View.VISIBLE
                        // Each divider is revealed by the following id's entry: line_ng by id 2,
                        // line_ndb by id 4, and so on up to line_ndy by id 20. For that reason
                        // there is no divider belonging to rl_nsj.
                        helper.getView<View>(R.id.line_ng).visibility = View.VISIBLE
                        val tv = helper.getView<TextView>(R.id.tv_ndb_value)
                        tv.text = BigDecimal(it.concentration).setScale(4, BigDecimal.ROUND_HALF_UP).toString()
                        // Ids 2, 4 and 8 each use one red code and one green code, and orange for
                        // every other value, including unexpected ones.
                        tv.textColor = when(it.testResult){
                            "6" -> colorR
                            "4" -> colorG
                            else -> colorO
                        }
                    }
                    4 -> {
                        helper.getView<RelativeLayout>(R.id.rl_nyxsy).visibility = View.VISIBLE
                        helper.getView<View>(R.id.line_ndb).visibility = View.VISIBLE
                        val tv = helper.getView<TextView>(R.id.tv_nyxsy_value)
                        tv.text = BigDecimal(it.concentration).setScale(4, BigDecimal.ROUND_HALF_UP).toString()
                        tv.textColor = when(it.testResult){
                            "9" -> colorR
                            "7" -> colorG
                            else -> colorO
                        }
                    }
                    8 -> {
                        helper.getView<RelativeLayout>(R.id.rl_nt).visibility = View.VISIBLE
                        helper.getView<View>(R.id.line_nyxsy).visibility = View.VISIBLE
                        val tv = helper.getView<TextView>(R.id.tv_nt_value)
                        tv.text = BigDecimal(it.concentration).setScale(4, BigDecimal.ROUND_HALF_UP).toString()
                        tv.textColor = when(it.testResult){
                            "12" -> colorR
                            "10" -> colorG
                            else -> colorO
                        }
                    }
                    10 -> {
                        helper.getView<RelativeLayout>(R.id.rl_ndy).visibility = View.VISIBLE
                        helper.getView<View>(R.id.line_nt).visibility = View.VISIBLE
                        val tv = helper.getView<TextView>(R.id.tv_ndy_value)
                        tv.text = BigDecimal(it.concentration).setScale(4, BigDecimal.ROUND_HALF_UP).toString()
                        // As with id 1, a single code ("14") is green and all other values are
                        // red.
                        tv.textColor = if (it.testResult == "14")
                            colorG
                        else
                            colorR
                    }
                    20 -> {
                        helper.getView<RelativeLayout>(R.id.rl_nsj).visibility = View.VISIBLE
                        helper.getView<View>(R.id.line_ndy).visibility = View.VISIBLE
                        val tv = helper.getView<TextView>(R.id.tv_nsj_value)
                        tv.text = BigDecimal(it.concentration).setScale(4, BigDecimal.ROUND_HALF_UP).toString()
                        // Id 20 never uses red or green: it is blue, grey or, for any other value,
                        // purple.
                        tv.textColor = when(it.testResult){
                            "15" -> colorB
                            "16" -> colorGrey
                            else -> colorP
                        }
                    }
                }
            }

    }

    /**
     * Builds the status line from auxiliary labels and remarks. Example: auxiliaryId "3#5", with
     * list entries 3→"A" and 5→"B". If remarks is empty the result is "A,B"; if remarks is "R" it
     * is "A,B,R". Ids with no matching entry add nothing.
     */
    private fun getStateString(data: TestData): String{
        return if (data.auxiliaryId.isNullOrEmpty()){
            // Reached only with non-empty remarks, because convert calls this method only when
            // auxiliaryId or remarks has content.
            data.remarks.toString()
        }else{
            // Ids may be separated by '#' or ','. Each token goes through toInt and is compared
            // with every entry's id. The labels therefore follow token order, and a repeated token
            // or duplicate entry id appends its label more than once.
            val strings = data.auxiliaryId.split("#", ",")
            val builder = StringBuilder()
            strings.forEach {
                auxiliaryInfoList.forEach { info ->
                    if (it.toInt() == info.id) builder.append(info.auxiliaryInfo).append(",")
                }
            }
            if (data.remarks.isNullOrEmpty()){
                // drop the trailing separator
                if (builder.isEmpty()) "" else builder.toString().substring(0, builder.toString().length - 1)
            }else{
                // The trailing comma stays and becomes the separator before the remarks.
                builder.append(data.remarks).toString()
            }
        }
    }

    /**
     * Replaces the lookup used by getStateString and rebinds all rows, so every status text is
     * recomputed.
     */
    fun setAuxiliaryInfoList(list: List<AuxiliaryInfo>){
        auxiliaryInfoList = list
        notifyDataSetChanged()
    }

}
