/*
 * Shows each BleDevice by name in a list row; taps on the connect button go to the adapter's
 * child-click listener, which receives the row position.
 */
package com.ralritec.hzdy2.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.BleDevice

class DeviceListBleAdapter(data: List<BleDevice>) : BaseQuickAdapter<BleDevice, BaseViewHolder>(R.layout.ble_device_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: BleDevice) {
        helper.setText(R.id.tv_device_name, item.name)
        helper.addOnClickListener(R.id.tv_connect)
    }
}
