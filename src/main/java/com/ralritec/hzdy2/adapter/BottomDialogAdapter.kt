/*
 * Lists plain strings in a bottom dialog, one title per row, with a divider view under each row.
 */
package com.ralritec.hzdy2.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R

class BottomDialogAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.bottom_dialog_item_layout, data
) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_title,item)
        val view = helper.getView<View>(R.id.view)
        val position = helper.layoutPosition
        // Hides the divider on the last row: with 3 items, position 2 hides it.
        view.visibility=if (position==data.size-1) View.GONE else View.VISIBLE
    }

}
