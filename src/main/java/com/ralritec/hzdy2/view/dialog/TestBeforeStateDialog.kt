/*
 * Adds a RecyclerView of AuxiliaryInfo items and a remark box to the shared alert builder.
 * builder() must run first, since editState, clearState and setState read the inflated view. The
 * caller reads the checked items from listCheckState and the remark from editState.
 */
package com.ralritec.hzdy2.view.dialog

import android.content.Context
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.adapter.AuxiliaryInfoAdapter
import com.ralritec.hzdy2.entity.AuxiliaryInfo

/**
 * 检测前状态：多选的辅助信息（AuxiliaryInfoAdapter）与一段备注
 */
class TestBeforeStateDialog(context: Context?) :
    BaseAlertDialog<TestBeforeStateDialog>(context, R.layout.dialog_test_before_state) {
    private val adapter = AuxiliaryInfoAdapter(ArrayList())

    /** 备注 */
    val editState: String
        get() = view.findViewById<EditText>(R.id.edit_state).text.toString()

    /** 选中的状态 */
    val listCheckState: ArrayList<AuxiliaryInfo>
        get() = ArrayList(adapter.data.filter { it.selected })

    /**
     * Calls super first so that view exists before the RecyclerView is looked up. Returns with
     * only a cancel button; the caller adds confirm.
     */
    override fun builder(): TestBeforeStateDialog {
        super.builder()
        view.findViewById<RecyclerView>(R.id.rec).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TestBeforeStateDialog.adapter
        }
        setTitle("检测前状态")
        return setNegativeButton("取消", null)
    }

    fun clearState() {
        view.findViewById<EditText>(R.id.edit_state).setText("")
    }

    fun setState(state: String) {
        view.findViewById<EditText>(R.id.edit_state).setText(state)
    }

    fun setNewData(list: List<AuxiliaryInfo>) {
        adapter.setNewData(list.toMutableList())
    }
}
