/*
 * Bottom dialog that lists string items with a cancel button. Tapping an item or cancel first
 * dismisses the dialog, then calls the listener. The window is anchored to the bottom, spans the
 * full width and wraps its content height. A theme id of 0 selects AlertDialogStyle.
 */
package com.ralritec.hzdy2.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.adapter.BottomDialogAdapter

/**
 * 底部选项列表（BottomDialogAdapter）和取消按钮；点击选项后关闭
 */
class BottomCirTraDialog(
    context: Context,
    themeResId: Int,
    private val listener: BottomDialogListener,
    items: List<String>
) : Dialog(context, if (themeResId == 0) R.style.AlertDialogStyle else themeResId) {

    interface BottomDialogListener {
        fun onCancelClick()
        fun onItemClick(position: Int)
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_list, null)
        // toMutableList copies the items, so later changes to the caller's list do not show in the
        // dialog.
        val adapter = BottomDialogAdapter(items.toMutableList())
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            // position is the tapped row's index in items.
            listener.onItemClick(position)
        }
        view.findViewById<RecyclerView>(R.id.rec).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            listener.onCancelClick()
        }
        setContentView(view)
        // If the dialog has no window, gravity and size keep their defaults.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
    }
}
