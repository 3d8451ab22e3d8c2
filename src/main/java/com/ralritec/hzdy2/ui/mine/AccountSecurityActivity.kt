/*
 * Shows the account-security screen, whose only action opens account cancellation and closes this
 * screen, so pressing back from cancellation skips it.
 */
package com.ralritec.hzdy2.ui.mine

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.ScopedActivity
import kotlinx.android.synthetic.main.activity_account_security.*
import org.jetbrains.anko.startActivity

class AccountSecurityActivity : ScopedActivity() {
    override fun initData() {
    }

    override fun initView() {
        ll_account_cancellation.setOnClickListener {
            startActivity<AccountCancellationActivity>()
            finish()
        }
    }

    override fun getLayoutId() = R.layout.activity_account_security
}
