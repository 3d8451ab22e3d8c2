/*
 * Lets the user pick an area for a new address from a bottom dialog. The dialog is built once in
 * initView, before the click listener is set, and each tap on tv_selected_area only shows it
 * again.
 */
package com.ralritec.hzdy2.ui.mine

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.BaseActivity
import com.ralritec.hzdy2.view.BottomCirTraDialog
import kotlinx.android.synthetic.main.activity_add_new_address.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class AddNewAddressActivity : BaseActivity() {

    private lateinit var addressDialog: BottomCirTraDialog

    override fun getLayoutId() = R.layout.activity_add_new_address

    override fun initData() {

    }

    override fun initView() {
        initAddressDialog()
        //地址选择
        tv_selected_area.onClick {
            showSelectDialog()
        }
    }

    /**
     * The areas to choose from are the string-array resource "areas"; the chosen one is shown in
     * tv_selected_area.
     */
    private fun initAddressDialog() {
        val areas = resources.getStringArray(R.array.areas).toList()
        addressDialog = BottomCirTraDialog(this, 0, object : BottomCirTraDialog.BottomDialogListener {
            // Cancelling leaves any area chosen earlier unchanged.
            override fun onCancelClick() {
            }

            override fun onItemClick(position: Int) {
                // position indexes the same areas list that was handed to the dialog, so the shown
                // item and the looked-up text always match.
                tv_selected_area.text = areas[position]
            }
        }, areas)
    }


    private fun showSelectDialog() {
        addressDialog.show()
    }
}
