/*
 * Routes child-view clicks in the record list: a tap on tv_other_system launches a coroutine in
 * the fragment to show that row's item tip.
 */
package com.ralritec.hzdy2.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.TestData
import kotlinx.coroutines.launch

class ItemChildClickListener(private val fragment: RecordFragment): BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>?, view: View?, position: Int) {
        // The cast runs before the id check, so every child click needs a TestData row at that
        // position.
        val testData = adapter!!.getItem(position) as TestData
        when(view!!.id) {
            //点击显示提示弹窗
            R.id.tv_other_system -> {
                fragment.launch { fragment.showItemTip(view, testData) }
            }
        }
    }
}
