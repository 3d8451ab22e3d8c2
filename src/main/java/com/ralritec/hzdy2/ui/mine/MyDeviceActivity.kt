/*
 * Screen that only inflates the my-device layout; its view and data setup hooks do nothing.
 */
package com.ralritec.hzdy2.ui.mine

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.BaseActivity

class MyDeviceActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_my_device
    }

    override fun initView() {

    }

    override fun initData() {

    }
}
