/*
 * Shows BleDevice entries in a RecyclerView dialog and forwards taps to one listener. The refresh
 * text calls onFlushClick, and both a row tap and a tap on a row's child view call onItemClick
 * with the same position. builder() must run before setCancelable or show, because it creates the
 * lateinit dialog. setDatas and setmListener use the adapter and field, which exist from
 * construction.
 */
package com.ralritec.hzdy2.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.adapter.DeviceListBleAdapter
import com.ralritec.hzdy2.entity.BleDevice

/**
 * 设备列表：刷新与点击设备（行或“连接”）交给监听
 */
class DeviceListDialog(private val context: Context) {
    private lateinit var dialog: Dialog
    private val datas = ArrayList<BleDevice>()
    private val adapter = DeviceListBleAdapter(datas)
    private var mListener: OnDeviceListDialogClickListener? = null

    interface OnDeviceListDialogClickListener {
        fun onFlushClick()
        fun onItemClick(position: Int)
    }

    fun builder(): DeviceListDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_device_list, null)
        view.findViewById<RecyclerView>(R.id.rec).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DeviceListDialog.adapter
        }
        // The listener is read at click time, so taps before setmListener do nothing and a later
        // listener is picked up.
        view.findViewById<TextView>(R.id.tv_flush).setOnClickListener { mListener?.onFlushClick() }
        adapter.setOnItemClickListener { _, _, position -> mListener?.onItemClick(position) }
        // Child-view taps report the same position as a row tap, so the listener can't tell the
        // two apart.
        adapter.setOnItemChildClickListener { _, _, position -> mListener?.onItemClick(position) }
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog.setContentView(view)
        val lp = dialog.window!!.attributes
        lp.width = (context.resources.displayMetrics.widthPixels * 0.85).toInt()
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = lp
        return this
    }

    fun setCancelable(cancel: Boolean): DeviceListDialog {
        dialog.setCancelable(cancel)
        return this
    }

    fun setDatas(list: ArrayList<BleDevice>): DeviceListDialog {
        // The list goes to the adapter through setNewData, not into datas.
        adapter.setNewData(list)
        return this
    }

    fun setmListener(listener: OnDeviceListDialogClickListener): DeviceListDialog {
        mListener = listener
        return this
    }

    fun show() {
        dialog.show()
    }
}
