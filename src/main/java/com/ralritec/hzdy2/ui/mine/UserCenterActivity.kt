/*
 * Turns five rows of the user-center layout into navigation entries: a tap on each row opens its
 * matching screen through Anko's startActivity. The screen loads no data of its own.
 */
package com.ralritec.hzdy2.ui.mine

import android.widget.LinearLayout
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.BaseActivity
import com.ralritec.hzdy2.ui.pay.OrderActivity
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class UserCenterActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_user_center

    /**
     * Anko's coroutine onClick runs each block on the main thread, and each block only starts the
     * target activity with no extras.
     */
    override fun initView() {
        findViewById<LinearLayout>(R.id.ll_health_record).onClick {
            startActivity<HealthRecordActivity>()
        }
        findViewById<LinearLayout>(R.id.ll_my_device).onClick {
            startActivity<MyDeviceActivity>()
        }
        findViewById<LinearLayout>(R.id.ll_my_order).onClick {
            startActivity<OrderActivity>()
        }
        findViewById<LinearLayout>(R.id.ll_address_manage).onClick {
            startActivity<AddressManageActivity>()
        }
        findViewById<LinearLayout>(R.id.ll_setting).onClick {
            startActivity<SettingActivity>()
        }
    }

    override fun initData() {
    }


}
