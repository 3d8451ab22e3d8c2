package com.ralritec.hzdy2.ui.mine

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.BaseActivity
import kotlinx.android.synthetic.main.activity_add_new_address.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class AddNewAddressActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_add_new_address

    override fun initData() {

    }

    override fun initView() {
        // The dialog is set up before the area click listener that calls showSelectDialog is
        // attached.
        initAddressDialog()
        //地址选择
        tv_selected_area.onClick {
            showSelectDialog()
        }
    }

    private fun initAddressDialog() {
    }


    private fun showSelectDialog() {
    }
}
