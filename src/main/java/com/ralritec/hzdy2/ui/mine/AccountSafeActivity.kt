/*
 * Shows the stored account's masked phone number and email, and opens the screens for changing the
 * phone, email, password, fingerprint and information security. updateAccount reads the first
 * account row through getAccountInfo, which runs on the IO dispatcher, and then fills the two text
 * views inside the launched coroutine. It runs once from initData and again whenever an
 * AccountUpdateEvent is posted. The EventBus registration made in initView is undone in onDestroy,
 * so updates stop once the activity is gone.
 */
package com.ralritec.hzdy2.ui.mine

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.Account
import com.ralritec.hzdy2.entity.AccountUpdateEvent
import com.ralritec.hzdy2.util.VerifyUtils
import kotlinx.android.synthetic.main.activity_account_safe.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class AccountSafeActivity:ScopedActivity() {

    override fun initData() {
        updateAccount()
    }

    private fun updateAccount(){
        launch {
            val account: Account? = getAccountInfo()
            // With no account row, both views keep their current text; a null phone or email
            // instead clears that view to an empty string.
            account?.let {
                it.phoneNumber?.let {
                    tv_phone.text = VerifyUtils.showPhone(it)
                }?:let {
                    tv_phone.text = ""
                }
                it.email?.let {
                    tv_email.text = VerifyUtils.showEmail(it)
                }?:let {
                    tv_email.text = ""
                }
            }
        }
    }


    override fun initView() {
        //修改手机
        ll_phone.setOnClickListener {
            startActivity<UpdatePhoneActivity>()
        }

        //修改邮箱
        ll_email.setOnClickListener {
            startActivity<UpdateEmailActivity>()
        }

        //修改密码
        ll_pwd.setOnClickListener {
            startActivity<UpdatePWDActivity>()
        }

        //指纹设置
        ll_zhiwen.setOnClickListener {
            startActivity<ZhiwenSettingActivity>()
        }

        //信息安全
        ll_information_security.setOnClickListener {
            startActivity<AccountSecurityActivity>()
            // This screen closes when information security opens, so pressing back there skips it.
            finish()
        }

        // Must stay paired with the unregister in onDestroy; onMessageEvent is the only subscriber
        // method.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    override fun getLayoutId() = R.layout.activity_account_safe

    suspend fun getAccountInfo(): Account? {
        return withContext(Dispatchers.IO) {
            val accountDao = AppDatabase.getDatabase(applicationContext).accountDao()
            // Only the first row of the account table is used; an empty table yields null.
            if (accountDao.getAllAccount().isEmpty()) null else accountDao.getAllAccount()[0]
        }
    }

    /**
     * MAIN mode delivers the event on the main thread before the reload is launched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AccountUpdateEvent) {
        updateAccount()
    }
}
