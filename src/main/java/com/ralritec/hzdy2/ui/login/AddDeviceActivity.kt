/*
 * Screen that only supplies its layout; both setup hooks are empty, so it loads nothing.
 */
package com.ralritec.hzdy2.ui.login

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.BaseActivity

class AddDeviceActivity:BaseActivity() {
    override fun getLayoutId() = R.layout.activity_add_device
    override fun initData() {

    }

    override fun initView() {

    }
}
