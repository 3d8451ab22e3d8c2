/*
 * Shows a device list dialog, filled with hard-coded BleDevice samples, when the connect label is
 * tapped. The dialog is built once and cached in a field, so later taps only show it again. Its
 * listener swaps in a shorter list on refresh and toasts the tapped position.
 */
package com.ralritec.hzdy2.ui.check

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.BaseActivity
import com.ralritec.hzdy2.entity.BleDevice
import com.ralritec.hzdy2.view.dialog.DeviceListDialog
import kotlinx.android.synthetic.main.activity_device_connect.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class DeviceConnectActivity : BaseActivity() {

    /**
     * Null until the first showDialog call; after that the same instance is reused for every tap.
     */
    private var dialog: DeviceListDialog? = null

    override fun initData() {

    }

    override fun initView() {
        tv_ble_connect.onClick {
            showDialog()
        }
    }

    fun showDialog() {
        val list = ArrayList<BleDevice>()
        list.add(BleDevice("设备一", 1))
        list.add(BleDevice("设备一", 1))
        list.add(BleDevice("设备一", 1))
        list.add(BleDevice("设备一", 1))
        list.add(BleDevice("设备一", 1))
        list.add(BleDevice("设备一", 1))
        list.add(BleDevice("设备一", 1))
        // On later calls the dialog keeps whatever data it last received, including a refreshed
        // list.
        if (dialog == null) {
            dialog = DeviceListDialog(this)
                .builder()
                .setCancelable(true)
                .setDatas(list)
                .setmListener(object : DeviceListDialog.OnDeviceListDialogClickListener {
                    override fun onFlushClick() {
                        showToast("flush")
                        val newlist = ArrayList<BleDevice>()
                        newlist.add(BleDevice("设备1一", 1))
                        newlist.add(BleDevice("设备1一", 1))

                        // Reads the cached field, which is already assigned because a click can
                        // only come after the builder chain has returned and show has run.
                        dialog?.setDatas(newlist)
                    }

                    override fun onItemClick(position: Int) {
                        showToast("$position")
                    }

                })
        }
        dialog?.show()
    }

    override fun getLayoutId(): Int = R.layout.activity_device_connect
}
