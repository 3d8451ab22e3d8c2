/*
 * Lists addresses in a RecyclerView through AddressAdapter, starting from six fixed in-memory
 * entries, and shows an empty-state layout when the list has no items. The toolbar button, the
 * empty-state button and each row's edit link all open AddNewAddressActivity without passing any
 * data. Row child clicks either mark a default address or delete a row after confirmation. These
 * changes live only in the adapter's data, so they are not kept after the activity is recreated.
 */
package com.ralritec.hzdy2.ui.mine

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.adapter.AddressAdapter
import com.ralritec.hzdy2.base.BaseActivity
import com.ralritec.hzdy2.entity.Address
import com.ralritec.hzdy2.view.dialog.AlertDialog
import kotlinx.android.synthetic.main.activity_address_manage.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class AddressManageActivity : BaseActivity() {

    private lateinit var dialog: AlertDialog

    lateinit var mAdapter: AddressAdapter

    override fun getLayoutId() = R.layout.activity_address_manage

    override fun initData() {

    }

    override fun initView() {
        toolbar.setRightButtonText("添加新地址")
        toolbar.setOnMenuClickListener {
            startActivity<AddNewAddressActivity>()
        }

        val dataList = ArrayList<Address>()
        dataList.add(Address("张1", "12000000111", "浙江省杭州市下城区中三路111号"))
        dataList.add(Address("张2", "12000000222", "浙江省杭州市下城区中三路222号"))
        dataList.add(Address("张3", "12000000333", "浙江省杭州市下城区中三路333号"))
        dataList.add(Address("张4", "12000000444", "浙江省杭州市下城区中三路444号"))
        dataList.add(Address("张5", "12000000555", "浙江省杭州市下城区中三路555号"))
        dataList.add(Address("张6", "12000000666", "浙江省杭州市下城区中三路666号"))

        mAdapter = AddressAdapter(dataList)
        val emptyView =
            LayoutInflater.from(this@AddressManageActivity)
                .inflate(R.layout.item_address_empty_view, null)
        emptyView.findViewById<View>(R.id.btn_add_new_address).onClick {
            startActivity<AddNewAddressActivity>()
        }
        mAdapter.setEmptyView(emptyView)

        //地址子控件点击事件
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Replaces the list with copies so that exactly one address is the default;
                // tapping position 2 of 6 gives false, false, true, false, false, false.
                R.id.tv_default_address -> mAdapter.setNewData(mAdapter.data.mapIndexed { i, address ->
                    address.copy(defaultSelect = i == position)
                })
                R.id.tv_delete_address -> removeAddress(position)
                R.id.tv_edit_address -> startActivity<AddNewAddressActivity>()
            }
        }

        //列表
        rec_address.run {
            layoutManager = LinearLayoutManager(this@AddressManageActivity)
            adapter = mAdapter
        }
    }

    /**
     * The row is removed only when the user taps the delete button. position is captured when the
     * dialog is built.
     */
    private fun removeAddress(position: Int) {
        // A new dialog is built on each call and replaces the one held in the field.
        dialog = AlertDialog(this)
            .builder()
            .setCancelable(true)
            .setTitle("温馨提示")
            .setMsg("确定要删除该地址吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("删除") {
                mAdapter.remove(position)
            }
        dialog.show()
    }
}
