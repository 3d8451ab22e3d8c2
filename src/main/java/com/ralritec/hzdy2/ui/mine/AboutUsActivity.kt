/*
 * Shows the about-us layout; its data and view hooks do nothing beyond that.
 */
package com.ralritec.hzdy2.ui.mine

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.BaseActivity

class AboutUsActivity : BaseActivity() {

    override fun initData() {

    }

    override fun initView() {

    }

    override fun getLayoutId(): Int = R.layout.activity_about_us
}
